/*
 * Scheduled job that runs a QflexMessagePurgeCommand for one purger policy as the purger user. It
 * reads the policy id from the job data, logs it at debug level and builds the command with that
 * id. A CommandException is logged to the collection logger and the run ends normally.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.queues.purgers.QflexMessagePurgeCommand;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessagePurgerJob extends AbstractQflexScheduledJob {
  private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");
  public static final String MESSAGE_PURGER_DATA = "mpp";
  public static final String MESSAGE_PURGER_BY_Q_JOB = "msgPurgerByQJob";
  public static final String MESSAGE_PURGER_GROUP = "msgPurgerGroup";
  public static final String TRIGGER = "msgPurgerTrigger";

  @Override
  public String getJobGroup() {
    return MESSAGE_PURGER_GROUP;
  }

  @Override
  public String getJobName() {
    return MESSAGE_PURGER_BY_Q_JOB;
  }

  @Override
  protected void executeInternal(JobExecutionContext context) {
    // The id is stored under MESSAGE_PURGER_DATA. A missing entry passes null to the command
    // constructor.
    Long messagePurgerPolicyId = (Long) context.getJobDetail().getJobDataMap().get(MESSAGE_PURGER_DATA);
    log.debug("Purging messages for purger: {}", messagePurgerPolicyId);
    QflexMessagePurgeCommand cmd = new QflexMessagePurgeCommand(messagePurgerPolicyId);
    cmd.setUser(QflexUser.QFLEX_PURGER_USER);
    try {
      cmd.run();
    } catch (CommandException e) {
      log.error(e.getMessage(), e);
    }
  }
}
