/*
 * Writes tenant-scoped beans into QuestDB WAL tables and runs SQL updates, on top of the inherited
 * read-side helpers. Each write works out the tenant's table name and gets its token, creating the
 * table if it is missing. It then appends the row that the subclass's mapBean builds through a
 * WalWriter, and commits. After the writes or the update, an ApplyWal2TableJob is run until it
 * reports no more work, so the committed WAL data reaches the table before the method returns.
 */
package com.valrino.qflex.statistics.dao.questdb;

import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.data.Multitenant;

import io.questdb.cairo.TableWriter;
import io.questdb.cairo.wal.ApplyWal2TableJob;
import io.questdb.cairo.wal.WalWriter;
import io.questdb.griffin.SqlCompiler;
import io.questdb.griffin.SqlCompilerFactoryImpl;
import io.questdb.griffin.SqlException;
import io.questdb.griffin.SqlExecutionContextImpl;
import io.questdb.std.str.Utf8String;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class AbstractQuestDbDao<T extends Multitenant> extends AbstractReadOnlyQuestDbDao {

    protected AbstractQuestDbDao(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
    }

    /**
     * Subclasses fill a new row of the given writer from the bean; the caller appends that row and
     * commits.
     */
    protected abstract TableWriter.Row mapBean(T bean, WalWriter writer);

    public void put(T bean) {
        // The default error wraps the SqlException with the bean's simple class name, so a bean of
        // class X gives "X put failed".
        put(bean, se -> new StatisticsDaoException(bean.getClass().getSimpleName() + " put failed", se));
    }

    protected void put(T bean, Function<SqlException, StatisticsDaoException> errorHandler) {
        if (bean == null) {
            return;
        }
        // For base name stats and tenant 42 this is stats_42; getTableToken creates that table on
        // first use.
        String fullTableName = mapMultitenantId(tableName, bean.getMultitenantId());
        try (
                WalWriter writer = engine.getWalWriter(getTableToken(fullTableName))
        ) {
            mapBean(bean, writer).append();
            writer.commit();
        } catch (SqlException se) {
            log.warn("Failed putting bean: {}", bean);
            throw errorHandler.apply(se);
        }
        // This line should forcefully commit new data
        try (ApplyWal2TableJob job = new ApplyWal2TableJob(engine, 1, 1)) {
            // The loop repeats until run reports no work. A SqlException above leaves the method
            // before this step is reached.
            while (job.run(0)) {
                // no body
            }
        }
    }

    protected void put(Collection<T> beans, Function<SqlException, StatisticsDaoException> errorHandler) {
        if (beans == null) {
            return;
        }
        // Each bean gets its own writer and commit, so beans may go to different tenant tables. If
        // one bean fails, the beans before it stay committed and the exception leaves before the
        // apply job runs.
        for (T bean : beans) {
            String fullTableName = mapMultitenantId(tableName, bean.getMultitenantId());
            try (
                    WalWriter writer = engine.getWalWriter(getTableToken(fullTableName))
            ) {
                mapBean(bean, writer).append();
                writer.commit();
            } catch (SqlException se) {
                log.warn("Failed putting bean(s): {}", bean);
                throw errorHandler.apply(se);
            }
        }
        // This line should forcefully commit new data
        try (ApplyWal2TableJob job = new ApplyWal2TableJob(engine, 1, 1)) {
            while (job.run(0)) {
                // no body
            }
        }
    }

    protected void update(String query) {
        update(query, se -> new StatisticsDaoException("QuestDB failed: " + query, se));
    }

    protected void update(String query, Function<SqlException, StatisticsDaoException> errorHandler) {
        try (SqlExecutionContextImpl ctx = writeExecutionContext();
             SqlCompiler compiler = SqlCompilerFactoryImpl.INSTANCE.getInstance(engine)) {
            // The statement is compiled and executed, and await blocks until it has finished, so
            // the apply job below sees its WAL data.
            var compiled = compiler.compile(query, ctx);
            try (var future = compiled.execute(null)) {
                future.await();
            }
            // This line should forcefully commit new data
            try (ApplyWal2TableJob job = new ApplyWal2TableJob(engine, 1, 1)) {
                while (job.run(0)) {
                    // no body
                }
            }
        } catch (SqlException se) {
            throw errorHandler.apply(se);
        }
    }

    protected Utf8String varcharOrNull(String text) {
        // Returns null for null text, otherwise the text wrapped as UTF-8 for a varchar column.
        return Optional.ofNullable(text).map(Utf8String::new).orElse(null);
    }

}
