package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.data.WmbiThreadStat;

/**
 * Generates simple SQL statements, typically to be parameterized with tenant Id to form a fully qualified
 * QuestDb query executable by the underlying Cairo Engine.
 */
public class WmbiThreadStatisticsStatementGenerator extends AbstractWmbiStatementGenerator {


    /**
     * Generates the statement creating the thread statistics table if it does not exist.
     */
    public String createTableStatement(String fullTableName) {
         // This column order is the positional contract for mapBean and mapRecord in
         // WmbiThreadStatisticsDaoImpl. modifiedTime is set from the write time, is the designated
         // timestamp and splits partitions by day.
         return String.format("create table if not exists %s\n" +
                 "(\n" +
                 "\tuuid UUID, wmbiFlowId long, wmbiFlowName varchar, wmbiExecGroupId long, wmbiExecGroupName varchar, wmbiSnapshotId long,\n" +
                 "\tseqNo long, inMsgs long, elapsedTm long,\n" +
                 "\tcpuTm long, cpuTmWaitInMsg long, elapsedTmWaitInMsg long,\n" +
                 "\tinMsgsSize long, maxInMsgsSize long, minInMsgsSize long,\n" +
                 "    snapshotStartTm timestamp, snapshotEndTm timestamp,\n" +
                 "    wmbiBrokerId long, companyId long,\n" +
                 "    modifiedTime timestamp\n" +
                 ")\n" +
                 "timestamp(modifiedTime)\n" +
                 "partition by day WAL", fullTableName);
     }

     /**
      * All columns are returned so mapRecord can read them by position. Rows come ordered by flow,
      * then by snapshot start and end.
      */
     public String findByFlowIdStatement(String fullTableName, long wmbiFlowId, Long startTm, Long endTm) {
         String dateTimeClause = snapshotTimeClause(startTm, endTm);
         return String.format("select * from %s\n%s\norder by wmbiFlowId, snapshotStartTm, snapshotEndTm",
                   fullTableName, where(wmbiFlowIdsIn(wmbiFlowId), dateTimeClause));
     }

    /**
     * Generates a statement to update statistical information
     * in an existing row. Only values provided in the update object are updated
     * in the row.
     */
     public String updateThreadStatStatement(String fullTableName, WmbiThreadStat update) {
         // The uuid is placed inside quotes directly in the statement text. Every row carrying
         // that uuid is updated.
         return String.format("update %s\n%s\nwhere uuid = '%s'", fullTableName,
                 combineUpdates(
                     wrapLongUpdate(update::getInMsgs, "inMsgs"),
                     wrapLongUpdate(update::getElapsedTm, "elapsedTm"),
                     wrapLongUpdate(update::getCpuTm, "cpuTm"),
                     wrapLongUpdate(update::getCpuTmWaitInMsg, "cpuTmWaitInMsg"),
                     wrapLongUpdate(update::getElapsedTmWaitInMsg, "elapsedTmWaitInMsg"),

                     wrapLongUpdate(update::getInMsgsSize, "inMsgsSize"),
                     wrapLongUpdate(update::getMaxInMsgsSize, "maxInMsgsSize"),
                     wrapLongUpdate(update::getMinInMsgsSize, "minInMsgsSize")
                      ), update.getUuid().toString());
     }

    /**
     * Generates a query summing cpu time, message counts and message sizes per flow
     * for one broker, using the latest row of each uuid.
     */
     public String flowStatsSummaryStatement(String fullTableName, long wmbiBrokerId, Long startTimeMs, Long endTimeMs) {
         // latest on modifiedTime partition by uuid keeps only the newest row of each uuid before
         // summing, so a uuid written several times counts once. For example, two rows for one
         // uuid with inMsgs 5 and then 8 contribute 8, not 13.
         return String.format("select wmbiFlowId, wmbiFlowName, wmbiExecGroupId, wmbiExecGroupName, sum(cpuTm), sum(inMsgs), sum(inMsgsSize)\n" +
                 "from %s\n" +
                 "%s\n" +
                 "latest on modifiedTime partition by uuid\n" +
                 "order by wmbiFlowId", fullTableName,
                where(String.format("wmbiBrokerId = %d",wmbiBrokerId), snapshotTimeClause(startTimeMs, endTimeMs))
         );
     }
}
