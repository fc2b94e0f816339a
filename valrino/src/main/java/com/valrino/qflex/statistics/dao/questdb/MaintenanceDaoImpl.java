/*
 * Maintains QuestDB WAL tables directly on the engine: it lists them with their transaction
 * counters, resumes a suspended one, and cleans up tables. Cleanup runs a query from
 * MaintenanceStatementGenerator whose result rows are themselves SQL statements, then runs each of
 * them as an update. The class extends nothing and holds its own context, query and update
 * helpers. Every update drains the WAL apply job before it returns.
 */
package com.valrino.qflex.statistics.dao.questdb;

import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.data.WalTableInfo;

import io.questdb.cairo.CairoEngine;
import io.questdb.cairo.CairoException;
import io.questdb.cairo.TableToken;
import io.questdb.cairo.security.AllowAllSecurityContext;
import io.questdb.cairo.security.ReadOnlySecurityContext;
import io.questdb.cairo.sql.Record;
import io.questdb.cairo.sql.RecordCursor;
import io.questdb.cairo.sql.RecordCursorFactory;
import io.questdb.cairo.wal.ApplyWal2TableJob;
import io.questdb.griffin.SqlCompiler;
import io.questdb.griffin.SqlCompilerFactoryImpl;
import io.questdb.griffin.SqlException;
import io.questdb.griffin.SqlExecutionContext;
import io.questdb.griffin.SqlExecutionContextImpl;
import io.questdb.griffin.engine.functions.bind.BindVariableServiceImpl;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MaintenanceDaoImpl {

    private final CairoEngine engine;
    /**
     * Produces the SQL text for the WAL listing and the cleanup queries.
     */
    private MaintenanceStatementGenerator statementGenerator = new MaintenanceStatementGenerator();

    public MaintenanceDaoImpl(QuestdbCairoEngine engine) {
        this.engine = engine.getCairoEngine();
    }

    /**
     * Resumes the table from the writer transaction recorded in info. A CairoException is only
     * logged, so the caller is not told that the resume failed.
     */
    public void resumeWalTable(WalTableInfo info) {
        TableToken token = engine.getTableTokenIfExists(info.getName());
        try {
            engine.getTableSequencerAPI().resumeTable(token, info.getWriterTxn());
            // A telemetry event is stored through a short-lived write context that is closed right
            // after.
            try (SqlExecutionContextImpl ctx = writeExecutionContext()) {
                ctx.storeTelemetry((short)108, (short)6);
            }
        } catch (CairoException ex) {
            log.warn("table resume failed [table={}, error={}, errno={}", token, ex.getFlyweightMessage(), ex.getErrno());
        }
    }


    public List<WalTableInfo> walTables() {
        String query = statementGenerator.walTablesStatement();
        // Each row of the generator's listing query is mapped by mapWalTableInfo; a SqlException
        // becomes a StatisticsDaoException.
        return findMany(query, this::mapWalTableInfo, se -> new StatisticsDaoException("QuestDB failed: " + query, se));
    }

    private WalTableInfo mapWalTableInfo(Record rec) {
        // Columns are read by position in the order name, suspended, writerTxn, writerLagTxnCount,
        // sequencerTxn, so the generator's select must return them in that order.
        int i = 0;
        return new WalTableInfo()
                .setName(asString(rec, i++))
                .setSuspended(rec.getBool(i++))
                .setWriterTxn(rec.getLong(i++))
                .setWriterLagTxnCount(rec.getLong(i++))
                .setSequencerTxn(rec.getLong(i++));
    }


    public void clean(List<String> tableNames, long dayRange) {
        // The table names and dayRange go to the generator, which builds the query that yields the
        // cleanup statements.
        cleanTables(statementGenerator.cleanDailyTablesStatement(tableNames, dayRange));
    }

    protected void cleanTables(String query) {
        // A failure of this query throws StatisticsDaoException and nothing is cleaned.
        List<String> statements = findMany(query);
        for (String statement : statements) {
            log.debug("Cleanup statement: {}", statement);
            // Each statement has its own try, so a failing statement is logged and the rest still
            // run; the method does not throw for them.
            try {
                update(statement);
            } catch (Exception e) {
                log.error("Maintenance Cleanup exception", e);
            }
        }
    }

    protected SqlExecutionContextImpl readExecutionContext() {
        SqlExecutionContextImpl ctx = new SqlExecutionContextImpl(engine, 1)
                .with(
                        ReadOnlySecurityContext.INSTANCE,
                        new BindVariableServiceImpl(engine.getConfiguration())
                );
        // now() in a query is the time set here (else 0, the epoch)
        ctx.initNow();
        return ctx;
    }

    protected SqlExecutionContextImpl writeExecutionContext() {
        return new SqlExecutionContextImpl(engine, 1)
                .with(
                        AllowAllSecurityContext.INSTANCE,
                        new BindVariableServiceImpl(engine.getConfiguration())
                );
    }

    /**
     * Each row becomes the string in its first column.
     */
    protected List<String> findMany(String query) {
        return findMany(query, se -> new StatisticsDaoException("QuestDB failed: " + query, se));
    }

    protected List<String> findMany(String query, Function<SqlException, StatisticsDaoException> errorHandler) {
        try (SqlExecutionContext executionContext = readExecutionContext()) {
            return findMany(executionContext, query, this::mapRecord, errorHandler);
        }
    }

    protected <S> List<S> findMany(String query, Function<Record, S> mapperFunction, Function<SqlException, StatisticsDaoException> errorHandler) {
        try (SqlExecutionContext executionContext = readExecutionContext()) {
            return findMany(executionContext, query, mapperFunction, errorHandler);
        }
    }

    protected String mapRecord(Record rec) {
        return asString(rec, 0);
    }
    protected String asString(Record rec, int i) {
        // Reads a STRING column through getStrA, where the base DAO reads VARCHAR columns through
        // getVarcharA.
        CharSequence cs = rec.getStrA(i);
        return cs == null ? null : cs.toString();
    }

    private <S> List<S> findMany(SqlExecutionContext ctx, String query, Function<Record, S> beanMapper, Function<SqlException, StatisticsDaoException> errorHandler) {
        // Maps every row in cursor order; the cursor closes before the list is returned.
        try (RecordCursorFactory factory = engine.select(query, ctx)) {
            List<S> beans = new LinkedList<>();
            try (RecordCursor cursor = factory.getCursor(ctx)) {
                while (cursor.hasNext()) {
                    Record rec = cursor.getRecord();
                    beans.add(beanMapper.apply(rec));
                }
            }
            return beans;
        } catch (SqlException se) {
            throw errorHandler.apply(se);
        }
    }

    protected void update(String query) {
        update(query, se -> new StatisticsDaoException("QuestDB failed: " + query, se));
    }

    /**
     * As the DAO base class, this runs the WAL apply job after the statement, so its effect on a
     * WAL table is visible at once (the embedded engine has no job of its own that applies it).
     */
    protected void update(String query, Function<SqlException, StatisticsDaoException> errorHandler) {
        // The statement is compiled and executed, and await blocks until it has finished before
        // the apply job starts.
        try (SqlExecutionContextImpl ctx = writeExecutionContext();
             SqlCompiler compiler = SqlCompilerFactoryImpl.INSTANCE.getInstance(engine)) {
            var compiled = compiler.compile(query, ctx);
            try (var future = compiled.execute(null)) {
                future.await();
            }
            try (ApplyWal2TableJob job = new ApplyWal2TableJob(engine, 1, 1)) {
                while (job.run(0)) {
                    // no body
                }
            }
        } catch (SqlException se) {
            throw errorHandler.apply(se);
        }
    }


}
