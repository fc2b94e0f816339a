/*
 * Scheduled job that runs an AdvancedAlertJobCommand for one monitor as the alert user. It takes
 * the monitor id from a map nested in the job data. It then builds an AlertJobTO carrying that id,
 * the execution context and the injected AlertSchedulerService. setAlertSchedulerService must be
 * called before a run, or the transfer object receives null for the service. A CommandException is
 * logged to the monitor logger and does not leave executeInternal.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.jobs.AdvancedAlertJobCommand;
import com.valrino.qflex.business.commands.jobs.transferobjects.AlertJobTO;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import java.util.Map;

import org.valrino.api.command.CommandException;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlertJob extends AbstractQflexScheduledJob
{
  private static final Logger log = LoggerFactory.getLogger("Qflex.MonitorLogger");
  public static final String MONITOR_DATA = "monitor";
  public static final String ALERTS_GROUP = "alertsGroup";
  public static final String ALERTS_JOB_DETAIL = "alertsJobDetail";
  public static final String ALERTS_TRIGGER = "alertsTrigger";
  public static final String ALERTS_CRON_JOB_DETAIL = "alertsCronJobDetail";
  public static final String ALERTS_CRON_TRIGGER = "alertsCronTrigger";
  public static final String MESSAGE_RESOURCES = "messageResources";
  private AlertSchedulerService alertSchedulerService;

  public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService)
  {
    this.alertSchedulerService = alertSchedulerService;
  }

  @Override
  public String getJobGroup()
  {
    return ALERTS_GROUP;
  }

  @Override
  public String getJobName()
  {
    return ALERTS_JOB_DETAIL;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void executeInternal(JobExecutionContext context)
  {
    JobDataMap sharedData = context.getJobDetail().getJobDataMap();
    // The MONITOR_DATA entry must be a map keyed by strings. If it is absent, the next line calls
    // get on null and throws NullPointerException, which the CommandException handler below does
    // not catch.
    Map<String,Object> crossJobData = (Map<String, Object>) sharedData.get(MONITOR_DATA);
    Long monitorId = (Long) crossJobData.get("monitor_id");
    AlertJobTO to = new AlertJobTO();
    to.setMonitor_id(monitorId);
    to.setContext(context);
    to.setAlertSchedulerService(alertSchedulerService);
    AdvancedAlertJobCommand cmd = new AdvancedAlertJobCommand(to);
    cmd.setUser(QflexUser.QFLEX_ALERT_USER);
    try
    {
      cmd.run();
    }
    catch (CommandException e)
    {
      log.error(e.getMessage(),e);
    }
  }

}
