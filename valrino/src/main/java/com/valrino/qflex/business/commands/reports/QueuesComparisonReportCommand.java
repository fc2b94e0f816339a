/*
 * Loads a statistics summary for selected queues of one queue manager over the requested window
 * and stores it in the transfer object. The window is used as given.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.QueuesComparisonReportTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.service.QmanagerStatisticsService;

import java.util.Arrays;

import org.valrino.api.command.CommandException;

public class QueuesComparisonReportCommand extends StatisticsBasedReportCommand {
    
    private final QueuesComparisonReportTO to;
   
    private QmanagerStatisticsService statisticsService = DaoFactory.getQmanagerStatisticsService();
    
    /**
     * The queue id array must be non-null because it is streamed directly. Duplicate ids are
     * removed before the query.
     */
    @Override
    public void execute() throws CommandException {
        
        // find data
        to.setStatisticsSummary(statisticsService.findQmanagerStatsSummaryByDatetime(to.getCompany_id(),
                to.getQmanager_id(), Arrays.stream(to.getQueue_ids()).distinct().mapToLong(Long::longValue).toArray(),
                to.getStartTime(), to.getEndTime()));
        
    }

    public QueuesComparisonReportTO getTO() {
        return to;
    }
    
    public QueuesComparisonReportCommand(QueuesComparisonReportTO to) {
        this.to = to;
    }

}
