/*
 * Holds a company record whose fields map to the columns of the companies table, and derives the
 * product version and license from it. The constructor fills the version fields from the version
 * data. deduceLicense treats serial_no as a Base64 RSA-encrypted license. It decodes the string,
 * decrypts it in blocks with the embedded public key, and reads the resulting XML into a
 * LicenseV2. getEdition and getExpirationDate read that license, so they report defaults until
 * deduceLicense or forceExpireLicense has set it.
 */
package com.valrino.qflex.data;

import com.valrino.qflex.data.enums.QflexEditionTypeEnum;
import com.valrino.qflex.types.license.EditionEnum;
import com.valrino.qflex.types.license.LicenseV2;
import com.valrino.qflex.util.QflexVersionData;
import com.valrino.qflex.util.StaticQflexVersionData;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;

import lombok.Data;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64Encoder;

/**
 * Lombok generates the accessors, equals, hashCode and toString, but it skips getEdition because
 * that getter is written by hand below.
 */
@Data
public class Company implements IModifiable, Serializable {
  /**
   * Each column constant names one of the eleven persisted fields declared below, with the same
   * spelling.
   */
  public final static String COMPANY_ID_COL = "company_id";
  public final static String COMPANY_NM_COL = "company_nm";
  public final static String SERIAL_NO_COL = "serial_no";
  public final static String ADDR_COL = "addr";
  public final static String CITY_COL = "city";
  public final static String STATE_COL = "state";
  public final static String ZIP_COL = "zip";
  public final static String EMAIL_COL = "email";
  public final static String PHONE_COL = "phone";
  public final static String MODIFIED_TM_COL = "modified_tm";
  public final static String MODIFIED_BY_COL = "modified_by";
  
  public final static String TABLE_NAME = "companies";
  
  private Long company_id;
  private String company_nm;
  private String serial_no;
  private String addr;
  private String city;
  private String state;
  private String zip;
  private String email;
  private String phone;
  private Long modified_tm;
  private String modified_by;

  private static final long serialVersionUID = 8035180178255930060L;

  private QflexVersionData versionData = new StaticQflexVersionData();

  private static DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.US); 
  
  public String version;
  private Date version_dt;
  private QflexEditionTypeEnum edition;
  
  private transient Base64Encoder b64 = new Base64Encoder();
  
  private LicenseV2 license;
  /**
   * Base64 text of an X.509-encoded RSA public key, which convertKey turns into a PublicKey.
   */
  private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCNpkJ+lW8BVpGokWKrgxABPKpAJuFlmkvXJiqFge+6FC5vX2A58dwyIRPhMlxDIyWonQJEAMCC6YCL87QkBHZujXe3HzHRwTWpAxSBekHsl0zSFyiqafqxxppx94Qbv5hwo08anT1NBrK95mT/iffOBdJndNNp+AoNQP3o/tNJ3QIDAQAB";
  /**
   * Base64 encrypted license that forceExpireLicense writes into serial_no in place of the current
   * one.
   */
  private static final String defaultLicense = "MjQhQVe93B1Wd4UW4m2YDhGq+iS/nBREFAVKYIHcoUFuZKqniINxK7eZO23NDbj2zaByPCnYo7gmuukdLyXVBVLfSShArW9L0RhX0SQsqEP1oiTl4fkZz7IyzYlAlI/c0roSZKKvSCnj/uLz3r0/AoqYA4iK1GKWzDZ9kjeHtFg1MuutwzVzQmDmRZpXCp7RUVi8sJYhIShgmO1iVI7yzK70ter4f9XKBFSL91T/ovNJOZQ79025uqN7b+0TFvbgpV4GkIye8bfttVtS7owLrFc9RHfyf2Cz3w2vSt6b0Qe/UFQkO68xkXJAa2scQJdqH3PRIKrV//Vbed7MvBwxwD+KM8wBgqPfgdqQZwuYhQdzayzjSvC24lanV53eNjvl8FxdZLdSRIEH2dPtWr681vpuXhwVsLHP/h5y9jX0ib8zABuR6uDVaMCmqkkOem5AR0OUmaktIvjYAgbxebg+ZYPXQxLwSTo7is05LlsBRLaTA4zJQ/I2QH22bCqz14rNpZ7qjl5HVIJ1yhDzu+XFiBiBWqbIBAWzPaOOsrJZYYxo+ukcoHBMNsL+a1kkPUd8k/vS0T46CSKaqvg4bEcSha6apsagaEScU5Duml79yVnWMdcJ1BaxS80b/dNOPHAutA74xZE2TnHEr0eO/NXhgJJcatQv+MUraRFuRokb8byn1IUDcZsQvW8qMnfx85vMREZEcbGQ3a++npbdI/3g5d+sOewxxnqYkM/6yuT4fPEK+OO2O1Jxk33Pq2RHivf1SUzb5saoMjY7/3+grvowX/PYf3kVFEzubjbr7ngFluw8Dv5GmVehf83icEpQjQP8ouTnwMjum82/9xtIFiGpBV==";

  public Company() {
    try {
      this.version = versionData.version();
      // Instant.from needs zone or offset information in the parsed text. Any failure here,
      // including a timestamp without a zone, makes the catch set version_dt to the current time
      // instead.
      this.version_dt = new Date(
          Instant.from(DateTimeFormatter.ofPattern(versionData.mavenTimestampFormat()).parse(versionData.timestamp()))
              .toEpochMilli());
    } catch (Exception e) {
      version_dt = new Date();
    }
  }

  public QflexEditionTypeEnum getEdition() {
    
    // With no license, or with any edition value other than "Enterprise", the result is the
    // express edition.
    if (license != null) {
      EditionEnum ee = license.getEdition();
      
      if ("Enterprise".equals(ee.value())) {
        return QflexEditionTypeEnum.ENTERPRISE_EDITION;
      }
    }
    
    return QflexEditionTypeEnum.EXPRESS_EDITION;
  }
  
  public void deduceLicense() throws ParseException {
    try {
      PublicKey pk = convertKey(publicKey);
      // The license is assigned only if decryption and parsing both succeed. On failure it keeps
      // its previous value and the cause's message is rewrapped as a ParseException.
      license = decrypt(pk, getSerial_no());
    } catch (Exception ex) {
      throw new ParseException("Parse exception: " + ex.getMessage(), 0);
    }
  }
  
  private LicenseV2 decrypt(final PublicKey key, final String cryptedLicense) throws ParseException {
    try {
      // Add a new provider, here we use Bouncy Castle.
      Security.addProvider(new BouncyCastleProvider());

      // Get a Cipher object for the RSA algorithm
      Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");

      // Initialize the cipher for decryption with our public key
      rsaCipher.init(Cipher.DECRYPT_MODE, key);
      
      // First, decode the string from base-64 to encrypted byte array.
      ByteArrayOutputStream bao = new ByteArrayOutputStream();
      b64.decode(cryptedLicense, bao); // this returns us the bytes to work with
      
      byte[] encrypted = bao.toByteArray();
      
      int ptr = 0;
      int blockSize = rsaCipher.getBlockSize();
      byte[] decrypted = null;
      
      ByteArrayOutputStream bao2 = new ByteArrayOutputStream();
      
      // Decrypt block by block
      do {
        // This takes a full block unless fewer bytes remain. For example, with a block size of 128
        // and 300 encrypted bytes, the chunks are 128, 128 and then 44.
        int bytesToRead = (ptr + blockSize < encrypted.length) ? blockSize : encrypted.length - ptr;
        
        byte[] cryptBlock = new byte[bytesToRead];
        System.arraycopy(encrypted, ptr, cryptBlock, 0, bytesToRead);
        
        // Each chunk goes through doFinal separately and the plaintext pieces are appended in
        // order. Because the loop is do-while, it runs once even for empty input, passing a
        // zero-length block.
        decrypted = rsaCipher.doFinal(cryptBlock);
        bao2.write(decrypted, 0, decrypted.length);
        
        ptr += bytesToRead;
      } while (ptr < encrypted.length);
      
      return unmarshall(bao2.toByteArray());
    } catch (Exception e) {
      throw new ParseException(e.getMessage(), 0);
    }
  }

  private PublicKey convertKey(String publicKey) throws Exception {
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    ByteArrayOutputStream bao = new ByteArrayOutputStream();
    b64.decode(publicKey, bao); // this returns us the bytes to work with
    byte[] content = bao.toByteArray();

    // The decoded bytes must be a DER SubjectPublicKeyInfo structure, otherwise generatePublic
    // throws and deduceLicense reports a ParseException.
    EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(content);
    return keyFactory.generatePublic(publicKeySpec);
  }

  private LicenseV2 unmarshall(byte[] data) {
    ByteArrayInputStream bis = new ByteArrayInputStream(data);

    XStream s = new XStream();
    // LicenseV2 is added to XStream's allowed types so fromXML can build it. The cast fails if the
    // XML root is any other type.
    s.allowTypes(new Class[] { LicenseV2.class });

    LicenseV2 result = (LicenseV2) s.fromXML(bis);
    return result;
  }

  public void forceExpireLicense() {
    try {
      // serial_no is replaced even when the following parse fails, because the ParseException is
      // caught and dropped.
      this.setSerial_no(defaultLicense);
      this.deduceLicense();
    } catch (ParseException e) {
    }
  }

  public String getExpirationDate() {
    if ((license != null) && (license.getExpiresOn() != null)) {
      // The expiry instant is shown in the system default zone with a US-locale pattern: a
      // three-letter month, a two-digit day and a four-digit year. The method returns an empty
      // string when there is no license or no expiry.
      return formatter.format(license.getExpiresOn().atZone(ZoneId.systemDefault()));
    }
    return "";
  }

}
