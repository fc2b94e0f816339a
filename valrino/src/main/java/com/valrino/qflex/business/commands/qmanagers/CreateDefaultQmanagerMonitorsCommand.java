/*
 * Sets up a default monitoring set for one queue manager, but only when it has no command server
 * monitors yet. It builds command server down and queue manager not available monitors, queue
 * depth monitors for queues with error-like names and for live transmission queues, monitors for
 * enabled sender channels, and an FDC file monitor when host access details exist. All monitors go
 * to CreateMonitorsCommand with an SMTP alert type. A collection policy is then created through
 * CreateCollectionCommand, and both sub-commands run under this command's user.
 */
package com.valrino.qflex.business.commands.qmanagers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.collections.CreateCollectionCommand;
import com.valrino.qflex.business.commands.monitors.CreateMonitorsCommand;
import com.valrino.qflex.business.commands.monitors.transferobjects.CreateMonitorTO;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.IntervalTypeDAO;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;

public class CreateDefaultQmanagerMonitorsCommand extends QflexCommand 
{
   private Qmanager qmanager;

   private MonitorDAO monitorDao = DaoFactory.getMonitorDao();
   private ChannelDAO channelDao = DaoFactory.getChannelDao();
   private QueueDAO queueDao = DaoFactory.getQueueDao();
   private IntervalTypeDAO intervalTypeDao = DaoFactory.getIntervalTypeDao();
   
   /**
    * Passed through unchanged to the monitor and collection sub-commands at the end of execute.
    */
   private CollectionSchedulerService collectionSchedulerService;
   private AlertSchedulerService alertSchedulerService;
   
   public CreateDefaultQmanagerMonitorsCommand(Qmanager qmanager, AlertSchedulerService alertSchedulerService, CollectionSchedulerService collectionSchedulerService) 
   {
      this.qmanager = qmanager;
      this.alertSchedulerService = alertSchedulerService;
      this.collectionSchedulerService = collectionSchedulerService;
   }

   public void execute() throws CommandException 
   {
      // Used as the occurrence interval of every monitor built below.
      int sixty = 60;
      String emailList = "";
      
      // New monitors are appended to this same list, so the DAO result must be mutable; it is
      // empty whenever anything is added, so it ends up holding only the new monitors.
      List<Monitor> monitors = monitorDao.findCommandServerMonitorsByQmanager(qmanager.getQmanager_id());
      List<Queue> queues = queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED);
      // Any existing command server monitor skips the whole setup, collection policy included, so
      // running the command again does nothing as long as that lookup finds the monitor created
      // here.
      if(monitors.isEmpty()){
         // Every default monitor shares failure criticality, started status, this company and
         // queue manager, the same occurrence interval and a polling interval of 1, except the FDC
         // monitor, which polls at 5.
         Monitor monitor = new Monitor();
         monitor.setCompany_id(qmanager.getCompany_id());
         monitor.setCriticality_type_id(CriticalityType.FAILURE_CRITICALITY);
         monitor.setMessage_text("$date - Command Server for $qm_nm not responding. (MQ Error: $mq_reason_code)");
         monitor.setMonitor_object_id(qmanager.getQmanager_id());
         monitor.setMonitor_type_id(MonitorTypeEnum.QMANAGER_MONITOR.getValue());
         monitor.setOccurrence_interval(sixty);
         monitor.setPolling_interval(NumberUtils.LONG_ONE);
         monitor.setQmanager_id(qmanager.getQmanager_id());
         monitor.setRecovery_text("Restart command server.");
         monitor.setStatus(Monitor.STARTED_STATUS);
         monitor.setTrig_condition_type_id(TrigConditionType.COMMAND_SERVER_DOWN_TRIGGER);
         monitor.setEmail_list(emailList);
         QflexLoggerFactory.MONITOR_LOGGER.debug("Creating default Command Server Down monitor for {}", qmanager.getQmanager_nm());
         
         monitors.add(monitor);

         monitor = new Monitor();
         monitor.setCompany_id(qmanager.getCompany_id());
         monitor.setCriticality_type_id(CriticalityType.FAILURE_CRITICALITY);
         monitor.setMessage_text("$date - Qmanager $qm_nm not available. (MQ Error: $mq_reason_code)");
         monitor.setMonitor_object_id(qmanager.getQmanager_id());
         monitor.setMonitor_type_id(MonitorTypeEnum.QMANAGER_MONITOR.getValue());
         monitor.setOccurrence_interval(sixty);
         monitor.setPolling_interval(NumberUtils.LONG_ONE);
         monitor.setQmanager_id(qmanager.getQmanager_id());
         monitor.setRecovery_text("Make sure qmanager is available.");
         monitor.setStatus(Monitor.STARTED_STATUS);
         monitor.setTrig_condition_type_id(TrigConditionType.QMANAGER_NOT_AVAILABLE_TRIGGER);
         monitor.setEmail_list(emailList);
         QflexLoggerFactory.MONITOR_LOGGER.debug("Creating default Qmanager Not Available monitor for {}", qmanager.getQmanager_nm());
      
         monitors.add(monitor);
      
         // A set keeps a queue matched by several patterns from getting two monitors; e.g.
         // APP.ERROR.BACKOUT matches both BACKOUT and ERROR. This relies on Queue's equals and
         // hashCode, which also decide whether a transmission queue loaded again below collapses
         // into one already matched by name.
         Set<Queue> errorQueues = new HashSet<Queue>();
         // Matching is a case-insensitive substring test over enabled queues only, so my.fail.q is
         // caught by FAIL.
         errorQueues.addAll(findQueuesByNameIndexOf(queues, "SYSTEM.DEAD.LETTER.QUEUE"));
         errorQueues.addAll(findQueuesByNameIndexOf(queues, "BACKOUT"));
         errorQueues.addAll(findQueuesByNameIndexOf(queues, "ERROR"));
         errorQueues.addAll(findQueuesByNameIndexOf(queues, "FAIL"));
         
         MqQmanagerManager manager = null;      
         List<MqQueue> mqTransmissionQueues = new ArrayList<MqQueue>();
         // The MQ call is best effort. A null manager, a closed connection or a stopped command
         // server leaves the list empty, and an MqException is logged and swallowed, so the
         // remaining defaults are still created, just without transmission queue monitors.
         try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            if (manager != null && manager.isOpen() && manager.isCommandServerOpen()) //if not connected then no transmission queue monitor is set up for this qmgr!
            {
               mqTransmissionQueues.addAll(manager.getAllQueues());
            }
         } catch (MqException e) {
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
         }finally{
            // Closing is attempted whenever a manager was created, even after a failure, and a
            // close error is only logged.
            try {
               if (manager != null) {
                  manager.close();
               }
            } catch (MqException e) {
               QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            }
         }
         
         for (MqQueue mqQueue : mqTransmissionQueues)
         {
            // Only queues that MQ reports with transmission usage are kept, and each must also
            // have a stored row for this queue manager; one with no row is skipped because the
            // monitor needs its queue id.
            if (Queue.USAGE_TRANSMISSION.equals(mqQueue.getUsage()))
            {
               Queue q = queueDao.findQueueByQmanager(qmanager.getQmanager_id(), mqQueue.getQueueName());
               if (q != null)
               {
                  errorQueues.add(q);
               }
            }
         }
         
         // Each collected queue gets a depth greater than monitor with threshold parameter 0,
         // pointed at the queue id rather than the queue manager.
         for (Queue q : errorQueues)
         {
            monitor = new Monitor();
            monitor.setCompany_id(qmanager.getCompany_id());
            monitor.setCriticality_type_id(CriticalityType.FAILURE_CRITICALITY);
            monitor.setMessage_text("$date - Queue $q_nm has depth of $q_depth message(s).");
            monitor.setMonitor_object_id(q.getQueue_id());
            monitor.setMonitor_type_id(MonitorTypeEnum.QUEUE_MONITOR.getValue());
            monitor.setOccurrence_interval(sixty);
            monitor.setPolling_interval(NumberUtils.LONG_ONE);
            monitor.setQmanager_id(qmanager.getQmanager_id());
            monitor.setRecovery_text("Please do the following to correct the problem...");
            monitor.setStatus(Monitor.STARTED_STATUS);
            monitor.setTrig_condition_type_id(TrigConditionType.QUEUE_DEPTH_GREATER_THAN_TRIGGER);
            monitor.setTrig_condition_param(NumberUtils.LONG_ZERO);
            monitor.setEmail_list(emailList);
            QflexLoggerFactory.MONITOR_LOGGER.debug("Creating default Queue Depth Greater Than monitor for queue {}", q.getQueue_nm());
            
            monitors.add(monitor);
         }
         
         List<Channel> channels = channelDao.findAllChannelsByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED);
         for (Channel channel : channels)
         {
            // Only sender channels among the enabled ones get a monitor; other channel types get
            // none.
            if (channel.getChannel_tp().equals(Channel.CHANNEL_SENDER))
            {
               monitor = new Monitor();
               monitor.setCompany_id(qmanager.getCompany_id());
               monitor.setCriticality_type_id(CriticalityType.FAILURE_CRITICALITY);
               monitor.setMessage_text("$date - Channel $channel_nm not running with status $channel_sts.");
               monitor.setMonitor_object_id(channel.getChannel_id());
               monitor.setMonitor_type_id(MonitorTypeEnum.CHANNEL_MONITOR.getValue());
               monitor.setOccurrence_interval(sixty);
               monitor.setPolling_interval(NumberUtils.LONG_ONE);
               monitor.setQmanager_id(qmanager.getQmanager_id());
               monitor.setRecovery_text("Please do the following to correct the problem...");
               monitor.setStatus(Monitor.STARTED_STATUS);
               monitor.setTrig_condition_type_id(TrigConditionType.CHANNEL_IS_NOT_RUNNING_TRIGGER);
               monitor.setEmail_list(emailList);
               QflexLoggerFactory.MONITOR_LOGGER.debug("Creating default Channel Is Running monitor for channel {}", channel.getChannel_nm());
               
               monitors.add(monitor);
            }
         }
         
         // The FDC monitor is added only when host data root, host user and host password are all
         // non-blank; if any one is missing, it is skipped silently.
         if (StringUtils.isNotBlank(qmanager.getHost_data_root()) && StringUtils.isNotBlank(qmanager.getHost_user()) && StringUtils.isNotBlank(qmanager.getHost_pwd()))
         {
            monitor = new Monitor();
            monitor.setCompany_id(qmanager.getCompany_id());
            monitor.setCriticality_type_id(CriticalityType.FAILURE_CRITICALITY);
            // The text uses FreeMarker list syntax over NEW_FDC_FILES, and ?if_exists makes a
            // missing file attribute print as empty.
            monitor.setMessage_text("$date - Qmanager $qm_nm received new FDC file(s): " +
               "<#list NEW_FDC_FILES as fdcfile>" +
               " NAME:   ${fdcfile.fileName?if_exists}" +
               " SIZE:   ${fdcfile.size?if_exists}" +
               " CHANGED:${fdcfile.accessDate?if_exists}" +
               "</#list>");
            monitor.setMonitor_object_id(qmanager.getQmanager_id());
            monitor.setMonitor_type_id(MonitorTypeEnum.QMANAGER_MONITOR.getValue());
            monitor.setOccurrence_interval(sixty);
            monitor.setPolling_interval(5L);
            monitor.setQmanager_id(qmanager.getQmanager_id());
            monitor.setRecovery_text("Check latest FDC file for MQ errors.");
            monitor.setStatus(Monitor.STARTED_STATUS);
            monitor.setTrig_condition_type_id(TrigConditionType.NEW_FDC_FILE_TRIGGER);
            monitor.setEmail_list(emailList);
            QflexLoggerFactory.MONITOR_LOGGER.debug("Creating default Qmanager New FDC files monitor for {}", qmanager.getQmanager_nm());
            
            monitors.add(monitor);
         }

         // Every monitor in the batch gets the same alert type list, SMTP only.
         CreateMonitorTO to = new CreateMonitorTO();
         to.setMonitors(monitors);
         to.setAlert_type_ids(new Long[] {AlertType.SMTP_ALERT_TYPE});

         // The sub-command gets this command's user before run is called, and it runs inline,
         // before the collection policy is built.
         CreateMonitorsCommand cmCmd = new CreateMonitorsCommand(alertSchedulerService, to);
         cmCmd.setUser(getUser());
         cmCmd.run();
         
         // The interval type is fetched by key 1, and only its id is copied into the policy.
         IntervalType minutes = intervalTypeDao.findByPK(Long.valueOf(1));
         
         // The policy refers to the queue manager both by id and by object, with an interval value
         // of 1 and started status.
         CollectionPolicy collection = new CollectionPolicy();
         collection.setQmanager_id(this.qmanager.getQmanager_id());
         collection.setInterval_type_id(minutes.getInterval_type_id());
         collection.setInterval_val(NumberUtils.LONG_ONE);
         collection.setStatus(CollectionPolicy.STARTED_STATUS);
         collection.setQmanager(qmanager);
      
         // The company id comes from the queue manager itself, so the monitors and the policy
         // share one company.
         CreateCollectionCommand ccCmd = new CreateCollectionCommand(this.qmanager.getCompany_id(), collection, collectionSchedulerService);
         ccCmd.setUser(getUser());
         ccCmd.run();
      }
   }

   /**
    * Returns a new list, in input order, of the queues whose name contains the expression ignoring
    * case. E.g. with expression error, the names DLQ.ERROR and app.Error.In both match; an empty
    * result means no match, not null.
    */
   public List<Queue> findQueuesByNameIndexOf(List<Queue> queues, String expression)
   {
      List<Queue> matchedQueues = new ArrayList<Queue>();
      for (Queue q : queues)
      {
         if (q.getQueue_nm().toUpperCase().contains(expression.toUpperCase()))
         {
            matchedQueues.add(q);
         }
      }
      
      return matchedQueues;
   }
}
