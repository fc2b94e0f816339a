/*
 * Fetches one application's statistics summary for the transfer object's time range, optionally
 * limited to a set of destination ids, and stores it back together with the application record. If
 * the transfer object carries a report, a CreateReportCommand is run to save it before the summary
 * is set.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.ApplicationReportByTimeTO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.statistics.data.ApplicationStatsSummaryManagerBean;
import com.valrino.qflex.statistics.service.ApplicationStatisticsService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.valrino.api.command.CommandException;

public class ApplicationReportByTimeCommand extends StatisticsBasedReportCommand
{

    private final ApplicationReportByTimeTO to;
    private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();
    private ApplicationStatisticsService statisticsService = DaoFactory.getApplicationStatisticsService();

    @Override
    public void execute() throws CommandException
    {
	    // Destination ids are deduplicated into a set; a null array stays null and is passed on as
	    // null.
	    Set<Long> destinationIds = this.to.getDestination_ids() == null ? null : new HashSet<>(Arrays.asList(this.to.getDestination_ids()));

		ApplicationStatsSummaryManagerBean qstatsSummary = statisticsService.findApplicationStatsSummaryByDatetime(this.to.getCompany_id(),
				this.to.getApplication_id(), destinationIds, this.to.getStartTime(), this.to.getEndTime());

		Application application = applicationDao.findByPK(to.getApplication_id());
		to.setApplication(application);

		// Only a report on the transfer object triggers saving; the statistics query has already
		// run either way.
		if (to.getReport() != null) {
			CreateReportCommand cmd = new CreateReportCommand(to.getReport());
			cmd = (CreateReportCommand) cmd.run();
		}

		to.setStatisticsSummary(qstatsSummary);

	}
    
    
	public ApplicationReportByTimeCommand(ApplicationReportByTimeTO to)
    {
    	this.to = to;
    }

	public ApplicationReportByTimeTO getTo() {
		return to;
	}

}
