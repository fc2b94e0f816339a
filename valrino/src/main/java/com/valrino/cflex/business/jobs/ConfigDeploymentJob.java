/*
 * Runs one configuration deployment when the scheduler fires. The deployment policy id is read
 * from the job's data map. The id and the execution context go into a transfer object for the
 * deployment command, which runs under the fixed config-deploy user. A CommandException is logged
 * to the collection logger rather than rethrown, so a failed deployment only shows up in that log.
 */
package com.valrino.cflex.business.jobs;

import com.valrino.cflex.business.commands.jobs.ConfigDeploymentJobCommand;
import com.valrino.cflex.business.commands.jobs.transferobjects.ConfigDeploymentJobTO;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigDeploymentJob extends AbstractQflexScheduledJob {

  private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");

  /**
   * Data map key for the deployment policy id; the value must be a Long, or the cast in
   * executeInternal throws.
   */
  public final static String CONFIG_DEPLOY_POLICY_DATA = "configDeployPolicy";

  public final static String CONFIG_DEPLOY_JOB = "configDeployJob";

  public final static String CONFIG_DEPLOY_GROUP = "configDeployGroup";

  public final static String TRIGGER = "configDeployTrigger";

  public String getJobGroup() {
    return CONFIG_DEPLOY_GROUP;
  }

  public String getJobName() {
    return CONFIG_DEPLOY_JOB;
  }

  @Override
  protected void executeInternal(JobExecutionContext context) {
    // An absent key yields a null policy id, which is passed on unchanged to the command.
    Long configDeployPolicyId = (Long) context.getJobDetail().getJobDataMap().get(CONFIG_DEPLOY_POLICY_DATA);
    ConfigDeploymentJobTO to = new ConfigDeploymentJobTO();
    to.setConfig_deploy_policy_id(configDeployPolicyId);
    to.setContext(context);
    ConfigDeploymentJobCommand cmd = new ConfigDeploymentJobCommand(to);
    // Always runs as the built-in deploy user, whatever user created the deployment policy.
    cmd.setUser(QflexUser.QFLEX_CONFIG_DEPLOY_USER);
    try {
      cmd = cmd.run();
    } catch (CommandException e) {
      log.error(e.getMessage(), e);
    }
  }

}
