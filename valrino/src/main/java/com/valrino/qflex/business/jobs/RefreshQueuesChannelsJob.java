/*
 * Scheduled job that runs a RefreshQueuesChannelsJobCommand for one company as the refresh user.
 * The command is built from the company id and the injected AlertSchedulerService.
 * setAlertSchedulerService must be called before a run, or the command receives null for the
 * service. The start of the run and the company id are logged at debug level. A CommandException
 * is logged to the refresh logger and swallowed.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.jobs.RefreshQueuesChannelsJobCommand;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RefreshQueuesChannelsJob extends AbstractQflexScheduledJob {

  private static final Logger log = LoggerFactory.getLogger("Qflex.RefreshLogger");
  private static final String JOB = "refreshQueuesChannelsJob";
  private static final String GROUP = "refreshQueuesChannelsGroup";
  public static final String JOB_DETAIL = "refreshQueuesChannelsJobDetail";
  public static final String TRIGGER = "refreshQueuesChannelsTrigger";
  private AlertSchedulerService alertSchedulerService;

  @Override
  public String getJobGroup() {
    return GROUP;
  }

  @Override
  public String getJobName() {
    return JOB;
  }

  public void executeInternal(JobExecutionContext context) {
    log.debug("Executing RefreshQueuesChannelsJob");
    // The key is the literal company_id rather than a constant, so code that schedules this job
    // must use exactly that spelling. A missing entry passes null.
    Long companyId = (Long) context.getJobDetail().getJobDataMap().get("company_id");
    log.debug("Company id: {}", companyId);
    RefreshQueuesChannelsJobCommand cmd = new RefreshQueuesChannelsJobCommand(companyId, alertSchedulerService);
    cmd.setUser(QflexUser.QFLEX_REFRESH_USER);
    try {
      cmd.run();
    } catch (CommandException e) {
      log.error(e.getMessage(), e);
    }
  }

  public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
    this.alertSchedulerService = alertSchedulerService;
  }
}
