/*
 * Scheduled job that runs an ExpressJobCommand for one company as the express user. The company id
 * is set directly on the command after construction, and the execution context is not passed
 * along. A CommandException is logged to the general Qflex logger and swallowed.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.jobs.ExpressJobCommand;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExpressJob extends AbstractQflexScheduledJob
{
  private static final Logger log = LoggerFactory.getLogger("Qflex");
  public static final String EXPRESS_DATA = "express";
  public static final String EXPRESS_JOB = "expressJob";
  public static final String EXPRESS_GROUP = "expressGroup";
  public static final String JOB_DETAIL = "expressJobDetail";
  public static final String TRIGGER = "expressTrigger";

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

  @Override
  protected void executeInternal(JobExecutionContext context)
  {
    // The id is read from the EXPRESS_DATA key. The cast keeps a missing entry as null.
    Long companyId = (Long) context.getJobDetail().getJobDataMap().get(EXPRESS_DATA);
    ExpressJobCommand cmd = new ExpressJobCommand();
    cmd.setUser(QflexUser.QFLEX_EXPRESS_USER);
    cmd.setCompanyId(companyId);
    try
    {
      cmd = (ExpressJobCommand) cmd.run();
    }
    catch (CommandException e)
    {
      log.error(e.getMessage(),e);
    }
  }

}
