/*
 * Scheduled job that puts the company id from its job data into a ViewQmanagersTO and runs a
 * CheckQmanagersCommand with it as the purger user. The group and job name constants are private.
 * Only the job detail name, trigger name and data key are public for code that schedules this job.
 * A CommandException is logged to the collection logger and swallowed.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.qmanagers.CheckQmanagersCommand;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.ViewQmanagersTO;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QmanagerCheckerJob extends AbstractQflexScheduledJob{

    private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");
    private static final String QMANAGER_CHECKER_JOB = "qmanagerCheckerJob";
    private static final String QMANAGER_CHECKER_GROUP = "qmanagerCheckerGroup";
    public static final String QMANAGER_CHECKER_JOB_DETAIL = "qmanagerCheckerJobDetail";
    public static final String TRIGGER = "qmanagerCheckerTrigger";
    public static final String QMANAGER_CHECKER_DATA = "qmanagerCheckerCompanyId";

    @Override
    public String getJobGroup() {
        return QMANAGER_CHECKER_GROUP;
    }

    @Override
    public String getJobName() {
        return QMANAGER_CHECKER_JOB;
    }

    @Override
    public void executeInternal(JobExecutionContext context){
        ViewQmanagersTO to = new ViewQmanagersTO();
        // The id is read under QMANAGER_CHECKER_DATA. Only the company id is set on the transfer
        // object; the execution context is not passed along.
        Long companyId = (Long) context.getJobDetail().getJobDataMap().get(QMANAGER_CHECKER_DATA);
        to.setCompany_id(companyId);
        CheckQmanagersCommand cmd = new CheckQmanagersCommand(to);
        cmd.setUser(QflexUser.QFLEX_PURGER_USER);
        try {
            cmd.run();
        } catch (CommandException e) {
            log.error(e.getMessage(), e);
        }
    }

}
