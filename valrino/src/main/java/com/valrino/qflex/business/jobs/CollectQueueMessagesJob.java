/*
 * Scheduled job that runs a CollectQueueMessagesCommand, as the queue message collection user, for
 * the company id stored under QUEUE_MESSAGES_COLLECTION_DATA. The id is logged at debug level
 * before the command is built. A CommandException is logged to the queue message collection logger
 * instead of being thrown.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.queues.CollectQueueMessagesCommand;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectQueueMessagesJob extends AbstractQflexScheduledJob {
  private static final Logger log = LoggerFactory.getLogger("Qflex.QueueMessageCollectionLogger");
  public static final String QUEUE_MESSAGES_COLLECTION_DATA = "qmc";
  public static final String QUEUE_MESSAGE_COLLECTION_JOB = "queueMessageCollectionJob";
  public static final String QUEUE_MESSAGE_COLLECTION_GROUP = "queueMessageCollectionGroup";
  public static final String TRIGGER = "queueMessageCollectionTrigger";

  @Override
  public String getJobGroup() {
    return QUEUE_MESSAGE_COLLECTION_GROUP;
  }

  @Override
  public String getJobName() {
    return QUEUE_MESSAGE_COLLECTION_JOB;
  }

  @Override
  protected void executeInternal(JobExecutionContext context) {
    // There is no transfer object here: the id goes straight into the command constructor. A
    // missing entry is passed as null.
    Long companyId = (Long) context.getJobDetail().getJobDataMap().get(QUEUE_MESSAGES_COLLECTION_DATA);
    log.debug("Collection queue messages for companyId: {}", companyId);
    CollectQueueMessagesCommand cmd = new CollectQueueMessagesCommand(companyId);
    cmd.setUser(QflexUser.QFLEX_Q_MESSAGES_COLLECTION_USER);
    try {
      cmd.run();
    } catch (CommandException e) {
      log.error(e.getMessage(), e);
    }
  }

}
