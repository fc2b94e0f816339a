/*
 * Supplies the queue statistics table definition and a shared no-traffic filter for the queue
 * statement generators.
 */
package com.valrino.qflex.statistics.dao.questdb.queue;

import com.valrino.qflex.statistics.dao.questdb.AbstractStatisticsStatementGenerator;

public class AbstractQueueStatisticsStatementGenerator extends AbstractStatisticsStatementGenerator {

    public String createTableStatement(String fullTableName) {

        // Column order here is a positional contract: mapBean writes and the select-star mapper
        // reads by index, so inserting or reordering columns shifts indexes in both. modifiedTime
        // is the designated timestamp, partitions are per day and the table uses WAL.
        return String.format("create table if not exists %s\n" + "(\n" +
                "\tuuid UUID, queueId long, queueName varchar,\n" +
                "\tmessagesIn long, messagesOut long,\n" +
                "\tthroughput long, highDepth long,\n" +
                "    companyId long, qmanagerId long,\n" +
                "    qmanagerName varchar, qmanagerAlias varchar,\n" +
                "    fetchStartTime timestamp, fetchEndTime timestamp, timeSinceReset long,\n" +
                "    modifiedTime timestamp\n" + // write time, the designated timestamp
                ")\n" + "timestamp(modifiedTime)\n" + "partition by day WAL", fullTableName);
    }

    protected String noZeroDataClause() {
        // Only rows where the queue had some traffic
        return "(messagesIn != 0 or messagesOut != 0)";
    }
}
