/*
 * Gives QuestDB DAOs the shared read-side plumbing over one CairoEngine and a base table name that
 * is split per tenant. Queries run under a fresh read-only context. Each row goes through a
 * caller-supplied mapper, and a SqlException is turned into a StatisticsDaoException by a
 * replaceable error handler. Before a tenant table is used, getTableToken or checkTableBeforeUse
 * makes sure it exists, running the subclass's create statement when the engine does not know the
 * table. Small record readers convert QuestDB's null markers and microsecond timestamps into Java
 * nulls and milliseconds.
 */
package com.valrino.qflex.statistics.dao.questdb;

import com.valrino.qflex.statistics.dao.StatisticsDaoException;

import io.questdb.cairo.CairoEngine;
import io.questdb.cairo.TableToken;
import io.questdb.cairo.security.AllowAllSecurityContext;
import io.questdb.cairo.security.ReadOnlySecurityContext;
import io.questdb.cairo.sql.Record;
import io.questdb.cairo.sql.RecordCursor;
import io.questdb.cairo.sql.RecordCursorFactory;
import io.questdb.griffin.SqlException;
import io.questdb.griffin.SqlExecutionContext;
import io.questdb.griffin.SqlExecutionContextImpl;
import io.questdb.griffin.engine.functions.bind.BindVariableServiceImpl;
import io.questdb.std.str.Utf8Sequence;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class AbstractReadOnlyQuestDbDao {

    /**
     * The CairoEngine taken out of the holder; every context and query this DAO creates uses it.
     */
    protected final CairoEngine engine;
    /**
     * Base name only; the real tables are per tenant, named by mapMultitenantId.
     */
    protected final String tableName;

    protected AbstractReadOnlyQuestDbDao(QuestdbCairoEngine engine, String tableName) {
        this.engine = engine.getCairoEngine();
        this.tableName = tableName;
    }

    /**
     * Each call builds a new context that the caller must close; ReadOnlySecurityContext makes the
     * engine reject writes through it.
     */
    protected SqlExecutionContextImpl readExecutionContext() {
        return new SqlExecutionContextImpl(engine, 1)
                .with(
                        ReadOnlySecurityContext.INSTANCE,
                        new BindVariableServiceImpl(engine.getConfiguration())
                );
    }

    /**
     * Full permissions, needed here to create missing tables and used by the write subclass for
     * its updates.
     */
    protected SqlExecutionContextImpl writeExecutionContext() {
        return new SqlExecutionContextImpl(engine, 1)
                .with(
                        AllowAllSecurityContext.INSTANCE,
                        new BindVariableServiceImpl(engine.getConfiguration())
                );
    }

    protected String mapMultitenantId(String tableName, String tableSuffix) {
        // Base name stats and suffix 42 give stats_42.
        return String.format("%s_%s", tableName, tableSuffix);
    }


    /**
     * Returns the token of an existing table. Otherwise it runs the subclass's create statement
     * under a write context and looks the token up again. A failing create throws SqlException to
     * the caller.
     */
    protected TableToken getTableToken(String fullTableName) throws SqlException {
        TableToken token = engine.getTableTokenIfExists(fullTableName);
        if (token == null) {
            try (SqlExecutionContext executionContext = writeExecutionContext()) {
                createTableIfNotExists(engine, executionContext, fullTableName);
                token = engine.getTableTokenIfExists(fullTableName);
            }
        }
        return token;
    }

    protected void createTableIfNotExists(CairoEngine engine, SqlExecutionContext ctx, String fullTableName) throws SqlException {
        engine.execute(getCreateTableStatement(fullTableName), ctx);
    }

    protected abstract String getCreateTableStatement(String fullTableName);


    /**
     * A pair with both halves equal to Long.MIN_VALUE is returned as null; any other pair becomes
     * a UUID.
     */
    protected UUID asSafeUuid(Record rec, int i) {
        long hi = rec.getLong128Hi(i);
        long lo = rec.getLong128Lo(i);
        return hi == Long.MIN_VALUE && lo == Long.MIN_VALUE ? null : new UUID(hi, lo);
    }

    /**
     * Timestamps are read in microseconds and divided down to milliseconds, so 1500000 becomes
     * 1500. Long.MIN_VALUE comes back as null.
     */
    protected Long asSafeMillis(Record rec, int i) {
        long timestamp = rec.getTimestamp(i);
        return timestamp == Long.MIN_VALUE ? null : timestamp / 1000;
    }

    /**
     * Reads a VARCHAR column; a null value stays null.
     */
    protected String asString(Record rec, int i) {
        Utf8Sequence cs = rec.getVarcharA(i);
        return cs == null ? null : cs.toString();
    }

    /**
     * Unlike asSafeUuid there is no null check, so the Long.MIN_VALUE pair is returned as a UUID
     * object.
     */
    protected UUID asUuid(Record rec, int i) {
        long hi = rec.getLong128Hi(i);
        long lo = rec.getLong128Lo(i);
        return new UUID(hi, lo);
    }


    protected <S> Optional<S> findSingle(String query, Function<Record, S> mapperFunction) {
        return findSingle(query, mapperFunction, se -> new StatisticsDaoException("QuestDB failed: " + query, se));
    }

    /**
     * Only the first row is mapped; any further rows are ignored, and no rows gives
     * Optional.empty(). The cursor, factory and context close in reverse order of opening.
     */
    protected <S> Optional<S> findSingle(String query, Function<Record, S> mapperFunction, Function<SqlException, StatisticsDaoException> errorHandler) {
        try (SqlExecutionContext executionContext = readExecutionContext();
             RecordCursorFactory factory = engine.select(query, executionContext);
             RecordCursor cursor = factory.getCursor(executionContext)) {
            if (cursor.hasNext()) return Optional.of(mapperFunction.apply(cursor.getRecord()));
            return Optional.empty();
        } catch (SqlException se) {
            throw errorHandler.apply(se);
        }
    }

    /**
     * Maps every row in cursor order into the list. The cursor is closed before the list is
     * returned, so mappers must copy values out of the record.
     */
    private <S> List<S> findMany(SqlExecutionContext ctx, String query, Function<Record, S> beanMapper, Function<SqlException, StatisticsDaoException> errorHandler) {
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

    protected <S> List<S> findMany(String query, Function<Record, S> beanMapper) {
        return findMany(query, beanMapper, se -> new StatisticsDaoException("QuestDB failed: " + query, se));
    }

    /**
     * Opens a read-only context for the private overload and closes it afterwards.
     */
    protected <S> List<S> findMany(String query, Function<Record, S> beanMapper, Function<SqlException, StatisticsDaoException> errorHandler) {
        try (SqlExecutionContext executionContext = readExecutionContext()) {
            return findMany(executionContext, query, beanMapper, errorHandler);
        }
    }

    protected long findCount(String query) {
        return findCount(query, se -> new StatisticsDaoException("QuestDB failed: " + query, se));
    }

    protected long findCount(String query, Function<SqlException, StatisticsDaoException> errorHandler) {
        try (SqlExecutionContext executionContext = readExecutionContext()) {
            return findCount(executionContext, query, errorHandler);
        }
    }

    /**
     * Returns column 0 of the first row as a long, such as the result of a count query, or 0 when
     * the query yields no rows.
     */
    private long findCount(SqlExecutionContext ctx, String query, Function<SqlException, StatisticsDaoException> errorHandler) {
        try (
                RecordCursorFactory factory = engine.select(query, ctx);
                RecordCursor cursor = factory.getCursor(ctx)
        ) {
            Record rec = cursor.getRecord();
            if (cursor.hasNext()) return rec.getLong(0);
            return 0;
        } catch (SqlException se) {
            throw errorHandler.apply(se);
        }
    }

    protected String checkTableBeforeUse(long companyId) {
        // companyId 42 checks the table named tableName_42.
        return checkTableBeforeUse(String.valueOf(companyId));
    }

    /**
     * Makes sure the tenant table exists, creating it if needed, and returns its full name for the
     * caller to put into its query. A SqlException is wrapped here rather than passed to a
     * handler.
     */
    protected String checkTableBeforeUse(String companyId) {
        String fullTableName = mapMultitenantId(tableName, companyId);
        try {
            getTableToken(fullTableName);
        } catch (SqlException se) {
            throw new StatisticsDaoException("QuestDB checkTableBeforeRead failure.", se);
        }
        return fullTableName;
    }
}
