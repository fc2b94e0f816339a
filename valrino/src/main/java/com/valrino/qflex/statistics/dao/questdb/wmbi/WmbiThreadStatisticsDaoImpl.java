/*
 * Stores per-flow thread statistics in a QuestDB WAL table, whose name comes from the tenant or
 * company id, and queries them back. put has the base class call mapBean to fill a WAL row.
 * findByFlowId builds a select filtered by flow id and snapshot time and turns each record into a
 * bean with mapRecord. Both mappers address columns by position, following the order in the
 * generator's create statement. update runs a generated SQL update that matches the row by uuid
 * and sets the counter and size columns.
 */
package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.dao.WmbiThreadStatisticsDao;
import com.valrino.qflex.statistics.dao.questdb.AbstractQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.data.WmbiThreadStat;

import io.questdb.cairo.TableWriter;
import io.questdb.cairo.wal.WalWriter;
import io.questdb.griffin.SqlException;
import io.questdb.std.Os;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The implementation of the WmbiThreadStatisticsDao interface using QuestDb back-end storage.
 */
public class WmbiThreadStatisticsDaoImpl extends AbstractQuestDbDao<WmbiThreadStat> implements WmbiThreadStatisticsDao {

    private static final Logger log = LoggerFactory.getLogger(WmbiThreadStatisticsDaoImpl.class);

    /**
     * Builds the create, find and update SQL text that this DAO runs.
     */
    protected final WmbiThreadStatisticsStatementGenerator statementGenerator;

    /**
     * Constructs an instance of the object
     *
     * @param engine QuestDb cairo engine
     * @param tableName name of the table to use for operations.
     */
    public WmbiThreadStatisticsDaoImpl(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
        statementGenerator = new WmbiThreadStatisticsStatementGenerator();
    }

    @Override
    protected TableWriter.Row mapBean(WmbiThreadStat bean, WalWriter writer) {
        // The row timestamp is the designated modifiedTime column, which is last at position 19.
        // It is stamped with the current time in microseconds, so each write records when it
        // happened.
        TableWriter.Row row = writer.newRow(Os.currentTimeMicros());
        int i = 0;
        row.putUuid(i++, bean.getUuid().toString());

        row.putLong(i++, bean.getWmbiFlowId());
        // The name columns go through varcharOrNull, so a missing name is written via that helper
        // rather than passed straight to putVarchar.
        row.putVarchar(i++, varcharOrNull(bean.getWmbiFlowName()));
        row.putLong(i++, bean.getWmbiExecGroupId());
        row.putVarchar(i++, varcharOrNull(bean.getWmbiExecGroupName()));
        row.putLong(i++, bean.getWmbiSnapshotId());
        row.putLong(i++, bean.getSeqNo());

        row.putLong(i++, bean.getInMsgs());
        row.putLong(i++, bean.getElapsedTm());
        row.putLong(i++, bean.getCpuTm());
        row.putLong(i++, bean.getCpuTmWaitInMsg());
        row.putLong(i++, bean.getElapsedTmWaitInMsg());

        row.putLong(i++, bean.getInMsgsSize());
        row.putLong(i++, bean.getMaxInMsgsSize());
        row.putLong(i++, bean.getMinInMsgsSize());

        // Millisecond bean times are scaled to QuestDB microseconds, for example 2000 ms becomes
        // 2,000000. A null leaves the column unset.
        if ( bean.getSnapshotStartTm() != null ) {
            row.putTimestamp(i, bean.getSnapshotStartTm() * 1000L);
        }
        // Incrementing outside the if keeps wmbiBrokerId at 17 and companyId at 18 even when a
        // time is null.
        i++;
        if ( bean.getSnapshotEndTm() != null ) {
            row.putTimestamp(i, bean.getSnapshotEndTm() * 1000L);
        }
        i++;

        row.putLong(i++, bean.getWmbiBrokerId());
        row.putLong(i++, bean.getCompanyId());

        return row;
    }

    @Override
    protected String getCreateTableStatement(String name) {
        return statementGenerator.createTableStatement(name);
    }

    /**
     * Reads all 20 columns in creation order, including modifiedTime, which asSafeMillis turns
     * back into milliseconds. A change to the table layout must be mirrored here and in mapBean.
     */
    protected WmbiThreadStat mapRecord(io.questdb.cairo.sql.Record rec) {
        int i = 0;
        return new WmbiThreadStat()
                .setUuid(asUuid(rec, i++))
                .setWmbiFlowId(rec.getLong(i++))
                .setWmbiFlowName(asString(rec, i++))
                .setWmbiExecGroupId(rec.getLong(i++))
                .setWmbiExecGroupName(asString(rec, i++))
                .setWmbiSnapshotId(rec.getLong(i++))
                .setSeqNo(rec.getLong(i++))
                .setInMsgs(rec.getLong(i++))
                .setElapsedTm(rec.getLong(i++))
                .setCpuTm(rec.getLong(i++))
                .setCpuTmWaitInMsg(rec.getLong(i++))
                .setElapsedTmWaitInMsg(rec.getLong(i++))

                .setInMsgsSize(rec.getLong(i++))
                .setMaxInMsgsSize(rec.getLong(i++))
                .setMinInMsgsSize(rec.getLong(i++))

                .setSnapshotStartTm(asSafeMillis(rec, i++))
                .setSnapshotEndTm(asSafeMillis(rec, i++))

                .setWmbiBrokerId(rec.getLong(i++))
                .setCompanyId(rec.getLong(i++))
                .setModifiedTime(asSafeMillis(rec, i++));
    }

    @Override
    public void put(WmbiThreadStat stat) {
        put(stat, this::mapStatisticsDaoException);
    }

    private StatisticsDaoException mapStatisticsDaoException(SqlException se) {
        return new StatisticsDaoException("WmbiThreadStat put failed", se);
    }

    @Override
    public List<WmbiThreadStat> findByFlowId(long companyId, long wmbiFlowId, Long startMs, Long endMs) {
        // The company id picks the table. The rows come back ordered by flow id, then snapshot
        // start and end, with startMs and endMs handed to the generator's snapshot time clause.
        String tableName = checkTableBeforeUse(companyId);
        String query = statementGenerator.findByFlowIdStatement(tableName, wmbiFlowId, startMs, endMs);
        return findMany(query, this::mapRecord);
    }

    @Override
    public void update(WmbiThreadStat stat) {
        // The table comes from the stat's tenant id, and the row is located by its uuid, so the
        // bean must carry both.
        String tableName = checkTableBeforeUse(stat.getMultitenantId());
        String statement = statementGenerator.updateThreadStatStatement(tableName, stat);
        update(statement);
    }
}
