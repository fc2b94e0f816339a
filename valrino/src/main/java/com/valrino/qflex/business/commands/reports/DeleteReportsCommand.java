/*
 * Deletes a set of reports together with their mail schedules for a company. execute finds every
 * ReportSchedule whose report_id is among the given ids and removes each one's scheduled mail job.
 * It then deletes those schedule records and finally the reports themselves.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.business.daos.ReportScheduleDAO;
import com.valrino.qflex.data.ReportSchedule;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.sql.criteria.Criteria;

public class DeleteReportsCommand extends QflexCommand
{
	private Long[] reportIds;
	private ReportDAO reportDao = DaoFactory.getReportDao();
	private ReportScheduleDAO reportScheduleDao = DaoFactory.getReportScheduleDao();
	private MailReportSchedulerService mailReportSchedulerService;
	private long companyId;
	public DeleteReportsCommand(long companyId, MailReportSchedulerService mailReportSchedulerService, Long[] reportIds)
	{
		this.companyId = companyId;
		this.reportIds = reportIds;
		this.mailReportSchedulerService = mailReportSchedulerService;
	}
	
	@Override
	public void execute() throws CommandException
	{
		// A null or empty id array makes the command do nothing.
		if (reportIds != null && reportIds.length > 0) 
		{

            RecordMetadata rmd = DormUtil.getRecordMetadata(ReportSchedule.class);
            CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
            // One IN criteria on report_id is built once and reused for both the lookup and the
            // delete, so both steps touch the same schedule rows.
            Criteria crit = queryBuilder.getInCriteria("report_id", reportIds);
            List<ReportSchedule> reportSchedules = reportScheduleDao.findRecords(rmd, crit );
            for ( ReportSchedule obj : reportSchedules )
            {
                // Jobs are removed before the schedule rows are deleted, because the job ids come
                // from the rows found above.
                mailReportSchedulerService.deleteJob( companyId, obj.getId() );
            }
            reportScheduleDao.deleteRecords( rmd, crit );
			// Reports are deleted last, after the schedules that refer to them.
			reportDao.deleteReports(reportIds);
		}
	}
}
