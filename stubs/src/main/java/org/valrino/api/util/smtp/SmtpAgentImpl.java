/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.util.smtp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * SmtpAgent on JavaMail. The server is "host" or "host:port" (port 25 by default); port 465 is
 * SMTP over SSL and port 587 requires STARTTLS. A user name, when given, turns on SMTP AUTH.
 */
public class SmtpAgentImpl implements SmtpAgent {

    private static final String TIMEOUT_MS = "30000";

    private final String host;
    private final int port;
    private final String user;
    private final String password;
    private File attachment;

    public SmtpAgentImpl(String server, String user, String password) {
        String s = server.trim();
        int colon = s.lastIndexOf(':');
        this.host = colon > 0 ? s.substring(0, colon) : s;
        this.port = colon > 0 ? Integer.parseInt(s.substring(colon + 1).trim()) : 25;
        this.user = user;
        this.password = password;
    }

    @Override
    public void setFileAttachment(File file) {
        this.attachment = file;
    }

    @Override
    public void sendMessage(String from, String recipients, String subject, String body, boolean html)
            throws MessagingException {
        boolean auth = user != null && !user.isBlank();
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", String.valueOf(port));
        props.put("mail.smtp.auth", String.valueOf(auth));
        props.put("mail.smtp.connectiontimeout", TIMEOUT_MS);
        props.put("mail.smtp.timeout", TIMEOUT_MS);
        props.put("mail.smtp.writetimeout", TIMEOUT_MS);
        if (port == 465) {
            props.put("mail.smtp.ssl.enable", "true");
        } else if (port == 587) {
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.starttls.required", "true");
        }

        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, parseRecipients(recipients));
        message.setSubject(subject, StandardCharsets.UTF_8.name());
        String subtype = html ? "html" : "plain";
        if (attachment == null) {
            message.setText(body, StandardCharsets.UTF_8.name(), subtype);
        } else {
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body, StandardCharsets.UTF_8.name(), subtype);
            MimeBodyPart file = new MimeBodyPart();
            file.setDataHandler(new DataHandler(new FileDataSource(attachment)));
            file.setFileName(attachment.getName());
            message.setContent(new MimeMultipart(text, file));
        }
        message.saveChanges();
        if (auth) {
            Transport.send(message, user, password);
        } else {
            Transport.send(message);
        }
    }

    private static InternetAddress[] parseRecipients(String recipients) throws MessagingException {
        List<InternetAddress> addresses = new ArrayList<>();
        for (String address : recipients.split("[;,]")) {
            if (!address.isBlank()) {
                addresses.add(new InternetAddress(address.trim()));
            }
        }
        if (addresses.isEmpty()) {
            throw new MessagingException("No recipient in \"" + recipients + "\"");
        }
        return addresses.toArray(new InternetAddress[0]);
    }
}
