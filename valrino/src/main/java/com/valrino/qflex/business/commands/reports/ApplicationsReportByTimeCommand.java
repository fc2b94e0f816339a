/*
 * Fetches a combined statistics summary for several of a company's applications over the transfer
 * object's start and end times and stores it back. computeApplicationIds either keeps the ids the
 * caller chose or expands them to every application of the company. A report on the transfer
 * object is saved through CreateReportCommand before the summary is set.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationsReportByTimeTO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.statistics.data.ApplicationsStatsSummaryManagerBean;
import com.valrino.qflex.statistics.service.ApplicationStatisticsService;

import java.util.Arrays;
import java.util.List;

import org.valrino.api.command.CommandException;

public class ApplicationsReportByTimeCommand extends StatisticsBasedReportCommand
{

    private final ApplicationsReportByTimeTO to;
    private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();
    private ApplicationStatisticsService statisticsService = DaoFactory.getApplicationStatisticsService();

    @Override
    public void execute() throws CommandException
    {
		Long[] appIds = computeApplicationIds(to.getCompany_id(), to.getApplication_ids());
		long startMillis = to.getStartTime();
		long endMillis = to.getEndTime();
		ApplicationsStatsSummaryManagerBean qstatsSummary = statisticsService.findApplicationsStatsSummaryByDatetime(to.getCompany_id(),
				appIds, startMillis, endMillis);

		if (to.getReport() != null) {
			CreateReportCommand cmd = new CreateReportCommand(to.getReport());
			cmd = (CreateReportCommand) cmd.run();
		}
		to.setStatisticsSummary(qstatsSummary);
	}


	/**
	 * Falls back to all of the company's applications when the given array is null, empty or
	 * contains -1. For example, {3, -1} yields every application id, while {3, 7} is returned
	 * unchanged. A company with no applications, or a null list from the DAO, yields an empty
	 * array.
	 */
	private Long[] computeApplicationIds(long companyId, Long[] defaultApplicationIds) throws CommandException {
		if (defaultApplicationIds != null && defaultApplicationIds.length > 0) {
			boolean useAll = Arrays.asList(defaultApplicationIds).contains(-1L); // special flag for all applications
			if (!useAll) {
				return defaultApplicationIds;
			}
		}
		List<Application> applications = applicationDao.findApplicationsByCompany(companyId);
		if (applications == null || applications.isEmpty()) {
			return new Long[0];
		}
		return applications.stream().map(Application::getApplication_id).toArray(Long[]::new);
	}

	public ApplicationsReportByTimeTO getTO()
	{
	    return to;
	}

	public ApplicationsReportByTimeCommand( ApplicationsReportByTimeTO to)
    {
    	this.to = to;
    }

}
