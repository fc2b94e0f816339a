/*
 * Emails an alert using SMTP settings loaded from stored properties on each call. Recipients come
 * from the monitor's semicolon-separated list, narrowed by filterRecoveryEmails for resolved
 * alerts, then joined with the configured extra address. The subject is the alert name and the
 * body the alert text, sent as HTML only when the stored flag parses as true.
 */
package com.valrino.qflex.business.commands.alerts.types;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.enums.AlertStatusEnum;
import com.valrino.qflex.util.GoogleMail;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.util.smtp.SmtpAgent;
import org.valrino.api.util.smtp.SmtpAgentImpl;

public class SmtpAlertType implements AlertType {

    /**
     * Settings are not cached here, since alert reads them through this DAO on every call, so
     * changed properties apply to the next alert.
     */
    private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();

    public SmtpAlertType() {
    }

    public void alert(Alert alert, Monitor monitor) throws CommandException {
        Properties props = qflexPropertyDao.findPropertiesByType(QflexProperty.SMTP_TYPE);

        String server = props.getProperty(QflexProperty.SMTP_SERVER_KEY);
        String emailList = monitor.getEmail_list();
        String fromEmail = props.getProperty(QflexProperty.SMTP_EMAIL_FROM_KEY);
        String toEmail = props.getProperty(QflexProperty.SMTP_EMAIL_TO_KEY);
        String username = props.getProperty(QflexProperty.SMTP_USERNAME_KEY);
        String password = props.getProperty(QflexProperty.SMTP_PASSWORD_KEY);
        // A missing value falls back to "false", and any text other than "true" in any letter case
        // also gives false.
        Boolean sendAsHtml = Boolean.parseBoolean(props.getProperty(QflexProperty.SMTP_EMAIL_SEND_HTML, "false"));

        // Used only for the log line, which runs only after a send returns without throwing.
        String content = alert.getAlert_text();

        // A resolved alert goes only to the recovery addresses in the monitor list, when there are
        // any.
        if(AlertStatusEnum.RESOLVED.value()==alert.getAlert_status_type_id()){
        	emailList = filterRecoveryEmails(emailList);
        	QflexLoggerFactory.MONITOR_LOGGER.info("Resolving alert construction. Sending to: {}", emailList);
        }
        
        // The configured extra address is appended after filtering, so it also receives resolved
        // alerts.
        if (StringUtils.isNotBlank(toEmail)) {
            if (StringUtils.isNotBlank(emailList)) {
                emailList = emailList + ";" + toEmail;
            } else {
                emailList = toEmail;
            }
        }

        // Any send failure is logged and swallowed, so the caller is never told that the mail was
        // not sent.
        try {
            // Gmail servers go through GoogleMail on fixed port 465, and any other server goes
            // through SmtpAgentImpl.
            if (server.contains("smtp.gmail.com")) {
                GoogleMail agent = new GoogleMail(username, password, server, "465");
                agent.sendMessage(emailList, alert.getAlert_nm(), alert.getAlert_text(), fromEmail, sendAsHtml);
            } else {
                SmtpAgent agent = new SmtpAgentImpl(server, username, password);
                agent.sendMessage(fromEmail, emailList, alert.getAlert_nm(), alert.getAlert_text(), sendAsHtml);
            }

            QflexLoggerFactory.MONITOR_LOGGER.info("SMTP content: {}", content);
        } catch (Exception ex) {
            QflexLoggerFactory.MONITOR_LOGGER.error(ex.getMessage(), ex);
        }
    }
    
    protected String filterRecoveryEmails(String allEmails){
    	if(allEmails==null||allEmails.trim().isEmpty()){
    		return allEmails;
    	}
    	final String entry = "recovery";
		String recoveryMails = String.join(";", 
				Stream.of(StringUtils.split(allEmails,";"))
			          .map(String::trim)
			          .filter(s -> s.contains(entry)&&s.indexOf(entry)<s.indexOf("@"))
			          .collect(Collectors.toSet()));
		return recoveryMails.isEmpty() ? allEmails : recoveryMails;
    }
}
