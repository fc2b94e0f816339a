/*
 * Reads a four-part, dash-separated serial number back into a company name, version, day of year,
 * edition and random suffix, and checks the result against an embedded hash. parse places the
 * first five characters of each part into a 4x5 grid and undoes a row/column reordering with
 * scramble. It then takes each field from fixed grid positions. The getters return null for any
 * field until parse has run; the three-argument constructor only stores component values and
 * leaves the serial number unset, so parse on that instance fails as empty.
 */
package com.valrino.qflex.util;

import com.valrino.qflex.data.enums.QflexEditionTypeEnum;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.util.MessageDigesterException;
import org.valrino.api.util.MessageDigesterFactory;
import org.valrino.api.util.base64.BASE64Decoder;

public final class SerialNumberParser {
	
	public static final String DASH = "-";
	
	private String 				serialNumber;
	private QflexEditionTypeEnum edition;
	private String 				version;
	private String	 			companyName;
	private String 				dayOfYear;
	private String	 			hash;
	private String	 			random;

	public SerialNumberParser(String companyName, QflexEditionTypeEnum edition, String versionNum) {
		this.companyName = companyName;
		this.edition = edition;
		version = versionNum;

	}
	
	public SerialNumberParser(String serialNum) {
		serialNumber = serialNum;
	}
	
	/**
	 * StringUtils.split drops empty tokens, so doubled dashes still count as one separator. The
	 * first part needs at least five characters for substring to succeed. Parts two to four must
	 * be at most five characters long; a shorter part leaves '\0' in the unused cells of its row.
	 */
	public void parse() throws ParseException {
		if(StringUtils.isEmpty(serialNumber))
			throw new ParseException("Serial number cannot be empty.",0);	

		String[] parts = StringUtils.split(serialNumber, DASH);
		if(parts.length != 4)
			throw new ParseException("Invalid Serial Number supplied :"+serialNumber, 0);


		char[][] square = new char[4][5];
		for (int row = 0; row < square.length; row++) {
			char[] part = parts[row].toCharArray();
			if(row==0)
				part = parts[row].substring(0, 5).toCharArray();
			for (int i = 0; i < part.length; i++) { 
				square[row][i] = (char) part[i];
			}
		}

		// unscramble
		char[][] alignedSquare = scramble(square, false);

		// Only the first five Base64 characters pass through the grid. Any rest of the first part
		// is appended unreordered before decoding, and '*' in the decoded text is turned into a
		// space.
		String corpName = new String(alignedSquare[0]);
		if(parts[0].length()>5)
			corpName +=parts[0].substring(5);
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] plainStringBytes = decoder.decodeBuffer(corpName);
		companyName = new String(plainStringBytes, StandardCharsets.UTF_8);
		companyName = StringUtils.replace(companyName, "*", " ").trim();

		hash = new String(alignedSquare[1]);
		
		version = (new String((char[]) new char[] { alignedSquare[2][0]}));
		version += (new String((char[]) new char[] { alignedSquare[2][1]}));
		dayOfYear = (new String((char[]) new char[] { alignedSquare[2][2]}));
		dayOfYear += (new String((char[]) new char[] { alignedSquare[2][3]}));
		dayOfYear += (new String((char[]) new char[] { alignedSquare[2][4]}));
		
		edition = QflexEditionTypeEnum.getEnum(new String((char[]) new char[] { alignedSquare[3][0]}));
		random = (new String((char[]) new char[] { alignedSquare[3][1]}));
		random += (new String((char[]) new char[] { alignedSquare[3][2]}));
		random += (new String((char[]) new char[] { alignedSquare[3][3]}));
		random += (new String((char[]) new char[] { alignedSquare[3][4]}));
		
		// The serial is accepted only when the digest of the edition value followed by the four
		// random characters begins with the five-character hash from row 1. A digester failure is
		// reported as the same ParseException.
		try {
			String h2 = MessageDigesterFactory.getInstance().createDigest((String)edition.getValue()+random);
			if(!h2.startsWith(hash))
				throw new ParseException("Invalid Serial Number supplied :"+serialNumber, 0);		
		}catch (MessageDigesterException e) {
			
			throw new ParseException("Invalid Serial Number supplied :"+serialNumber, 0);	
		}
		

	}
	
	/**
	 * Pairs the k-th cell of a 4x5 grid read row by row with the k-th cell read column by column,
	 * across all 20 cells. Unscrambling (scramble false) fills output row 0 from input cells
	 * (0,0), (0,4), (1,3), (2,2) and (3,1), which are row-major cells 0, 4, 8, 12 and 16. Passing
	 * true applies the reverse mapping.
	 */
	private char[][] scramble(char[][] square, boolean scramble){

		char[][] scrambledSquare = new char[4][5];
		
		int rowIndex = 0;
		int colIndex = 0;
		
		int rowIndexA = 0;
		int colIndexA = 0;
		
		int maxRow = scrambledSquare.length-1;
		int maxCol = scrambledSquare[0].length-1;
		
		while ((rowIndex <= maxRow) && (colIndex <= maxCol)) {


			if(scramble)
				scrambledSquare[rowIndexA][colIndexA] = square[rowIndex][colIndex];
			else
				scrambledSquare[rowIndex][colIndex] = square[rowIndexA][colIndexA];
			
			if(rowIndex<maxRow) 
				rowIndex++;
			else
			{
				rowIndex=0;
				colIndex++;
			}

			// On the last cell, colIndexA stays at maxCol and rowIndexA moves past the grid; the
			// loop ends on that same step because colIndex reaches 5.
			if(colIndexA<maxCol)
				colIndexA++;
			else {
				rowIndexA++;
				if(rowIndexA<=maxRow)
					colIndexA = 0;
			}
		}
		
		return scrambledSquare;
	}

	
	/**
	 * Parses a sample serial and prints each extracted field. A failed parse only prints the stack
	 * trace, and the getters are read afterwards anyway.
	 */
	public static void main(String[] args) {
		
		SerialNumberParser snu2 = new SerialNumberParser("TC1SkkxFWElUWQ==-x07VP-2uU93-iRa28");
		try {
			snu2.parse();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		System.out.println("Company name="+snu2.getCompanyName());
		System.out.println("Version="+snu2.getVersion());
		System.out.println("Edition="+snu2.getEdition().getValue());
		System.out.println("Day of Year="+snu2.getDayOfYear());
		System.out.println("Random="+snu2.getRandom());
		System.out.println("Hash="+snu2.getHash());
		System.out.println("Serial Number="+snu2.getSerialNumber());
	}

	public QflexEditionTypeEnum getEdition() {
		return edition;
	}

	public String getHash() {
		return hash;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getVersion() {
		return version;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDayOfYear() {
		return dayOfYear;
	}

	public String getRandom() {
		return random;
	}
	
	
	
}
