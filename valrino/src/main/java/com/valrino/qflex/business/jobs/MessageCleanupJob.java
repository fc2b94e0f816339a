/*
 * Scheduled job that runs message cleanup for one company. The company id and the execution
 * context go into a MessageCleanupJobTO. A MessageCleanupJobCommand built from it runs as the
 * compression user. A CommandException is written to QflexLoggerFactory.CLEANUP_LOGGER and not
 * rethrown.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.jobs.MessageCleanupJobCommand;
import com.valrino.qflex.business.commands.jobs.transferobjects.MessageCleanupJobTO;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageCleanupJob extends AbstractQflexScheduledJob {
  private static final Logger log = LoggerFactory.getLogger("Qflex.CleanupLogger");
  public static final String CLEANUP_DATA = "cleanup";
  public static final String CLEANUP_COMPANY_DATA = "company";
  public static final String CLEANUP_BY_COMPANY_JOB = "messageCleanupByCompanyJob";
  public static final String CLEANUP_GROUP = "messageCleanupGroup";
  public static final String JOB_DETAIL = "messageCleanupJobDetail";
  public static final String TRIGGER = "messageCleanupTrigger";

  @Override
  public String getJobGroup() {
    return CLEANUP_GROUP;
  }

  @Override
  public String getJobName() {
    return CLEANUP_BY_COMPANY_JOB;
  }

  protected void executeInternal(JobExecutionContext context) {
    // The id is read from the CLEANUP_COMPANY_DATA key, not from CLEANUP_DATA, so the code that
    // schedules this job must store the id there. A missing entry passes null to the transfer
    // object.
    Long companyId = (Long) context.getJobDetail().getJobDataMap().get(CLEANUP_COMPANY_DATA);
    MessageCleanupJobTO to = new MessageCleanupJobTO();
    to.setCompany_id(companyId);
    to.setContext(context);
    MessageCleanupJobCommand cmd = new MessageCleanupJobCommand(to);
    cmd.setUser(QflexUser.QFLEX_COMPRESSION_USER);
    try {
      cmd = (MessageCleanupJobCommand) cmd.run();
    } catch (CommandException e) {
      QflexLoggerFactory.CLEANUP_LOGGER.error(e.getMessage(), e);
    }
  }
}
