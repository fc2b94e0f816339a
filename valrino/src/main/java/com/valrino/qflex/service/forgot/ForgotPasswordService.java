/*
 * Handles a two-step password reset by email. createToken makes a token from a random UUID and
 * looks up the user. If no principal matches, it falls back to the built-in admin account with
 * company 1's email. It caches the username and email under the token and mails the token.
 * useToken removes the token from the cache, generates a new password, and stores its digest on
 * the existing principal or on a newly inserted admin principal. It then mails the password. Both
 * methods return the address used, and the DAOs and cache manager must be injected first.
 */
package com.valrino.qflex.service.forgot;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.CompanyDAO;
import com.valrino.qflex.business.daos.PrincipalDAO;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Principal;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.data.enums.RoleTypeEnum;
import com.valrino.qflex.util.GoogleMail;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Objects;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

import org.valrino.api.command.CommandException;
import org.valrino.api.util.MessageDigesterFactory;
import org.valrino.api.util.smtp.SmtpAgent;
import org.valrino.api.util.smtp.SmtpAgentImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class ForgotPasswordService implements ObjectFactory<ForgotPasswordService> {
    /**
     * Supplies the random bytes for each new password in useToken.
     */
    private final Random random = new SecureRandom();
    protected CacheManager cacheManager;
    /**
     * Resolved lazily by getCache and then reused for the life of the instance.
     */
    protected Cache cache;
    private CompanyDAO companyDao;
    private PrincipalDAO principalDao;
    private QflexPropertyDAO qflexPropertyDao;

    public ForgotPasswordService() {
    }

    @Override
    public ForgotPasswordService getObject() throws BeansException {
        return this;
    }

    protected Cache getCache() {
        if (cache == null) {
            String cacheName = "forgot-password-cache";
            // The 600-second time-to-live and time-to-idle and the 100-entry limit apply only when
            // this code creates the cache; an existing cache of that name keeps its own settings.
            if (!cacheManager.cacheExists(cacheName)) {
                Cache c = new Cache(new CacheConfiguration()
                        .eternal(false)
                        .timeToLiveSeconds(600)
                        .timeToIdleSeconds(600)
                        .name(cacheName)
                        .maxEntriesLocalHeap(100));
                cacheManager.addCache(c);
            }
            cache = cacheManager.getCache(cacheName);
        }
        return cache;
    }

    public String createToken(String username) throws Exception {
        String token;
        UUID uuid = UUID.randomUUID();
        // The UUID's 128 bits fill 16 bytes, which unpadded Base64 encodes to 22 characters (128 /
        // 6 rounded up).
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        token = Base64.getEncoder().withoutPadding().encodeToString(bb.array());

        Principal principal = principalDao.checkUsername(username);
        String email;
        // A matching principal takes precedence; the admin branch is reached only when no
        // principal has this username.
        if (principal != null) {
            email = processDefaultEmail(principal.getEmail());
            // The entry keeps the resolved email, so the new password later goes to the same
            // address as the token.
            getCache().put(new Element(token, new CacheEntry().setEmail(email).setUsername(username)));
            return sendToken(token, email, username);
        }

        if ("admin".equals(username)) {
            // Company with primary key 1 supplies the admin's email when no admin principal
            // exists.
            Company company = companyDao.findByPK(1L);
            email = processDefaultEmail(company.getEmail());
            getCache().put(new Element(token, new CacheEntry().setEmail(email).setUsername(username)));
            return sendToken(token, email, username);
        }

        // Any other unknown username ends here with an unchecked exception, and nothing is cached
        // for it.
        throw new RuntimeException("Not found user " + username);
    }

    /**
     * Replaces the fixed placeholder address with the configured SMTP recipient; any other value,
     * null included, is returned as is.
     */
    protected String processDefaultEmail(String email) throws CommandException {
        if ("admin@vendor.example".equals(email)) {
            Properties props = qflexPropertyDao.findPropertiesByType(QflexProperty.SMTP_TYPE);
            return props.getProperty(QflexProperty.SMTP_EMAIL_TO_KEY);
        }

        return email;
    }

    protected String sendToken(String token, String email, String username) {
        // The ten minutes stated in the mail match the cache's 600-second time-to-live.
        String content = "Password reset request for user: " + username + "\n" +
                "Your confirmation token is: " + token + "\n" +
                "Token is valid for next 10 minutes";
        sendEmail(username, email, "QFLEX password reset token", content);
        return email;
    }

    protected String sendPassword(String email, String username, String newPassword) {
        sendEmail(username, email, "New QFLEX password", "New password for user: " + username + " is: " + newPassword);
        return email;
    }
    
    protected void sendEmail(String username, String email, String subject, String content) {
        try {
            // SMTP settings are read on every send, so property changes apply to the next email.
            Properties props = qflexPropertyDao.findPropertiesByType(QflexProperty.SMTP_TYPE);
            String server = props.getProperty(QflexProperty.SMTP_SERVER_KEY);
            String fromEmail = props.getProperty(QflexProperty.SMTP_EMAIL_FROM_KEY);
            String password = props.getProperty(QflexProperty.SMTP_PASSWORD_KEY);
            String emailUsername = props.getProperty(QflexProperty.SMTP_USERNAME_KEY);
            // A server name containing the Gmail host uses GoogleMail on port 465, and any other
            // server uses the generic SMTP agent; a missing server property throws here and counts
            // as a send failure.
            if (server.contains("smtp.gmail.com")) {
                GoogleMail agent = new GoogleMail(emailUsername, password, server, "465");
                agent.sendMessage(email, subject, content, fromEmail, false);
            } else {
                SmtpAgent agent = new SmtpAgentImpl(server, emailUsername, password);
                agent.sendMessage(fromEmail, email, subject, content, false);
            }
        } catch (Exception e) {
            // Every failure is logged and rethrown unchecked, so the calling token or password
            // step fails with it.
            QflexLoggerFactory.QFLEX_LOGGER.error("Sending email exception", e);
            throw new RuntimeException("Sending email exception", e);
        }                        
    }

    public String useToken(String token) throws Exception {
        // Removing rather than reading consumes the token, so each one works at most once; an
        // unknown token yields null.
        Element el = getCache().removeAndReturnElement(token);
        if (el == null) {
            throw new RuntimeException("Invalid Token");
        }
        CacheEntry cacheEntry = (CacheEntry) el.getObjectValue();
        // 12 bytes encode to 16 URL-safe characters (96 bits / 6), so the password is "changeme"
        // plus 16 characters, 24 in all.
        byte[] passwordBytes = new byte[12];
        random.nextBytes(passwordBytes);
        String newPassword = "changeme" + Base64.getUrlEncoder().withoutPadding().encodeToString(passwordBytes);
        Principal principal = principalDao.checkUsername(cacheEntry.getUsername());
        if (principal != null) {
            // Only the digest is stored; trim changes nothing here, since the generated text has
            // no whitespace.
            principal.setPassword(MessageDigesterFactory.getInstance().createDigest(newPassword.trim()));
            principal = (Principal) principalDao.update(principal, QflexUser.QFLEX_ANON_USER);
            return sendPassword(cacheEntry.getEmail(), cacheEntry.getUsername(), newPassword);
        }

        // The admin principal is created for company 1 only when none existed at use time, with
        // the email saved at token creation.
        if ("admin".equals(cacheEntry.getUsername())) {
            Company company = companyDao.findByPK(1L);
            principal = new Principal();
            principal.setPassword(MessageDigesterFactory.getInstance().createDigest(newPassword.trim()));
            principal.setUsername("admin");
            principal.setPrincipal_nm("Administrator");
            principal.setCompany_id(company.getCompany_id());
            principal.setEmail(cacheEntry.getEmail());
            principal.setRole(RoleTypeEnum.ADMIN_ROLE.getValue());
            principal = (Principal) principalDao.insert(principal, QflexUser.QFLEX_ANON_USER);
            return sendPassword(principal.getEmail(), cacheEntry.getUsername(), newPassword);
        }
        
        // Reached when the cached username no longer matches a principal and is not admin, for
        // example a user deleted between the two steps.
        throw new RuntimeException("Server error");
    }
    
    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public void setCompanyDao(CompanyDAO companyDao) {
        this.companyDao = companyDao;
    }

    public void setPrincipalDao(PrincipalDAO principalDao) {
        this.principalDao = principalDao;
    }

    public void setQflexPropertyDao(QflexPropertyDAO qflexPropertyDao) {
        this.qflexPropertyDao = qflexPropertyDao;
    }

    /**
     * Value stored under each token. Setters return this, so an entry is built in one chained
     * expression.
     */
    public static class CacheEntry implements Serializable {

        private static final long serialVersionUID = 8294854282434520361L;
        
        private String username;
        private String email;

        public String getUsername() {
            return username;
        }

        public CacheEntry setUsername(String username) {
            this.username = username;
            return this;
        }

        public String getEmail() {
            return email;
        }

        public CacheEntry setEmail(String email) {
            this.email = email;
            return this;
        }

        @Override
        public int hashCode() {
            // Seed 3 and multiplier 53 combine both fields, and a null field hashes to 0,
            // consistent with equals.
            int hash = 3;
            hash = 53 * hash + Objects.hashCode(this.username);
            hash = 53 * hash + Objects.hashCode(this.email);
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Exact class comparison, so a subclass instance never equals a CacheEntry.
            if (getClass() != obj.getClass()) {
                return false;
            }
            final CacheEntry other = (CacheEntry) obj;
            if (!Objects.equals(this.username, other.username)) {
                return false;
            }
            if (!Objects.equals(this.email, other.email)) {
                return false;
            }
            return true;
        }

    }
}
