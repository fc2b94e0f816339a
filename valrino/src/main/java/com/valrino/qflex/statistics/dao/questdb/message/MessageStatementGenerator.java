package com.valrino.qflex.statistics.dao.questdb.message;

import com.valrino.qflex.statistics.dao.questdb.AbstractStatisticsStatementGenerator;
import com.valrino.qflex.statistics.request.message.FindMessagesRequest;

public class MessageStatementGenerator extends AbstractStatisticsStatementGenerator {

    public String createTableStatement(String fullTableName) {
        return String.format("""
                create table if not exists %s
                (
                \tmessageId UUID, id varchar, data varchar, description varchar,
                \taccountingToken varchar, applicationId varchar, applicationOrigin varchar,
                \tbackoutCount int, coa varchar, cod varchar, codePage int, correlationId varchar,
                \texception varchar, expiration varchar, expiry int, groupId varchar,
                \tmessageFormat varchar, messageType varchar, isnan boolean, offset int,
                \tpan boolean, passCorrelationId boolean, persistence varchar,
                \tpriority int, putApplicationName varchar,
                \treplyToQueueName varchar, replyToQmanagerName varchar, segment varchar,
                \tmessageSequenceNumber int, userId varchar, messageFlags int, originalLength int,
                \tcharacterSet int, encoding int, feedback int,
                \tcompanyId long, qmanagerId long, queueName varchar, queueId long,
                \tputTime timestamp
                )
                timestamp(putTime)
                partition by day WAL""", fullTableName);
    }

    /**
     * Data is removed a whole daily partition at a time, not row by row. Math.abs keeps the offset
     * in the past even when a negative count is passed; with days = 7 the cutoff is seven days
     * before now.
     */
    public String cleanTableStatement(String fullTableName, int days) {
        return String.format("""
                alter table %s drop partition where putTime < dateadd('d', -%d, now())""",
                fullTableName, Math.abs(days));
    }

    public String findCountStatement(String fullTableName, long[] queueIds, FindMessagesRequest request) {
        return String.format("select count() from %s %s", fullTableName, messagesWhere(queueIds, request));
    }

    public String findMessagesByCompanyQueuesStatement(String fullTableName, long[] queueIds, FindMessagesRequest request) {
        // The where clause follows a space; the sorting and pagination strings supply their own
        // leading whitespace, and the limit comes last.
        return String.format("""
                select * from %s %s%s%s""",
                fullTableName,
                messagesWhere(queueIds, request),
                adjustSorting(request.getSortRequest()),
                adjustPagination(request.getPageRequest())
        );
    }

    /**
     * The conditions of a message search, which its count shares. Request bounds are milliseconds
     * and putTime is microseconds, hence the multiplication by 1000. Both bounds are strict, and a
     * null bound gives a null clause instead of a condition.
     */
    private String messagesWhere(long[] queueIds, FindMessagesRequest request) {
        String from = request.getPutTimeFrom() == null ? null : String.format("putTime > %d", request.getPutTimeFrom() * 1000);
        String to = request.getPutTimeTo() == null ? null : String.format("putTime < %d", request.getPutTimeTo() * 1000);
        return where(queueIdsIn(queueIds), from, to);
    }

}
