/*
 * Runs topology discovery for one broker on a Quartz schedule: executeInternal takes the broker id
 * from the job data key "wmbi_broker_id", logs it at debug level, builds a
 * WbiTopologyDiscoveryJobCommand for it, runs it as the WBI system user and logs any
 * CommandException instead of rethrowing it.
 */
package com.valrino.wbi.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;
import com.valrino.wbi.business.commands.jobs.WbiTopologyDiscoveryJobCommand;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz job that given brokerId, executes the topology discovery command.
 */
public class WbiTopologyDiscoveryJob extends AbstractQflexScheduledJob
  {
  private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

  public static final String WBI_TOPOLOGY_DISCOVERY_JOB = "WBITopologyDiscoveryJob";
  public static final String WBI_TOPOLOGY_DISCOVERY_GROUP = "WBITopologyDiscoveryGroup";
  public static final String WBI_TOPOLOGY_DISCOVERY_JOB_DETAIL = "WBITopologyDiscoveryJobDetail";
  public static final String WBI_TOPOLOGY_DISCOVERY_TRIGGER = "WBITopologyDiscoveryTrigger";

  @Override
  public String getJobGroup()
    {
    return WBI_TOPOLOGY_DISCOVERY_GROUP;
    }

  @Override
  public String getJobName()
    {
    return WBI_TOPOLOGY_DISCOVERY_JOB;
    }

  protected void executeInternal(JobExecutionContext context)
    {
    // The key is a literal, not one of this class's constants; a missing entry gives null, and a
    // value that is not a Long throws ClassCastException.
    Long wmbiBrokerId = (Long) context.getJobDetail().getJobDataMap().get("wmbi_broker_id");
    log.debug("Discovering topology for broker [{}]"
        , wmbiBrokerId);
    WbiTopologyDiscoveryJobCommand cmd = new WbiTopologyDiscoveryJobCommand(wmbiBrokerId);
    cmd.setUser(QflexUser.QFLEX_WBI_USER);
    try
      {
      cmd.run();
      }
    catch (CommandException e)
      {
      // Logged and swallowed, so the job returns normally.
      log.error(e.getMessage(), e);
      }
    }

  }
