/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.util.smtp;

import java.io.File;

import javax.mail.MessagingException;

/** Sends mail through one SMTP server. */
public interface SmtpAgent {

    /** A file sent with the next messages as an attachment. */
    void setFileAttachment(File file);

    /** @param recipients addresses separated by ";" or "," */
    void sendMessage(String from, String recipients, String subject, String body, boolean html)
            throws MessagingException;
}
