/*
 * Turns an alert into an SnmpData notification, taking the text and name from the alert and the
 * severity and object type from the monitor, then hands it to the SNMP service.
 */
package com.valrino.qflex.business.commands.alerts.types;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.service.ServiceLocator;
import com.valrino.qflex.service.snmp.SnmpData;
import com.valrino.qflex.service.snmp.SnmpService;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Locale;

import org.valrino.api.command.CommandException;
import org.springframework.context.MessageSource;

/**
 * The severity text is resolved through the message source, the bundle of the alert texts unless set.
 */
public class SnmpAlertType implements AlertType {

    private MessageSource messageSource = DaoFactory.getMessageSource();

    @Override
    public void alert( Alert alert, Monitor monitor ) throws CommandException {
        SnmpService service = ServiceLocator.getSnmpService();
        SnmpData data = new SnmpData();
        data.setAlertMessage(alert.getAlert_text());
        data.setObjectName(alert.getAlert_nm());
        // The criticality description serves as the message key, resolved without arguments for
        // the US locale.
        data.setEventSeverity(messageSource.getMessage(monitor.getCriticalityType().getDescription(), null, Locale.US));
        // Simple class name of the monitored object, for example "Queue" for a queue monitor.
        data.setObjectType(monitor.getMonitorObject().getClass().getSimpleName());
        service.sendNotification(data);
    }

    /**
     * Replaces the source taken from DaoFactory when the instance was built.
     */
    public void setMessageSource( MessageSource messageSource ) {
        this.messageSource = messageSource;
    }
}
