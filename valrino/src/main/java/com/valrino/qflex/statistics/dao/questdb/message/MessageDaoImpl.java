/*
 * Stores captured messages in a per-company QuestDB table and reads them back. Writes go through
 * the inherited put methods, which take an exception mapper and use mapBean for each message.
 * Reads resolve the company's table with checkTableBeforeUse, build SQL with the shared statement
 * generator, and turn each result row into a Message with mapRecord. The table's column order, the
 * put sequence in mapBean and the read sequence in mapRecord must agree position by position.
 * Retention is applied by dropping whole daily partitions.
 */
package com.valrino.qflex.statistics.dao.questdb.message;

import com.valrino.qflex.statistics.dao.MessageDao;
import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.dao.questdb.AbstractQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.data.Message;
import com.valrino.qflex.statistics.request.message.FindMessagesRequest;
import com.valrino.qflex.statistics.response.DefaultFindResponse;
import com.valrino.qflex.statistics.response.FindResponse;

import io.questdb.cairo.TableWriter;
import io.questdb.cairo.sql.Record;
import io.questdb.cairo.wal.WalWriter;
import io.questdb.std.Os;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAO for captured messages in a per-company QuestDB WAL table, one row per message.
 */
public class MessageDaoImpl extends AbstractQuestDbDao<Message> implements MessageDao {
    private static final Logger log = LoggerFactory.getLogger(MessageDaoImpl.class);

    /**
     * Builds every SQL string this DAO runs, from the create statement to the search, count and
     * partition-drop statements.
     */
    protected final MessageStatementGenerator statementGenerator = new MessageStatementGenerator();

    public MessageDaoImpl(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
    }

    @Override
    protected String getCreateTableStatement(String fullTableName) {
        // Supplies the create statement for a given full table name; the column list it returns
        // fixes the positions that mapBean and mapRecord use.
        return statementGenerator.createTableStatement(fullTableName);
    }

    @Override
    protected TableWriter.Row mapBean(Message bean, WalWriter writer) {
        // putTime, the designated timestamp, is taken from the clock at write time rather than
        // from the message.
        TableWriter.Row row = writer.newRow(Os.currentTimeMicros());
        // Values go in by column position and must follow the order in
        // MessageStatementGenerator.createTableStatement.
        int i = 0;
        // getMessageId must not be null, because toString is called on it directly and a null
        // would throw before the row is filled.
        row.putUuid(i++, bean.getMessageId().toString());
        row.putVarchar(i++, varcharOrNull(bean.getId()));
        row.putVarchar(i++, varcharOrNull(bean.getData()));
        row.putVarchar(i++, varcharOrNull(bean.getDescription()));
        row.putVarchar(i++, varcharOrNull(bean.getAccountingToken()));
        row.putVarchar(i++, varcharOrNull(bean.getApplicationId()));
        row.putVarchar(i++, varcharOrNull(bean.getApplicationOrigin()));
        row.putInt(i++, bean.getBackoutCount());
        row.putVarchar(i++, varcharOrNull(bean.getCoa()));
        row.putVarchar(i++, varcharOrNull(bean.getCod()));
        row.putInt(i++, bean.getCodePage());
        row.putVarchar(i++, varcharOrNull(bean.getCorrelationId()));
        row.putVarchar(i++, varcharOrNull(bean.getException()));
        row.putVarchar(i++, varcharOrNull(bean.getExpiration()));
        row.putInt(i++, bean.getExpiry());
        row.putVarchar(i++, varcharOrNull(bean.getGroupId()));
        row.putVarchar(i++, varcharOrNull(bean.getMessageFormat()));
        row.putVarchar(i++, varcharOrNull(bean.getMessageType()));
        // The isNan flag goes to the column named isnan at position 18, and mapRecord reads it
        // back with getBool at that same position.
        row.putBool(i++, bean.isNan());
        row.putInt(i++, bean.getOffset());
        row.putBool(i++, bean.isPan());
        row.putBool(i++, bean.isPassCorrelationId());
        row.putVarchar(i++, varcharOrNull(bean.getPersistence()));
        row.putInt(i++, bean.getPriority());
        row.putVarchar(i++, varcharOrNull(bean.getPutApplicationName()));
        row.putVarchar(i++, varcharOrNull(bean.getReplyToQueueName()));
        row.putVarchar(i++, varcharOrNull(bean.getReplyToQmanagerName()));
        row.putVarchar(i++, varcharOrNull(bean.getSegment()));
        row.putInt(i++, bean.getMessageSequenceNumber());
        row.putVarchar(i++, varcharOrNull(bean.getUserId()));
        row.putInt(i++, bean.getMessageFlags());
        row.putInt(i++, bean.getOriginalLength());
        row.putInt(i++, bean.getCharacterSet());
        row.putInt(i++, bean.getEncoding());
        row.putInt(i++, bean.getFeedback());
        row.putLong(i++, bean.getCompanyId());
        row.putLong(i++, bean.getQmanagerId());
        row.putVarchar(i++, varcharOrNull(bean.getQueueName()));
        // The index is not advanced here because no further put follows: the thirty-ninth put
        // lands on position 38, and putTime at 39 comes from newRow.
        row.putLong(i, bean.getQueueId());
        // i++, putTime put automatically as designated
        return row;
    }

    /**
     * Reads a select * row in creation order. queueId is at position 38 and putTime comes last at
     * 39.
     */
    protected Message mapRecord(Record rec) {
        int i = 0;
        // Any added column needs a matching entry in the create statement, in mapBean and here,
        // all at the same position, or every later field shifts.
        return new Message()
                .setMessageId(asUuid(rec, i++))
                .setId(asString(rec, i++))
                .setData(asString(rec, i++))
                .setDescription(asString(rec, i++))
                .setAccountingToken(asString(rec, i++))
                .setApplicationId(asString(rec, i++))
                .setApplicationOrigin(asString(rec, i++))
                .setBackoutCount(rec.getInt(i++))
                .setCoa(asString(rec, i++))
                .setCod(asString(rec, i++))
                .setCodePage(rec.getInt(i++))
                .setCorrelationId(asString(rec, i++))
                .setException(asString(rec, i++))
                .setExpiration(asString(rec, i++))
                .setExpiry(rec.getInt(i++))
                .setGroupId(asString(rec, i++))
                .setMessageFormat(asString(rec, i++))
                .setMessageType(asString(rec, i++))
                .setNan(rec.getBool(i++))
                .setOffset(rec.getInt(i++))
                .setPan(rec.getBool(i++))
                .setPassCorrelationId(rec.getBool(i++))
                .setPersistence(asString(rec, i++))
                .setPriority(rec.getInt(i++))
                .setPutApplicationName(asString(rec, i++))
                .setReplyToQueueName(asString(rec, i++))
                .setReplyToQmanagerName(asString(rec, i++))
                .setSegment(asString(rec, i++))
                .setMessageSequenceNumber(rec.getInt(i++))
                .setUserId(asString(rec, i++))
                .setMessageFlags(rec.getInt(i++))
                .setOriginalLength(rec.getInt(i++))
                .setCharacterSet(rec.getInt(i++))
                .setEncoding(rec.getInt(i++))
                .setFeedback(rec.getInt(i++))
                .setCompanyId(rec.getLong(i++))
                .setQmanagerId(rec.getLong(i++))
                .setQueueName(asString(rec, i++))
                .setQueueId(rec.getLong(i++))
                .setPutTime(asSafeMillis(rec, i++));
    }

    @Override
    public void put(Collection<Message> messages) {
        // Delegates to the inherited put that takes a mapper; a SqlException raised during the
        // write is rethrown as a StatisticsDaoException carrying this message.
        put(messages, se -> new StatisticsDaoException("Message list put failed", se));
    }

    @Override
    public void put(Message message) {
        // Same path as the list overload, but for a single message and with its own failure
        // message.
        put(message, se -> new StatisticsDaoException("Message put failed", se));
    }

    @Override
    public void deleteMessagesOlderThanDays(long companyId, int days) {
        // A zero or negative retention returns early, so it never drops any data.
        if (days <= 0) return;
        String fullTableName = checkTableBeforeUse(companyId);
        // With days = 7, every daily partition whose putTime falls before seven days ago is
        // dropped. Rows are removed a whole day at a time, so the cutoff is not exact to the row.
        String query = statementGenerator.cleanTableStatement(fullTableName, days);
        // The statement is an alter table, so it runs through update rather than through a query
        // that returns rows.
        update(query);
    }

    @Override
    public FindResponse<Message> findMessagesByCompanyQueues(long companyId, long[] queueIds, FindMessagesRequest request) {
        String fullTableName = checkTableBeforeUse(companyId);
        // The query combines the queue and time filter with the request's sorting and then its
        // pagination, so one call returns a single sorted page.
        String query = statementGenerator.findMessagesByCompanyQueuesStatement(fullTableName, queueIds, request);
        // Each result row is turned into a Message by mapRecord, which expects the full select *
        // column order.
        List<Message> messages = findMany(query, this::mapRecord);
        // The total counts the rows of the same queueIds and time window; totalRequestRecords is
        // only the size of this page.
        String countQuery = statementGenerator.findCountStatement(fullTableName, queueIds, request);
        // The count is built from the same where builder as the page query, so both apply the same
        // queue and putTime filters.
        long count = findCount(countQuery);
        // The offset is echoed from the request. For example, a page of 20 at offset 40 out of 95
        // matching rows gives totalRequestRecords 20 and totalRecords 95.
        return new DefaultFindResponse<Message>()
            .setItems(messages)
            .setOffset(request.getPageRequest().getOffset())
            .setTotalRequestRecords(messages.size())
            .setTotalRecords(count);
    }

}
