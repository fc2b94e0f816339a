package com.valrino.qflex.util;

import java.io.File;

import javax.mail.MessagingException;

import org.valrino.api.util.smtp.SmtpAgent;
import org.valrino.api.util.smtp.SmtpAgentImpl;

/**
 * Sends mail through an authenticating SMTP server such as Gmail's, given as "host" or
 * "host:port" (a port in it wins over the port argument); port 465 is SMTP over SSL. The mail
 * itself goes through SmtpAgentImpl (javax.mail); unlike SmtpAgent, sendMessage takes the
 * recipients before the sender.
 */
public class GoogleMail {

    private final SmtpAgent agent;

    public GoogleMail(String username, String password, String server, String port) {
        String s = server.trim();
        agent = new SmtpAgentImpl(s.indexOf(':') > 0 ? s : s + ":" + port, username, password);
    }

    /**
     * Attaches the file to every message sent afterwards.
     */
    public void setFileAttachment(File file) {
        agent.setFileAttachment(file);
    }

    /**
     * @param recipients addresses separated by ";" or ","
     */
    public void sendMessage(String recipients, String subject, String body, String from, boolean html)
            throws MessagingException {
        agent.sendMessage(from, recipients, subject, body, html);
    }
}
