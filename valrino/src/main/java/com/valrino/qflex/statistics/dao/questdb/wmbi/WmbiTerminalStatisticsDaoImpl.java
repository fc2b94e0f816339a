/*
 * Stores terminal invocation statistics in a QuestDB WAL table and reads them back through the
 * shared QuestDB DAO base. Writes go through put, where the base class has mapBean fill a WAL row.
 * Reads come back through mapRecord. Both walk the columns by position, in the order the
 * generator's create statement declares them. update picks the tenant's table and runs a generated
 * SQL update that matches rows by uuid.
 */
package com.valrino.qflex.statistics.dao.questdb.wmbi;

import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.dao.WmbiTerminalStatisticsDao;
import com.valrino.qflex.statistics.dao.questdb.AbstractQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.data.WmbiTerminalStat;

import io.questdb.cairo.TableWriter;
import io.questdb.cairo.wal.WalWriter;
import io.questdb.griffin.SqlException;
import io.questdb.std.Os;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The implementation of the WmbiTerminalStatisticsDao interface using QuestDb back-end storage.
 */
public class WmbiTerminalStatisticsDaoImpl  extends AbstractQuestDbDao<WmbiTerminalStat> implements WmbiTerminalStatisticsDao {

    private static final Logger log = LoggerFactory.getLogger(WmbiTerminalStatisticsDaoImpl.class);

    /**
     * Builds the create and update SQL text that this DAO runs.
     */
    protected final WmbiTerminalStatisticsStatementGenerator statementGenerator;

    /**
     * Constructs an instance of the object
     *
     * @param engine QuestDb cairo engine
     * @param tableName name of the table to use for operations.
     */
    public WmbiTerminalStatisticsDaoImpl(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
        statementGenerator = new WmbiTerminalStatisticsStatementGenerator();
    }

    @Override
    protected TableWriter.Row mapBean(WmbiTerminalStat bean, WalWriter writer) {
        // The row timestamp fills the designated modifiedTime column with the current time in
        // microseconds, so it records when the row was written rather than a bean value.
        TableWriter.Row row = writer.newRow(Os.currentTimeMicros());
        int i = 0;
        row.putUuid(i++, bean.getUuid().toString());

        row.putLong(i++, bean.getWmbiTerminalId());
        row.putLong(i++, bean.getWmbiSnapshotId());
        row.putLong(i++, bean.getInvocations());
        // Bean times are in milliseconds and QuestDB timestamps in microseconds, so 1500 ms is
        // stored as 1,500000. A null time leaves the column unset.
        if ( bean.getSnapshotStartTm() != null ) {
            row.putTimestamp(i, bean.getSnapshotStartTm() * 1000L);
        }
        // The index advances outside the if, so companyId stays at position 6 whether or not the
        // time was written.
        i++;
        if ( bean.getSnapshotEndTm() != null ) {
            row.putTimestamp(i, bean.getSnapshotEndTm() * 1000L);
        }
        i++;
        row.putLong(i++, bean.getCompanyId());

        return row;
    }

    @Override
    protected String getCreateTableStatement(String name) {
        return statementGenerator.createTableStatement(name);
    }

    /**
     * Reads columns by position, so it relies on the query returning them in creation order. The
     * trailing modifiedTime column is not read.
     */
    protected WmbiTerminalStat mapRecord(io.questdb.cairo.sql.Record rec) {
        int i = 0;
        return new WmbiTerminalStat()
                .setUuid(asUuid(rec, i++))
                .setWmbiTerminalId(rec.getLong(i++))
                .setWmbiSnapshotId(rec.getLong(i++))
                .setInvocations(rec.getLong(i++))
                .setSnapshotStartTm(asSafeMillis(rec, i++))
                .setSnapshotEndTm(asSafeMillis(rec, i++))
                .setCompanyId(rec.getLong(i++));
    }

    @Override
    public void put(WmbiTerminalStat stat) {
        put(stat, this::mapStatisticsDaoException);
    }

    private StatisticsDaoException mapStatisticsDaoException(SqlException se) {
        return new StatisticsDaoException("WmbiTerminalStat put failed", se);
    }

    @Override
    public void update(WmbiTerminalStat stat) {
        // The tenant id selects the table, and the generated statement changes only invocations in
        // the row whose uuid matches.
        String tableName = checkTableBeforeUse(stat.getMultitenantId());
        String statement = statementGenerator.updateTerminalStatStatement(tableName, stat);
        update(statement);
    }
}
