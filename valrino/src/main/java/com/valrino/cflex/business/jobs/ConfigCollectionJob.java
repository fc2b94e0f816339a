/*
 * Runs one configuration collection when the scheduler fires, for a single queue manager. The
 * queue manager id is read from the job's data map. The id and the execution context are wrapped
 * in a transfer object and handed to the collection command, which runs under the fixed
 * config-collection user. Command failures are logged to the collection logger and are not
 * rethrown from executeInternal.
 */
package com.valrino.cflex.business.jobs;

import com.valrino.cflex.business.commands.jobs.ConfigCollectionJobCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.jobs.transferobjects.CollectionJobTO;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigCollectionJob extends AbstractQflexScheduledJob {

  private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");

  /**
   * Data map key for the queue manager id; whoever schedules the job must store a Long under it,
   * or the cast in executeInternal throws.
   */
  public final static String QMANAGER_DATA = "qmanager";

  public final static String COLLECTION_BY_QMANAGER_JOB = "configCollectionByQMangerJob";

  public final static String COLLECTION_GROUP = "configCollectionGroup";

  public final static String TRIGGER = "configCollectionTrigger";

  public String getJobGroup() {
    return COLLECTION_GROUP;
  }

  public String getJobName() {
    return COLLECTION_BY_QMANAGER_JOB;
  }

  @Override
  protected void executeInternal(JobExecutionContext context) {
    // An absent key gives a null id, which is passed on unchanged to the command.
    Long qmanagerId = (Long) context.getJobDetail().getJobDataMap().get(QMANAGER_DATA);

    CollectionJobTO to = new CollectionJobTO();
    to.setQmanager_id(qmanagerId);
    to.setContext(context);
    ConfigCollectionJobCommand cmd = new ConfigCollectionJobCommand(to);
    // Always runs as the built-in collection user, whichever user scheduled the policy.
    cmd.setUser(QflexUser.QFLEX_CONFIG_COLLECTION_USER);
    try {
      cmd = cmd.run();
    } catch (CommandException e) {
      // Only CommandException is caught here; other runtime exceptions propagate out of
      // executeInternal.
      log.error(e.getMessage(), e);
    }
  }

}
