/*
 * Reads per-queue application summary rows for one company. The table name comes from
 * checkTableBeforeUse, the inherited statementGenerator builds the summary query over the given
 * application ids and time range, and findMany maps each row with mapRecord. That mapper depends
 * on the column order named in the comment above it.
 */
package com.valrino.qflex.statistics.dao.questdb.application;

import com.valrino.qflex.statistics.dao.ApplicationStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.dao.questdb.queue.AbstractReadOnlyQueueStatisticsDaoImpl;
import com.valrino.qflex.statistics.data.ApplicationStatsSummaryBean;

import io.questdb.cairo.sql.Record;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationStatisticsSummaryDaoImpl extends AbstractReadOnlyQueueStatisticsDaoImpl
        implements ApplicationStatisticsSummaryDao {

    private static final Logger log = LoggerFactory.getLogger(ApplicationStatisticsSummaryDaoImpl.class);

    public ApplicationStatisticsSummaryDaoImpl(QuestdbCairoEngine engine, String statsTableName) {
        super(engine, statsTableName);
    }

    //"qmanager_id","queueId","queue_nm","msg_in","msg_out","high_depth"
    protected ApplicationStatsSummaryBean mapRecord(Record rec) {
        // The index advances once per column, following the listed order. The last read uses i
        // without incrementing it, so appending a column means adding the increment back there.
        int i = 0;
        return new ApplicationStatsSummaryBean()
                .setQmanagerId(rec.getLong(i++))
                .setQueueId(rec.getLong(i++))
                .setQueueName(asString(rec, i++))
                .setMsg_in(rec.getLong(i++))
                .setMsg_out(rec.getLong(i++))
                .setHigh_depth(rec.getLong(i));
    }

    /**
     * Start and end are passed to the generator unchanged, and the list holds one bean per
     * returned row.
     */
    @Override
    public List<ApplicationStatsSummaryBean> findApplicationStatsSummaryByDatetime(long companyId,
                                                                                    long[] applicationIds,
                                                                                    long startTimeMs,
                                                                                    long endTimeMs) {
        String fullTableTableName = checkTableBeforeUse(companyId);
        String queryString = statementGenerator.applicationStatsSummaryByDatetimeStatement(
                fullTableTableName, applicationIds, startTimeMs, endTimeMs);

        return findMany(queryString, this::mapRecord);
    }
}
