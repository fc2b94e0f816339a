/*
 * Builds the QuestDB SQL for the channel statistics table: its creation, a time-range search and a
 * sampled search with summed counters. Filters come from the inherited where and channelIdsIn
 * helpers, and this class supplies its own time clause on fetchTime.
 */
package com.valrino.qflex.statistics.dao.questdb.channel;

import com.valrino.qflex.statistics.dao.questdb.AbstractStatisticsStatementGenerator;

public class ChannelStatisticsStatementGenerator extends AbstractStatisticsStatementGenerator {

    /**
     * Column order fixes the indices the DAO's mappers use; fetchTime is the designated timestamp
     * and the table is partitioned by day with WAL.
     */
    public String createTableStatement(String fullTableName) {
        return String.format("""
                create table if not exists %s
                (
                \tuuid UUID, channelId long, channelName varchar,
                \tbytesSent long, bytesReceived long,
                \tbuffersSent long, buffersReceived long, messages long,
                    channelStatus int, subState int,
                    companyId long, qmanagerId long,
                    qmanagerName varchar, qmanagerAlias varchar,
                    mcaJobName varchar, fetchTime timestamp
                )
                timestamp(fetchTime)
                partition by day WAL""", fullTableName);
    }

    /**
     * Sorting by channelId, then fetchTime, returns each channel's rows together in time order.
     */
    public String findQmanagerChannelStatsByDatetimeStatement(
            String fullTableName, long[] channelIds, Long startMs, Long endMs) {
        return String.format("""
                select * from %s
                %s
                order by channelId asc, fetchTime asc""", fullTableName,
                where(channelIdsIn(channelIds), dateTimeClause(startMs, endMs))
        );
    }

    /**
     * The eight selected columns must keep this order for mapSampledRecord.
     */
    public String findSampledQmanagerChannelStatsByDatetimeStatement(
        String fullTableName, long[] channelIds, Long startMs, Long endMs, String sampleValue) {
        return String.format("""
                select channelId, channelName, sum(bytesSent), sum(bytesReceived), sum(buffersSent), sum(buffersReceived), sum(messages), fetchTime
                from %s
                %s
                %s
                """, fullTableName,
                where(channelIdsIn(channelIds), dateTimeClause(startMs, endMs)),
                sampleBy(sampleValue)
        );
    }

    /**
     * Turns millisecond bounds into fetchTime's microseconds and excludes both ends: startMs 2000
     * and endMs 5000 give fetchTime > 2000000 and fetchTime < 5000000.
     */
    @Override
    protected String dateTimeClause(long startMs, long endMs) {
        return String.format("fetchTime > %d and fetchTime < %d", startMs * 1000, endMs * 1000);
    }

}
