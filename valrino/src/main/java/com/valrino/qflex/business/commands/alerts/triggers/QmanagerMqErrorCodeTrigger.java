/*
 * Checks whether a queue manager's MQ error log, read over SSH, holds an entry with a configured
 * AMQ code within the last polling interval. check builds a time window ending now, opens an SSH
 * session from the Qmanager's host fields and asks the error file manager for a matching record.
 * On a match it stores the record in sharedData under AMQ_RECORD for later steps. Any exception is
 * logged and yields false, and the session is closed whenever one was opened.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.SpringUtil;

import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.ssh.SshException;
import org.valrino.api.ssh.SshManager;
import org.valrino.api.ssh.jsch.mq.AmqRecord;
import org.valrino.api.ssh.jsch.mq.MqErrorFileManager;

/**
 * Connects to a Qmanager host over SSH, pulls the Qmanager mq error log and, if found,
 * returns a success if an error code of the type specified in the trigger configuration is found
 * in the log.
 *
 */
public class QmanagerMqErrorCodeTrigger implements ConditionTrigger {

    public static final String AMQ = "AMQ";
    public static final String AMQ_RECORD = "AMQ_RECORD";

    @Override
    public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {

        Qmanager qmanager = (Qmanager) monitor.getMonitorObject();
        SshManager sshManager = null;
        // The window runs from polling_interval minutes before now up to now; for example, an
        // interval of 5 gives start = end - 300000 ms.
        long end = System.currentTimeMillis();
        long start = monitor.getPolling_interval() * 60L * 1000L;
        start = end - start;
        try {
            // The port falls back to 22 when the Qmanager has no SSH port set.
            sshManager = SpringUtil.getSshManager(qmanager.getHost_nm(), qmanager.getSsh_port() != null ? qmanager.getSsh_port() : 22, qmanager.getHost_user(), qmanager.getHost_pwd(), qmanager.getHost_data_root());
            MqErrorFileManager mqErrorFileManager = SpringUtil.getMqErrorFileManager();
            // The searched code is AMQ followed by the condition parameter's string form, so a
            // parameter of 9999 searches for AMQ9999.
            AmqRecord record = mqErrorFileManager.getErrorCodeOnInterval(sshManager, AMQ + monitor.getTrig_condition_param().toString(), qmanager.getQmanager_nm(), start, end);
            if (record != null) {
                sharedData.put(AMQ_RECORD, record);
                return true;
            }
            return false;
        } catch (Exception ex) {
            QflexLoggerFactory.MONITOR_LOGGER.error(ex.getMessage(), ex);
        } finally {
            if (sshManager != null) {
                try {
                    sshManager.close();
                } catch (SshException ex) {
                    QflexLoggerFactory.MONITOR_LOGGER.error(ex.getMessage(), ex);
                }
            }
        }
        // This line is reached only after an exception was caught, since both paths in the try
        // return.
        return false;
    }
}
