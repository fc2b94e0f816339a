package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.reportschedules.transferobjects.ViewReportSchedulesTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.business.delegates.ReportSchedulesDelegate;
import com.valrino.qflex.business.jobs.MailReportJob;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.data.ReportScheduleInfo;
import com.valrino.qflex.util.QflexUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

/**
 * Schedules jobs for Mail of Reports.
 * Each Report Schedule of a company will have its own
 * scheduled job to execute mailing report.
 */
public class MailReportSchedulerService extends AbstractSchedulerService<MailReportJob>
                                        implements CompanySchedulerService {

	private static final Logger log = LoggerFactory.getLogger("Qflex");

	private QflexPropertyDAO qflexPropertyDao;
	/**
	 * Filled by loadCompanyJobs and copied into every job's data. Map.of rejects null values, so
	 * it must be loaded before any job is created.
	 */
	private Properties smtpProperties;
	private Resource reportTmpDir;

	public MailReportSchedulerService() {
		qflexPropertyDao = DaoFactory.getQflexPropertyDao();
	}

	@Override
	public void loadCompanyJobs(long companyId) {
		log.debug("Initializing Mail report jobs for company: {}", companyId);

		try {
			// Reloaded for each company, so jobs created later see the SMTP settings from the
			// latest load.
			smtpProperties = qflexPropertyDao.findPropertiesByType(QflexProperty.SMTP_TYPE);
			// reportTmpDir must be injected before this runs. An existing directory is fine, and
			// the result of mkdirs is ignored.
			reportTmpDir.getFile().mkdirs();

			// get all report schedules for specific companyId
			var delegate = new ReportSchedulesDelegate(companyId, QflexUser.QFLEX_ANON_USER);
			ViewReportSchedulesTO reportSchedulesTo = new ViewReportSchedulesTO();
			reportSchedulesTo = delegate.viewAllReportSchedulers(reportSchedulesTo);



			for (ReportScheduleInfo info : reportSchedulesTo.getReportSchedulesInfo()) {
				createJob(companyId, info);
			}
		} catch (Exception e) {
			log.error("Error while starting mail jobs", e);
			// ScheduledJobEngager catches only CommandException around the company loop. This
			// exception therefore leaves doScheduleJobs, and the remaining company jobs are not
			// loaded.
			throw new IllegalArgumentException(e);
		}
	}

	public void deleteJob(long companyId, long reportScheduleId) {
		String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), reportScheduleId);
		dropJob(jobBeanInstance.getJobGroup(), jobName);
	}

	public void createJob(long companyId, ReportScheduleInfo info) {
		String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), info.getReportSchedule().getId());
		// Quartz cron expressions begin with a seconds field, which the stored expression lacks.
		// Example: "30 8 * * ?" becomes "0 30 8 * * ?", firing at second zero.
		String cronExpr = "0 " + info.getPollingPolicy().getCronExpression();  // cron expr doesn't have seconds, add them now

		log.debug("**** Scheduling Mail report Job for {}, cron expression: {}", jobName, cronExpr);

		try {
			// Map.of throws NullPointerException on a null value, so a null report, SMTP
			// properties or recipient list fails here before scheduling.
			createDefaultCronScheduledJob(jobName,
					Map.of(QflexScheduledJob.JOB_NAME, jobName,
							"data.report", info.getReport(),
							"properties.smtp", smtpProperties,
							"data.recipients", QflexUtil.splitStringToStrings(info.getReportSchedule().getEmail_list()),
							"report.dir.tmp", reportTmpDir.getFile().getAbsolutePath(),
							"companyId", companyId),
						cronExpr);
		} catch (IOException ioe) {
			log.error("Error while creating mail job", ioe);
		}
	}

	/**
	 * Create a job that will be executed one time.
	 * Used eg for a single report to be mailed to recipients.
	 */
	public void createAndTriggerOneTimeJob(long companyId, ReportScheduleInfo info) {
		// This uses the same name as the recurring job, but the "one-time" group keeps the two
		// keys apart.
		String jobName = formatJobName(companyId, jobBeanInstance.getJobName(), info.getReportSchedule().getId());

		log.debug("**** Create one time Mail report Job for {}", jobName);

		try {
			var jobKey = createDormantJob("one-time",    // separate group name for one-time jobs
					jobName,
					Map.of(QflexScheduledJob.JOB_NAME, jobName,
							"data.report", info.getReport(),
							"properties.smtp", smtpProperties,
							"data.recipients", QflexUtil.splitStringToStrings(info.getReportSchedule().getEmail_list()),
							"report.dir.tmp", reportTmpDir.getFile().getAbsolutePath(),
							"companyId", companyId)
				);
			triggerJob(jobKey);  // trigger it
			// The dormant job stays stored (the next "send now" of this schedule replaces it):
			// dropping it here would also drop the trigger just made, before it fires.
		} catch (SchedulerException | IOException se) {
			log.error("Exception", se);
		}
	}


	public void setQflexPropertyDao(QflexPropertyDAO aQflexPropertyDao) {
		qflexPropertyDao = aQflexPropertyDao;
	}

	public void setReportTmpDir(Resource aReportTmpDir) {
		reportTmpDir = aReportTmpDir;
	}

	public Resource getReportTmpDir() {
		return reportTmpDir;
	}

}
