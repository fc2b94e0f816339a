/*
 * Runs a WbiExpressJobCommand for one company on a Quartz schedule: executeInternal reads the
 * company id from the job data under EXPRESS_DATA, runs the command as the WBI system user, and
 * logs any CommandException instead of rethrowing it.
 */
package com.valrino.wbi.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;
import com.valrino.wbi.business.commands.jobs.WbiExpressJobCommand;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz job that, given a company id, runs the WbiExpressJobCommand.
 */
public class WbiExpressJob extends AbstractQflexScheduledJob
{
  private static final Logger log =
    LoggerFactory.getLogger("Qflex.WmbiLogger");

  public static final String EXPRESS_DATA = "wmbiExpress";
  public static final String EXPRESS_JOB = "wmbiExpressJob";
  public static final String EXPRESS_GROUP = "wmbiExpressGroup";
  public static final String JOB_DETAIL = "wmbiExpressJobDetail";
  public static final String TRIGGER = "wmbiExpressTrigger";

  @Override
  public String getJobGroup()
  {
    return EXPRESS_GROUP;
  }

  @Override
  public String getJobName()
  {
    return EXPRESS_JOB;
  }

  protected void executeInternal(JobExecutionContext context)
  {
    // A missing entry gives a null id, which is passed to the command unchanged; a value that is
    // not a Long throws ClassCastException here.
    Long companyId = (Long) context.getJobDetail().getJobDataMap()
        .get(EXPRESS_DATA);
    WbiExpressJobCommand cmd = new WbiExpressJobCommand();
    cmd.setUser(QflexUser.QFLEX_WBI_USER);
    cmd.setCompanyId(companyId);
    try
    {
      cmd = (WbiExpressJobCommand) cmd.run();
    }
    catch (CommandException e)
    {
      // The exception is swallowed after logging, so the method returns normally.
      log.error(e.getMessage(), e);
    }
  }

}
