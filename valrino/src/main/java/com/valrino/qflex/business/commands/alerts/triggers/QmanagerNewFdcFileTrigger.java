/*
 * Reports whether FDC files for a queue manager were updated on its host within the last polling
 * interval, reading the host over SSH. check derives a window ending now, opens an SSH session and
 * asks the error file manager for FDC files in that window. If the list is non-empty, it puts the
 * list in sharedData under NEW_FDC_FILES and returns true. Exceptions are logged and give false,
 * and the session is closed in the finally block whenever one was opened.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.SpringUtil;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.ssh.SshException;
import org.valrino.api.ssh.SshManager;
import org.valrino.api.ssh.jsch.mq.FdcFile;
import org.valrino.api.ssh.jsch.mq.MqErrorFileManager;

/**
 * Connects to a Qmanager host over SSH, pulls the Qmanager mq fdc files and, if found,
 * returns a success if an fdc files that were updated within the job interval are present 
 *
 */
public class QmanagerNewFdcFileTrigger implements ConditionTrigger {

    public static final String NEW_FDC_FILES = "NEW_FDC_FILES";

    @Override
    public boolean check(Monitor monitor, Map<String, Object> sharedData) throws CommandException {

        Qmanager qmanager = (Qmanager) monitor.getMonitorObject();
        SshManager sshManager = null;
        long end = System.currentTimeMillis();
        // The polling interval is in minutes; for example, 10 gives a start 600000 ms before end.
        long start = monitor.getPolling_interval() * 60L * 1000L;
        start = end - start;
        try {
            // The port defaults to 22 when the Qmanager has no SSH port set.
            sshManager = SpringUtil.getSshManager(qmanager.getHost_nm(), qmanager.getSsh_port() != null ? qmanager.getSsh_port() : 22, qmanager.getHost_user(), qmanager.getHost_pwd(), qmanager.getHost_data_root());
            MqErrorFileManager mqErrorFileManager = SpringUtil.getMqErrorFileManager();
            List<FdcFile> fdcFiles = mqErrorFileManager.getNewFdcFilesOnInterval(sshManager, qmanager.getQmanager_nm(), start, end);
            // A null list here would throw, be caught below and yield false.
            if (!fdcFiles.isEmpty()) {
                sharedData.put(NEW_FDC_FILES, fdcFiles);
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
        // This line is reached only when the try block threw, because both of its paths return.
        return false;
    }
}
