/*
 * Scheduled job that reads a cleanup id from its job data and puts it, with the execution context,
 * into an AlertCleanupJobTO. It then runs an AlertCleanupJobCommand with that transfer object as
 * the compression user. getJobGroup and getJobName report the group and name constants. A
 * CommandException from the command is logged to the cleanup logger instead of being rethrown.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.jobs.AlertCleanupJobCommand;
import com.valrino.qflex.business.commands.jobs.transferobjects.AlertCleanupJobTO;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlertCleanupJob extends AbstractQflexScheduledJob {
  private static final Logger log = LoggerFactory.getLogger("Qflex.CleanupLogger");
  public static final String CLEANUP_DATA = "cleanup";
  public static final String CLEANUP_APP_DATA = "application";
  public static final String CLEANUP_BY_APPLICATION_JOB = "cleanupByApplicationJob";
  public static final String CLEANUP_GROUP = "cleanupGroup";
  public static final String JOB_DETAIL = "cleanupJobDetail";
  public static final String TRIGGER = "cleanupTrigger";

  @Override
  public String getJobGroup() {
    return CLEANUP_GROUP;
  }

  @Override
  public String getJobName() {
    return CLEANUP_BY_APPLICATION_JOB;
  }

  protected void executeInternal(JobExecutionContext context) {
    // The id is read under CLEANUP_DATA. The cast keeps a missing entry as null, and that null
    // reaches the command unchanged.
    Long cleanupId = (Long) context.getJobDetail().getJobDataMap().get(CLEANUP_DATA);
    AlertCleanupJobTO to = new AlertCleanupJobTO();
    to.setCleanupId(cleanupId);
    to.setContext(context);
    AlertCleanupJobCommand cmd = new AlertCleanupJobCommand(to);
    cmd.setUser(QflexUser.QFLEX_COMPRESSION_USER);
    try {
      cmd = (AlertCleanupJobCommand) cmd.run();
    } catch (CommandException e) {
      log.error(e.getMessage(), e);
    }
  }
}
