/*
 * Holds the static helper that schedules a per-company Quartz job running UpdateChannelsJob. The
 * job and trigger names include the company id, and the id is also put into the job data for the
 * job to read.
 */
package com.valrino.qflex.business.commands.channels;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.jobs.UpdateChannelsJob;
import com.valrino.qflex.data.Company;

import java.util.Date;

import org.valrino.api.command.CommandException;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.JobDetailImpl;
import org.quartz.impl.triggers.SimpleTriggerImpl;

public class UpdateChannelsCommand extends QflexCommand {
    private Long channelsGroupId;
    private long companyId;

    public UpdateChannelsCommand() {
    }

    @Override
    public void execute() throws CommandException {
    }

    public static void createJob(Scheduler scheduler, Company company) throws SchedulerException {
        long id = company.getCompany_id();

        // update channels job, repeating indefinitely every 5 minutes
        JobDetail jobDetail = new JobDetailImpl("updateChannelsJob" + id, "updateChannelsGroup", UpdateChannelsJob.class);
        jobDetail.getJobDataMap().put("jobName", "updateChannelsJob" + id);
        jobDetail.getJobDataMap().put("updateChannelsCompanyId", id);

        // The trigger starts now with no end date; -1 repeats without limit and 300000 ms is 5
        // minutes. Scheduling the same company twice makes Quartz throw, because the job name
        // already exists.
        scheduler.scheduleJob(jobDetail, new SimpleTriggerImpl("updateChannelsTrigger" + id, "updateChannelsGroup", new Date(), null, -1, 300000l));
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setChannelsGroupId(Long channelsGroupId) {
        this.channelsGroupId = channelsGroupId;
    }
}
