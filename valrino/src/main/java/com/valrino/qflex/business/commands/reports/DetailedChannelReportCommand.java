/*
 * Loads one channel with its qmanager, then that channel's raw and sampled statistics over a time
 * range, into the transfer object. The company id for the statistics queries comes from the
 * channel's qmanager. The single channel id is wrapped in a one-element array for each query. For
 * a report that is not a date-time report, the range keeps its length but is shifted to end at the
 * current time.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.DetailedChannelReportTO;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.statistics.service.ChannelStatisticsService;

import org.valrino.api.command.CommandException;

public class DetailedChannelReportCommand extends StatisticsBasedReportCommand
{
    private final DetailedChannelReportTO to;
    private ChannelStatisticsService statisticsService = DaoFactory.getChannelStatisticsService();
    private ChannelDAO channelDao = DaoFactory.getChannelDao();
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

    @Override
    public void execute() throws CommandException
    {
        Channel channel = channelDao.findByPK( to.getChannelId() );
        // The qmanager lookup depends on the channel found above and supplies the company id for
        // both statistics queries.
        Qmanager qmanager = qmanagerDao.findByPK( channel.getQmanager_id() );
        channel.setQmanager(qmanager);
        
        if ( !to.isDateTimeReport() )
        {
            // These boxed Longs are unboxed for the comparison and the subtraction, so a null
            // start or end time throws a NullPointerException.
            Long startMillis = to.getStartTime();
            Long endMillis = to.getEndTime();
            if ( endMillis > 0 )
            {
                // This is the same shift as in the application report: the window length is kept
                // and its end is moved to now, but only when the end is positive.
                long difference = endMillis - startMillis;
                endMillis = System.currentTimeMillis();
                startMillis = endMillis - difference;
                to.setStartTime( startMillis );
                to.setEndTime( endMillis );
            }
        }

        to.setStatistics( statisticsService.findChannelsStatisticsByDatetime( qmanager.getCompany_id(), new long[]{to.getChannelId()}, to.getStartTime(), to.getEndTime() ) );
        to.setSampledStatistics( statisticsService.findSampledChannelsStatisticsByDatetime( qmanager.getCompany_id(), new long[]{to.getChannelId()}, to.getStartTime(), to.getEndTime() ) );
        to.setChannel( channel );
    }

    public DetailedChannelReportCommand( DetailedChannelReportTO to )
    {
        this.to = to;
    }

    public DetailedChannelReportTO getTo()
    {
        return to;
    }

}
