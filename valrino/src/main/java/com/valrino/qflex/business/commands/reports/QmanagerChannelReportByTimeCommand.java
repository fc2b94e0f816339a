/*
 * Builds a per-channel statistics summary for one queue manager over a time window. The manager
 * record is loaded first, because its name labels the summary and its id and company drive the
 * channel statistics query. The channel ids come from the request or, if none are given, from the
 * manager's enabled channels. The window may be moved to end now before the query runs. Each
 * returned statistics row is added to the summary. If the request carries a report definition, it
 * is saved before the summary and manager are written to the transfer object.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.QmanagerChannelReportByTimeTO;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.statistics.data.ChannelStatistics;
import com.valrino.qflex.statistics.data.QmanagerChannelStatsSummaryBean;
import com.valrino.qflex.statistics.service.ChannelStatisticsService;

import java.util.Arrays;
import java.util.List;

import org.valrino.api.command.CommandException;

public class QmanagerChannelReportByTimeCommand extends StatisticsBasedReportCommand {

    private final QmanagerChannelReportByTimeTO to;

    private ChannelStatisticsService statisticsService = DaoFactory.getChannelStatisticsService();
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private ChannelDAO channelDao = DaoFactory.getChannelDao();

    @Override
    public void execute() throws CommandException {

        Qmanager qmanager = qmanagerDao.findByPK(to.getQmanager_id());

        // find data
        QmanagerChannelStatsSummaryBean channelsSummary = new QmanagerChannelStatsSummaryBean()
                .setQmanagerId(to.getQmanager_id())
                .setQmanagetName(qmanager.getQmanager_nm());
        List<ChannelStatistics> channelStatsSummary = findChannelStatistics(qmanager);
        channelStatsSummary.forEach(channelsSummary::add);

        if(to.getReport() != null) {
            // Saving the report definition happens only when one is present.
            CreateReportCommand cmd = new CreateReportCommand(to.getReport());
            cmd = (CreateReportCommand) cmd.run();
        }

        // write data
        to.setStatisticsSummary(channelsSummary);
        to.setQmanager(qmanager);

    }

    /**
     * Reads the original window into locals before any shift, picks the channel ids, and then
     * queries with the window as finally stored in the transfer object.
     */
    private List<ChannelStatistics> findChannelStatistics(Qmanager qmanager) throws CommandException {
        final long startMillis = to.getStartTime();
        final long endMillis = to.getEndTime();
        final long[] chIds;
        if (to.getChannel_ids() == null || to.getChannel_ids().length == 0) {
            chIds = computeChannelIds(qmanager.getQmanager_id());
        } else {
            // Requested ids arrive as strings and are parsed as decimal longs, so a non-numeric
            // entry throws NumberFormatException. Duplicate ids are dropped.
            chIds = Arrays.stream(to.getChannel_ids()).mapToLong(Long::parseLong).distinct().toArray();
        }

        long newStartMillis = startMillis;
        long newEndMillis = endMillis;

        // For a relative report with a positive end, the window keeps its length but ends at the
        // current time. For example, a 30-minute span becomes now minus 30 minutes to now.
        if (!to.isDateTimeReport()) {
            if (endMillis > 0) {
                long difference = endMillis - startMillis;
                newEndMillis = System.currentTimeMillis();
                newStartMillis = newEndMillis - difference;
                to.setStartTime(newStartMillis);
                to.setEndTime(newEndMillis);
            }
        }
        // The company comes from the loaded manager, not from the transfer object.
        return statisticsService.findChannelsStatisticsByDatetime(qmanager.getCompany_id(), chIds, to.getStartTime(), to.getEndTime());
    }
    
    /**
     * Returns an empty array when the manager has no enabled channels.
     */
    private long[] computeChannelIds(long qManagerId) throws CommandException {
        List<Channel> channels = channelDao.findAllChannelsByQmanager(qManagerId, ObjectStatusEnum.ENABLED);
        if (channels == null || channels.isEmpty()) {
            return new long[0];
        }
        return channels.stream().mapToLong(Channel::getChannel_id).toArray();
    }

    public QmanagerChannelReportByTimeCommand(QmanagerChannelReportByTimeTO to) {
        this.to = to;
    }

    public QmanagerChannelReportByTimeTO getTo() {
        return to;
    }

}
