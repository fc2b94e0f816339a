/*
 * Quartz job that reads a company id and a channels group id from its job data, sets both on an
 * UpdateChannelsCommand and runs it as the purger user. It implements Quartz's Job directly
 * instead of extending AbstractQflexScheduledJob, so Quartz calls execute on it. A
 * CommandException is logged to QflexLoggerFactory.COLLECTION_LOGGER and never becomes a
 * JobExecutionException.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.channels.UpdateChannelsCommand;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.command.CommandException;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class UpdateChannelsJob implements Job {

  public static final String UPDATE_CHANNELS_JOB = "updateChannelsJob";
  public static final String UPDATE_CHANNELS_GROUP = "updateChannelsGroup";
  public static final String UPDATE_CHANNELS_DETAIL = "updateChannelsDetail";
  public static final String TRIGGER = "updateChannelsTrigger";
  public static final String JOB_NAME = "jobName";
  public static final String UPDATE_CHANNELS_DATA = "updateChannelsCompanyId";
  public static final String UPDATE_CHANNELS_LIST_ID_DATA = "updateChannelsListId";

  @Override
  public void execute(JobExecutionContext context) throws JobExecutionException {
    UpdateChannelsCommand cmd = new UpdateChannelsCommand();
    cmd.setUser(QflexUser.QFLEX_PURGER_USER);
    // Both ids are read under their own data keys. A missing entry leaves null on the command
    // rather than failing here.
    cmd.setCompanyId((Long) context.getJobDetail().getJobDataMap().get(UPDATE_CHANNELS_DATA));
    cmd.setChannelsGroupId((Long) context.getJobDetail().getJobDataMap().get(UPDATE_CHANNELS_LIST_ID_DATA));
    try {
      cmd.run();
    } catch (CommandException e) {
      QflexLoggerFactory.COLLECTION_LOGGER.error(e.getMessage(), e);
    }
  }
}
