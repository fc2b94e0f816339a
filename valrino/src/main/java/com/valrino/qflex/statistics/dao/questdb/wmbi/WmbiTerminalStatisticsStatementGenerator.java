package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.data.WmbiTerminalStat;

/**
 * Generates simple SQL statements, typically to be parameterized with tenant Id to form a fully qualified
 * QuestDb query executable by the underlying Cairo Engine.
 */
public class WmbiTerminalStatisticsStatementGenerator extends AbstractWmbiStatementGenerator {


    /**
     * Generates the statement creating the terminal statistics table if it does not exist.
     */
    public String createTableStatement(String fullTableName) {
         // This column order is the index order used by mapBean and mapRecord. modifiedTime is the
         // designated timestamp, filled from the row write time, and it drives the daily
         // partitions.
         return String.format("create table if not exists %s\n" +
                 "(\n" +
                 "\tuuid UUID, wmbiTerminalId long, wmbiSnapshotId long,\n" +
                 "    invocations long,\n" +
                 "    snapshotStartTm timestamp, snapshotEndTm timestamp,\n" +
                 "    companyId long, modifiedTime timestamp\n" +
                 ")\n" +
                 "timestamp(modifiedTime)\n" +
                 "partition by day WAL", fullTableName);
     }

    /**
     * Generates a statement to update statistical information
     * in an existing row. Only values provided in the update object are updated
     * in the row.
     */
     public String updateTerminalStatStatement(String fullTableName, WmbiTerminalStat update) {
         // Rows are matched by uuid only, so every row carrying that uuid receives the new value.
         return String.format("update %s\n%s\nwhere uuid = '%s'", fullTableName,
                 combineUpdates(
                         wrapLongUpdate(update::getInvocations, "invocations") ),
                                update.getUuid());
     }
}
