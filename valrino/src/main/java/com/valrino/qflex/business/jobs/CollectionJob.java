/*
 * Scheduled job that runs collection for one queue manager. The queue manager id from the job data
 * and the execution context go into a CollectionJobTO. A CollectionJobCommand built from that
 * transfer object runs as the collection user. A CommandException is logged to the collection
 * logger and the run ends normally.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.jobs.CollectionJobCommand;
import com.valrino.qflex.business.commands.jobs.transferobjects.CollectionJobTO;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectionJob extends AbstractQflexScheduledJob {
  private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");
  public static final String QMANAGER_DATA = "qmanager";
  public static final String COLLECTION_BY_QMANAGER_JOB = "collectionByQMangerJob";
  public static final String COLLECTION_GROUP = "collectionGroup";
  public static final String JOB_DETAIL = "collectionJobDetail";
  public static final String TRIGGER = "collectionTrigger";

  @Override
  public String getJobGroup() {
    return COLLECTION_GROUP;
  }

  @Override
  public String getJobName() {
    return COLLECTION_BY_QMANAGER_JOB;
  }

  protected void executeInternal(JobExecutionContext context) {
    // The id is read under QMANAGER_DATA. A missing entry yields null rather than an exception,
    // and that null is set on the transfer object.
    Long qmanagerId = (Long) context.getJobDetail().getJobDataMap().get(QMANAGER_DATA);
    CollectionJobTO to = new CollectionJobTO();
    to.setQmanager_id(qmanagerId);
    to.setContext(context);
    CollectionJobCommand cmd = new CollectionJobCommand(to);
    cmd.setUser(QflexUser.QFLEX_COLLECTION_USER);
    try {
      cmd = (CollectionJobCommand) cmd.run();
    } catch (CommandException e) {
      log.error(e.getMessage(), e);
    }
  }
}
