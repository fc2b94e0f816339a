/*
 * Stores and queries Alert rows in a per-company QuestDB table through the base DAO. Each public
 * method resolves the company's table with checkTableBeforeUse and gets SQL text from
 * AlertStatementGenerator. It runs the text with findSingle, findMany, findCount or the string
 * update, and turns rows back into Alerts with mapRecord. put writes a new row through mapBean
 * onto a WAL writer. mapBean and mapRecord address columns by position, so both follow the same
 * column order.
 */
package com.valrino.qflex.statistics.dao.questdb.alert;

import com.valrino.qflex.statistics.dao.AlertDao;
import com.valrino.qflex.statistics.dao.StatisticsDaoException;
import com.valrino.qflex.statistics.dao.questdb.AbstractQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.enums.ObjectStatusEnum;
import com.valrino.qflex.statistics.request.alert.SearchAlertsTO;

import io.questdb.cairo.TableWriter;
import io.questdb.cairo.sql.Record;
import io.questdb.cairo.wal.WalWriter;
import io.questdb.std.Os;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlertDaoImpl extends AbstractQuestDbDao<Alert> implements AlertDao {
    private final static Logger log = LoggerFactory.getLogger(AlertDaoImpl.class);
    protected final AlertStatementGenerator statementGenerator = new AlertStatementGenerator();

    public AlertDaoImpl(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
    }

    @Override
    protected String getCreateTableStatement(String fullTableName) {
        return statementGenerator.createTableStatement(fullTableName);
    }

    @Override
    protected TableWriter.Row mapBean(Alert bean, WalWriter writer) {
        TableWriter.Row row = writer.newRow(Os.currentTimeMicros());
        int i = 0;
        // alert_id must be non-null because toString is called on it; a null parent_id is passed
        // on as null.
        row.putUuid(i++, bean.getAlert_id().toString());
        row.putUuid(i++, bean.getParent_id() == null ? null : bean.getParent_id().toString());
        row.putLong(i++, bean.getMonitor_id());
        row.putLong(i++, bean.getAlert_status_type_id());
        row.putLong(i++, bean.getCriticality_type_id());
        row.putVarchar(i++, varcharOrNull(bean.getAlert_nm()));
        // Alert times are milliseconds and the column takes microseconds, so 1500 ms becomes
        // 1_500_000. A null time writes nothing, and the column stays unset.
        if (bean.getOccurrence_start_tm() != null) {
            row.putTimestamp(i, bean.getOccurrence_start_tm() * 1000);
        }
        // The index still advances so the later columns keep their positions.
        i++;  // opt
        if (bean.getOccurrence_end_tm() != null) {
            row.putTimestamp(i, bean.getOccurrence_end_tm() * 1000);
        }
        i++;  // opt
        row.putVarchar(i++, varcharOrNull(bean.getAlert_text()));
        row.putVarchar(i++, varcharOrNull(bean.getComments()));
        // getStatus must be non-null here; put sets it to ENABLED before writing.
        row.putInt(i++, bean.getStatus().value());
        row.putLong(i++, bean.getCompanyId());
        row.putLong(i++, bean.getQmanager_id());
        row.putLong(i++, bean.getMonitor_object_id());
        row.putLong(i++, bean.getMonitor_type_id());

        return row;
    }

    /**
     * Reads columns in the order mapBean writes them. The safe helpers are used for parent_id and
     * the two occurrence times, the columns mapBean may leave empty.
     */
    protected Alert mapRecord(Record rec) {
        var i = 0;
        return new Alert()
                .setAlert_id(asUuid(rec, i++))
                .setParent_id(asSafeUuid(rec, i++))
                .setMonitor_id(rec.getLong(i++))
                .setAlert_status_type_id(rec.getLong(i++))
                .setCriticality_type_id(rec.getLong(i++))
                .setAlert_nm(asString(rec, i++))
                .setOccurrence_start_tm(asSafeMillis(rec, i++))
                .setOccurrence_end_tm(asSafeMillis(rec, i++))
                .setAlert_text(asString(rec, i++))
                .setComments(asString(rec, i++))
                .setStatus(ObjectStatusEnum.fromInt(rec.getInt(i++)))
                .setCompanyId(rec.getLong(i++))
                .setQmanager_id(rec.getLong(i++))
                .setMonitor_object_id(rec.getLong(i++))
                .setMonitor_type_id(rec.getLong(i++));
    }

    @Override
    public void put(Alert alert) {
        // Mutates the caller's alert, forcing its status to ENABLED before the write. A write
        // failure is wrapped in a StatisticsDaoException.
        put(alert.setStatus(ObjectStatusEnum.ENABLED), se -> new StatisticsDaoException("Put Alert failed", se));
    }

    @Override
    public Optional<Alert> findByUuid(long companyId, UUID alertUuid) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.findAlertsByUuidStatement(fullTableName, alertUuid);
        return findSingle(query, this::mapRecord);
    }

    @Override
    public List<Alert> findActiveAlertsByCompany(long companyId) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.findActiveAlertsByCompanyStatement(fullTableName);
        return findMany(query, this::mapRecord);
    }

    @Override
    public List<Alert> findActiveAlertsByCompanyAfter(long companyId, long[] qmanagerIds, Long occurrenceEndTmMs) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.findActiveAlertsByCompanyAfterStatement(fullTableName, qmanagerIds, occurrenceEndTmMs);
        return findMany(query, this::mapRecord);
    }

    @Override
    public List<Alert> search(long companyId, SearchAlertsTO to) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.searchAlertsStatement(fullTableName, to);
        return findMany(query, this::mapRecord);
    }

    @Override
    public Optional<Alert> findPendingParentAlertByMonitor(long companyId, long monitorId) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.findPendingParentAlertByMonitorStatement(fullTableName, monitorId);
        return findSingle(query, this::mapRecord);
    }

    @Override
    public long findNumberOfActiveAlertsByQmanager(long companyId, long qmanagerId) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.findNumberOfActiveAlertsByQmanagerStatement(fullTableName, qmanagerId);
        return findCount(query);
    }

    @Override
    public List<Alert> find(long companyId, long[] monitorIds, long startTimeMs, long endTimeMs) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.findAlertsByMonitorsStatement(fullTableName, monitorIds, startTimeMs, endTimeMs);
        return findMany(query, this::mapRecord);
    }

    @Override
    public Optional<Alert> findLastOpenAlertByMonitor(long companyId, long monitorId) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.findLastOpenAlertByMonitorStatement(fullTableName, monitorId);
        return findSingle(query, this::mapRecord);
    }

    @Override
    public List<Alert> findActiveChildAlertsByParentUuid(long companyId, UUID parentAlertUuid) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.findActiveChildAlertsStatement(fullTableName, parentAlertUuid);
        return findMany(query, this::mapRecord);
    }

    @Override
    public void delete(long companyId, long[] monitorIds, long cutOffTimeMs, boolean deleteOpened) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.deleteAlertsOlderThanStatement(fullTableName, monitorIds, cutOffTimeMs, deleteOpened);
        // This calls the inherited update that runs SQL text, not the update(Alert) overload
        // below.
        this.update(query);
    }

    @Override
    public void deleteByUuids(long companyId, UUID[] alertUuids) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.deleteByUuidStatement(fullTableName, alertUuids);
        this.update(query);
    }

    @Override
    public void deleteAll(long companyId) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.deleteAllStatement(fullTableName);
        this.update(query);
    }

    @Override
    public void deleteByMonitor(long companyId, long[] monitorIds) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.deleteAlertsByMonitorsStatement(fullTableName, monitorIds);
        this.update(query);
    }

    @Override
    public void closeAllOpenAlertsByMonitor(long companyId, long monitorId, long closeTimeMs) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.closeAllOpenAlertsByMonitorStatement(fullTableName, monitorId, closeTimeMs);
        this.update(query);
    }

    @Override
    public void update(Alert alert) {
        // The table is chosen by the alert's multitenant id rather than a separate companyId
        // argument.
        var fullTableName = checkTableBeforeUse(alert.getMultitenantId());
        var statement = statementGenerator.updateAlertStatement(fullTableName, alert);
        this.update(statement);
    }

    public long count(long companyId) {
        var fullTableName = checkTableBeforeUse(companyId);
        var query = statementGenerator.countStatement(fullTableName);
        return findCount(query);
    }
}
