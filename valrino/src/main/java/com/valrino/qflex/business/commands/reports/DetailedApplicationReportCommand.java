/*
 * Loads raw and sampled statistics for one application over a time range, plus the application
 * record, into the transfer object. For a report that is not a date-time report, the range keeps
 * its length but is moved so that it ends at the current time.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.DetailedApplicationReportTO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.statistics.service.ApplicationStatisticsService;

import org.valrino.api.command.CommandException;

public class DetailedApplicationReportCommand extends StatisticsBasedReportCommand
{
    private final DetailedApplicationReportTO to;
    private ApplicationStatisticsService statisticsService = DaoFactory.getApplicationStatisticsService();
    private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();

    public DetailedApplicationReportCommand(DetailedApplicationReportTO to)
    {
        this.to = to;
    }

    @Override
    public void execute() throws CommandException
    {

        if ( !to.isDateTimeReport() )
        {
            long startMillis = to.getStartTime();
            long endMillis = to.getEndTime();
            // A positive end time is required; with an end of zero or less the stored range is
            // used unchanged. For example, start 1,000 and end 4,600,000 give a difference of
            // 4,599,000 ms, so the new range covers the 4,599,000 ms up to now.
            if ( endMillis > 0 )
            {
                long difference = endMillis - startMillis;
                endMillis = System.currentTimeMillis();
                startMillis = endMillis - difference;
                // The shifted times are written back so that both statistics queries below use
                // them.
                to.setStartTime( startMillis );
                to.setEndTime( endMillis );
            }
        }

        to.setStatistics( statisticsService.findApplicationStatsByDatetime( to.getCompany_id(), to.getApplication_id(), to.getStartTime(), to.getEndTime() ) );
        to.setSampledStatistics( statisticsService.findSampledApplicationStatsByDatetime( to.getCompany_id(), to.getApplication_id(), to.getStartTime(), to.getEndTime() ) );
        Application application = applicationDao.findByPK( to.getApplication_id() );
        to.setApplication( application );
    }

    public DetailedApplicationReportTO getTo()
    {
        return to;
    }

}
