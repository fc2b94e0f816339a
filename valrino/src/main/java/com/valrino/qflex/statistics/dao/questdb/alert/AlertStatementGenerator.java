/*
 * Builds QuestDB SQL strings for an alerts table whose name each method receives. Filters are
 * assembled as clause strings and passed to the inherited where() helper, and absent search
 * criteria are handed over as null. Every select reads through "latest on modifiedTime partition
 * by alertUuid", so an alert is represented by its newest row rather than by its whole history.
 * Deletes never remove rows: they are updates that set status to DELETED. Every statement except
 * updateAlertStatement and createTableStatement filters with statusIsEnabled(), and
 * createTableStatement defines the layout that the other statements assume.
 */
package com.valrino.qflex.statistics.dao.questdb.alert;

import com.valrino.qflex.statistics.dao.questdb.AbstractStatisticsStatementGenerator;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.enums.AlertStatusEnum;
import com.valrino.qflex.statistics.enums.ObjectStatusEnum;
import com.valrino.qflex.statistics.request.alert.SearchAlertsTO;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.lang.String.format;
import static java.util.Optional.ofNullable;

public class AlertStatementGenerator extends AbstractStatisticsStatementGenerator {

    /**
     * Select alert records matching search criteria.
     */
    public String searchAlertsStatement(String fullTableName, SearchAlertsTO searchCriteria) {
        // The name filter is a prefix match: the trimmed name gets a trailing % wildcard (written
        // %% for format), so "ab'c" becomes alertName like 'ab''c%'. A null or blank name adds no
        // clause.
        String alert_nm = searchCriteria.getAlert_nm();
        // Single quotes are doubled so the name stays inside the SQL literal
        String likeAlertNameClause = alert_nm == null || alert_nm.trim().isEmpty() ? null :
                format("alertName like '%s%%'", alert_nm.trim().replace("'", "''"));
        // Criticality and status filters are exact matches written with %d, and each appears only
        // when the criteria carry a value.
        String alertCriticalityClause = ofNullable(searchCriteria.getCriticality_type_id())
                .map(criticalityTypeId -> "criticalityTypeId = %d".formatted(criticalityTypeId))
                .orElse(null);
        String alertStatusClause = ofNullable(searchCriteria.getAlert_status_type_id())
                .map(alertStatusTypeId -> "alertStatusTypeId = %d".formatted(alertStatusTypeId))
                .orElse(null);
        // The four occurrence bounds are independent. First-occurrence bounds test
        // occurrenceStartTm, while last-occurrence bounds test occurrenceEndTm and also require it
        // to be set, so open alerts drop out once either last-occurrence bound is given.
        Long first_occurrence_from = searchCriteria.getFirst_occurrence_from();
        String firstOccurrenceFromClause = first_occurrence_from == null ? null :
                occurrenceStartTmMoreThan(first_occurrence_from);
        Long first_occurrence_to = searchCriteria.getFirst_occurrence_to();
        String firstOccurrenceToClause = first_occurrence_to == null ? null :
                occurrenceStartTmLessThan(first_occurrence_to);
        Long last_occurrence_from = searchCriteria.getLast_occurrence_from();
        String lastOccurrenceFromClause = last_occurrence_from == null ? null :
                occurrenceEndTimeExistsAndAfter(last_occurrence_from);
        Long last_occurrence_to = searchCriteria.getLast_occurrence_to();
        String lastOccurrenceToClause = last_occurrence_to == null ? null :
                occurrenceEndTimeExistsAndBefore(last_occurrence_to);

        String qmanagerIdsClause = ofNullable(searchCriteria.getQmanager_id())
                .map(qmanagerId -> qManagerIdsIn(qmanagerId))
                .orElse(null);

        // Channel and queue ids share the one monitoredObjectId column. Both arrays are merged,
        // nulls are dropped, duplicates are removed and the result is sorted: channels [3, 1] and
        // queues [1, null, 2] give monitoredObjectId in (1, 2, 3). When both arrays are null or
        // empty, no clause is built.
        String monitoredObjectClause = null;
        List<Long> monitoredObjectIds = Stream.concat(
                searchCriteria.getChannel_ids() == null ? Stream.empty() :
                        Arrays.stream(searchCriteria.getChannel_ids()).filter(Objects::nonNull),
                searchCriteria.getQueue_ids() == null ? Stream.empty() :
                        Arrays.stream(searchCriteria.getQueue_ids()).filter(Objects::nonNull)
        ).distinct().sorted(Comparator.naturalOrder()).toList();
        if (!monitoredObjectIds.isEmpty()) {
            monitoredObjectClause = format("monitoredObjectId in (%s)",
                    monitoredObjectIds.stream().map(String::valueOf).collect(Collectors.joining(", ")));
        }

        // Each alertUuid is first reduced to its latest modifiedTime row, and the results are then
        // listed with the newest occurrenceStartTm first.
        return format("""
                        select * from %s
                        %s
                        latest on modifiedTime partition by alertUuid
                        order by occurrenceStartTm desc""", fullTableName,
                where(qmanagerIdsClause, monitoredObjectClause,
                        firstOccurrenceFromClause, firstOccurrenceToClause,
                        lastOccurrenceFromClause, lastOccurrenceToClause,
                        statusIsEnabled(),
                        likeAlertNameClause, alertCriticalityClause, alertStatusClause));
    }

    /**
     * Each alert field goes through a typed wrap helper keyed by its column name, and
     * combineUpdates joins the results into the set part of the statement.
     */
    public String updateAlertStatement(String fullTableName, Alert alert) {
        String updateClause = combineUpdates(
                wrapLongUpdate(alert::getAlert_status_type_id, "alertStatusTypeId"),
                wrapLongUpdate(alert::getCriticality_type_id, "criticalityTypeId"),
                wrapTextUpdate(alert::getAlert_nm, "alertName"),
                wrapTimestampUpdate(alert::getOccurrence_end_tm, "occurrenceEndTm"),
                wrapTextUpdate(alert::getAlert_text, "alertText"),
                wrapTextUpdate(alert::getComments, "comments")
        );
        // The target row is chosen by alertUuid alone, with no status condition. alert_id must be
        // non-null, or toString() throws.
        String whereByUuid = "where alertUuid = '%s'".formatted(alert.getAlert_id().toString());
        return format("""
                        update %s
                        %s
                        %s""",
                fullTableName, updateClause, whereByUuid);
    }

    /**
     * modifiedTime is the designated timestamp that the latest on modifiedTime clauses in the
     * queries rely on. The table is split into daily partitions and written through WAL.
     */
    public String createTableStatement(String fullTableName) {
        return format("""
                create table if not exists %s
                (
                \talertUuid UUID, parentUuid UUID, monitorId long,
                \talertStatusTypeId long, criticalityTypeId long,
                \talertName varchar, occurrenceStartTm timestamp, occurrenceEndTm timestamp,
                \talertText varchar, comments varchar,
                \tstatus int, companyId long, qmanagerId long, monitoredObjectId long,
                \tmonitorTypeId long,
                \tmodifiedTime timestamp
                )
                timestamp(modifiedTime)
                partition by day WAL""", fullTableName);
    }

    /**
     * Returns one alert's newest row by its UUID, provided that row passes statusIsEnabled().
     */
    public String findAlertsByUuidStatement(String fullTableName, UUID alertUuid) {
        return format("""
                select * from %s
                %s
                latest on modifiedTime partition by alertUuid""", fullTableName,
                where("alertUuid = '%s'".formatted(alertUuid.toString()),
                        statusIsEnabled()));
    }

    /**
     * Counts one queue manager's top-level alerts (those with a null parentUuid) whose status type
     * is NEW or ASSIGNED.
     */
    public String findNumberOfActiveAlertsByQmanagerStatement(String fullTableName, long qmanagerId) {
        return format("""
                        select count() from %s
                        %s
                        latest on modifiedTime partition by alertUuid""", fullTableName,
                where(qManagerIdsIn(qmanagerId), "parentUuid is null",
                        statusIsEnabled(),
                        alertStatusTypeIdIn(AlertStatusEnum.NEW, AlertStatusEnum.ASSIGNED)));
    }

    /**
     * Child alerts are linked through parentUuid, and only those still NEW or ASSIGNED are
     * selected.
     */
    public String findActiveChildAlertsStatement(String fullTableName, UUID parentUuid) {
        return format("""
                        select * from %s
                        %s
                        latest on modifiedTime partition by alertUuid""", fullTableName,
                where("parentUuid = '%s'".formatted(parentUuid),
                        statusIsEnabled(),
                        alertStatusTypeIdIn(AlertStatusEnum.NEW, AlertStatusEnum.ASSIGNED)));
    }

    /**
     * A parent alert is selected here when it has no parentUuid, belongs to the monitor and
     * already has an end time.
     */
    public String findPendingParentAlertByMonitorStatement(String fullTableName, long monitorId) {
        return format("""
                        select * from %s
                        %s
                        latest on modifiedTime partition by alertUuid""", fullTableName,
                where("parentUuid is null", monitorIdsIn(monitorId),
                        statusIsEnabled(),
                        "occurrenceEndTm is not null"));
    }

    /**
     * An open alert for the monitor is one with no end time and the status type NEW.
     */
    public String findLastOpenAlertByMonitorStatement(String fullTableName, long monitorId) {
        return format("""
                        select * from %s
                        %s
                        latest on modifiedTime partition by alertUuid""", fullTableName,
                where(monitorIdsIn(monitorId),
                        "occurrenceEndTm is null",
                        statusIsEnabled(),
                        alertStatusTypeIdIn(AlertStatusEnum.NEW)));
    }

    /**
     * No company condition is written, so the company scope comes only from the table name passed
     * in.
     */
    public String findActiveAlertsByCompanyStatement(String fullTableName) {
        return format("""
                        select * from %s
                        %s
                        latest on modifiedTime partition by alertUuid""", fullTableName,
                where("parentUuid is null", statusIsEnabled(),
                        alertStatusTypeIdIn(AlertStatusEnum.NEW, AlertStatusEnum.ASSIGNED)));
    }

    /**
     * Same as the company query, but narrowed to the given queue managers and to alerts that are
     * open or ended after timeMs. A null timeMs keeps only the open ones.
     */
    public String findActiveAlertsByCompanyAfterStatement(String fullTableName, long[] qmgrIds, Long timeMs) {
        return format("""
                        select * from %s
                        %s
                        latest on modifiedTime partition by alertUuid""", fullTableName,
                where("parentUuid is null",
                        qManagerIdsIn(qmgrIds),
                        statusIsEnabled(),
                        alertStatusTypeIdIn(AlertStatusEnum.NEW, AlertStatusEnum.ASSIGNED),
                        occurrenceEndTmMoreThanOrNull(timeMs)));
    }

    /**
     * The start is bounded through occurrenceStartTmMoreThan(start). For the end, rows are
     * accepted when they match timeLessThan on occurrenceEndTm or have no end time at all.
     */
    public String findAlertsByMonitorsStatement(String fullTableName, long[] monitorIds, long start, long end) {
        return format("""
                select * from %s
                %s
                latest on modifiedTime partition by alertUuid""", fullTableName,
                where(occurrenceStartTmMoreThan(start),
                        monitorIdsIn(monitorIds),
                        statusIsEnabled(),
                        occurrenceEndTmLessThanOrNull(end)));
    }

    /**
     * Soft delete: rows stay in the table and only status is set to DELETED. With openedAlerts
     * true, alerts without an end time are no longer excluded.
     */
    public String deleteAlertsOlderThanStatement(String fullTableName, long[] monitorIds, long time, boolean openedAlerts) {
        // Matching rows are marked DELETED in place. Rows are chosen by monitor, by start time
        // through occurrenceStartTmLessThan(time) and by statusIsEnabled().
        return format("""
                        update %s
                        set status = %d
                        %s""",
                fullTableName, ObjectStatusEnum.DELETED.value(),
                where(monitorIdsIn(monitorIds),
                        occurrenceStartTmLessThan(time),
                        statusIsEnabled(),
                        openedAlerts ? "" : "occurrenceEndTm is not null"));
    }

    /**
     * Soft-deletes every enabled alert of the given monitors, whatever its time or status type.
     */
    public String deleteAlertsByMonitorsStatement(String fullTableName, long[] monitorIds) {
        return format("""
                        update %s
                        set status = %d
                        %s""",
                fullTableName, ObjectStatusEnum.DELETED.value(),
                where(statusIsEnabled(),
                        monitorIdsIn(monitorIds)));
    }

    /**
     * mapUuids builds the alertUuid condition from the array, and the soft delete itself runs
     * through deleteStatement.
     */
    public String deleteByUuidStatement(String fullTableName, UUID[] alertIds) {
        return deleteStatement(fullTableName, mapUuids("alertUuid", alertIds));
    }

    public String countStatement(String fullTableName) {
        return format("""
                select count() from %s
                %s
                latest on modifiedTime partition by alertUuid""", fullTableName,
                where(statusIsEnabled()));
    }

    /**
     * An empty clause leaves statusIsEnabled() as the only condition written here, so every
     * enabled alert in the table is marked deleted.
     */
    public String deleteAllStatement(String fullTableName) {
        return deleteStatement(fullTableName, "");
    }

    /**
     * This is the shared soft-delete form: status becomes DELETED on rows that pass
     * statusIsEnabled() together with the caller's clause.
     */
    protected String deleteStatement(String fullTableName, String whereClause) {
        return format("""
                        update %s set status = %d
                        %s""",
                fullTableName, ObjectStatusEnum.DELETED.value(),
                where(statusIsEnabled(), whereClause));
    }

    /**
     * Resolves the monitor's NEW alerts that are open or ended after endTime. endTime only filters
     * the rows; the end time actually stored is the database's now() at the moment the update
     * runs.
     */
    public String closeAllOpenAlertsByMonitorStatement(String fullTableName, long monitorId, long endTime) {
        return format("""
                        update %s set alertStatusTypeId = %d, occurrenceEndTm = now()
                        %s""",
                fullTableName, AlertStatusEnum.RESOLVED.value(),
                where(monitorIdsIn(monitorId), statusIsEnabled(),
                        occurrenceEndTmMoreThanOrNull(endTime),
                        alertStatusTypeIdIn(AlertStatusEnum.NEW)));
    }

    /**
     * Enum values are widened from int to long for mapIds, so NEW and ASSIGNED give a two-element
     * long array of their value() results. A null varargs array reaches mapIds as null.
     */
    protected String alertStatusTypeIdIn(AlertStatusEnum... statuses) {
        return mapIds("alertStatusTypeId",
                statuses == null ? null : Arrays.stream(statuses)
                        .map(AlertStatusEnum::value)
                        .mapToLong(Integer::longValue)
                        .toArray());
    }

    protected String monitorIdsIn(long... monitorIds) {
        return mapIds("monitorId", monitorIds);
    }

    protected String occurrenceStartTmMoreThan(Long start) {
        return timeMoreThan("occurrenceStartTm", start);
    }

    protected String occurrenceStartTmLessThan(Long end) {
        return timeLessThan("occurrenceStartTm", end);
    }

    /**
     * Both end-time bounds multiply milliseconds by 1000 to match QuestDB's microsecond
     * timestamps, so 5000 becomes 5000000. The Long parameter is unboxed here, which is why
     * searchAlertsStatement checks for null before calling.
     */
    protected String occurrenceEndTimeExistsAndAfter(Long lastOccurrenceFrom) {
        return format("(occurrenceEndTm is not null and occurrenceEndTm > %d)", lastOccurrenceFrom * 1000);
    }

    protected String occurrenceEndTimeExistsAndBefore(Long lastOccurrenceTo) {
        return format("(occurrenceEndTm is not null and occurrenceEndTm < %d)", lastOccurrenceTo * 1000);
    }

    /**
     * Alerts not ended yet, and with a timeMs also those that ended after it.
     */
    protected String occurrenceEndTmMoreThanOrNull(Long timeMs) {
        // The or-part is parenthesised so it stays grouped when combined with the other
        // conditions. For example, timeMs 1000 yields (the timeMoreThan clause or occurrenceEndTm
        // is null).
        return timeMs != null ? format("(%s or occurrenceEndTm is null)", timeMoreThan("occurrenceEndTm", timeMs)) : "occurrenceEndTm is null";
    }

    /**
     * Uses the same grouping as above, but has no null branch for end.
     */
    protected String occurrenceEndTmLessThanOrNull(Long end) {
        return format("(%s or occurrenceEndTm is null)",
                timeLessThan("occurrenceEndTm", end));
    }
}
