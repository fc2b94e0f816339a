package com.valrino.qflex.statistics.dao.questdb;

import com.valrino.qflex.statistics.enums.ObjectStatusEnum;
import com.valrino.qflex.statistics.request.PageRequest;
import com.valrino.qflex.statistics.request.SortOrder;
import com.valrino.qflex.statistics.request.SortRequest;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Builds fragments of QuestDB SQL as strings for subclasses to assemble: where clauses, id and
 * UUID filters, time bounds, paging, sorting, update set lists and sample-by tails. Filter helpers
 * return an empty string when there is nothing to filter, and the update helpers return null. That
 * lets where, joinClauses and combineUpdates take them all and drop the empty ones. Times come in
 * as milliseconds and are multiplied by 1000 for microsecond columns. Fragments meant to follow a
 * whole query start with a space; where and set fragments do not.
 */
public abstract class AbstractStatisticsStatementGenerator {

    /**
     * where("a = 1", "", null, "b = 2") gives "where a = 1 and b = 2"; if every clause is null or
     * empty the result is "", so no bare "where" is emitted.
     */
    protected String where(String... clauses) {
        if (clauses == null) {
            return "";
        }
        String out = Arrays.stream(clauses)
                .filter(Objects::nonNull)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.joining(" and "));
        return out.isEmpty() ? "" : "where %s".formatted(out);
    }

    /**
     * The same joining as where but without the prefix, so the result can be handed on as one
     * clause to where.
     */
    protected String joinClauses(String... clauses) {
        if (clauses == null) {
            return "";
        }
        return Arrays.stream(clauses)
                .filter(Objects::nonNull)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.joining(" and "));
    }

    protected String whereStatusIsEnabled() {
        // The numeric value of ENABLED is written into the text, giving "where status = <value>".
        return String.format("where %s", statusIsEnabled());
    }

    protected String statusIsEnabled() {
        return String.format("status = %d", ObjectStatusEnum.ENABLED.value());
    }

    protected String whereStatusIsDeleted() {
        return String.format("where %s", statusIsDeleted());
    }

    protected String statusIsDeleted() {
        return String.format("status = %d", ObjectStatusEnum.DELETED.value());
    }

    protected String statusIsNotDeleted() {
        // Uses inequality, so every status other than DELETED matches.
        return String.format("status != %d", ObjectStatusEnum.DELETED.value());
    }

    /**
     * Milliseconds are turned into microseconds, so ("ts", 1500) gives "ts > 1500000". A null or
     * negative time gives "", which where drops.
     */
    protected String timeMoreThan(String fieldName, Long timeMs) {
        if (timeMs == null || timeMs < 0) {
            return "";
        } else {
            return String.format("%s > %d", fieldName, timeMs * 1000);
        }
    }

    protected String timeLessThan(String fieldName, Long timeMs) {
        if (timeMs == null || timeMs < 0) {
            return "";
        } else {
            return String.format("%s < %d", fieldName, timeMs * 1000);
        }
    }



    /**
     * Both bounds are strict and go to the fixed columns fetchStartTime and fetchEndTime; unlike
     * timeMoreThan, negative values are not checked.
     */
    protected String dateTimeClause(long startMs, long endMs) {
        return String.format("fetchStartTime > %d and fetchEndTime < %d", startMs * 1000, endMs * 1000);
    }

    protected String channelIdsIn(long... channelIds) {
        return mapIds("channelId", channelIds);
    }

    protected String qManagerIdsIn(long... qmanagerIds) {
        return mapIds("qmanagerId", qmanagerIds);
    }

    protected String queueIdsIn(long... queueIds) {
        return mapIds("queueId", queueIds);
    }

    protected String queueIdsIn(Set<Long> queueIds) {
        // A null set becomes a null array, which mapIds turns into "".
        long[] ids = queueIds == null ? null : queueIds.stream().mapToLong(Long::longValue).toArray();
        return mapIds("queueId", ids);
    }

    /**
     * One id gives "queueId = 7"; several go through inClause, so [7, 7, 9] gives "queueId in (7,
     * 9)". A null or empty array gives "".
     */
    protected String mapIds(String field, long... ids) {
        if (ids == null || ids.length == 0) {
            return "";
        } else if (ids.length == 1) {
            return String.format("%s = %d", field, ids[0]);
        } else {
            return inClause(String.format("%s in (", field), ids);
        }
    }

    /**
     * One UUID gives field = 'uuid'. Several give a quoted in list, with nulls and duplicates
     * removed first.
     */
    protected String mapUuids(String field, UUID... uuids) {
        if (uuids == null || uuids.length == 0) {
            return "";
        } else if (uuids.length == 1) {
            return String.format("%s = '%s'", field, uuids[0]);
        } else {
            return Arrays.stream(uuids)
                    .filter(Objects::nonNull)
                    .distinct()
                    .map(UUID::toString)
                    .map(s -> String.format("'%s'", s))
                    .collect(Collectors.joining(", ", String.format("%s in (", field), ")"));
        }
    }

    /**
     * Prefix "queueId in (" with ids [5, 5, 9] gives "queueId in (5, 9)"; distinct keeps the order
     * in which ids first appear.
     */
    protected String inClause(String prefix, long... ids) {
        return
                (ids == null || ids.length == 0) ? "" :
                        Arrays.stream(ids).distinct()
                                .boxed()
                                .map(String::valueOf)
                                .collect(Collectors.joining(", ", prefix, ")"));
    }



    /**
     * The leading space lets the result be appended directly after a query. With pageSize 10 and
     * offset 20 this gives " limit 20, 30"; a pageSize of zero or less emits only the offset.
     */
    protected String adjustPagination(PageRequest pageRequest) {
        if (pageRequest == null) {
            return "";
        } else if (pageRequest.getPageSize() > 0) {
            return String.format(" limit %d, %d", pageRequest.getOffset(), pageRequest.getOffset() + pageRequest.getPageSize());
        } else {
            return String.format(" limit %s", pageRequest.getOffset());
        }
    }

    protected String adjustSorting(SortRequest sortRequest) {
        if (sortRequest == null) {
            return "";
        } else {
            // The field goes in as a quoted identifier. Any order other than ASC, null included,
            // sorts descending, so field count with ASC gives ' order by "count" asc'.
            return String.format(" order by %s %s", quoteIdentifier(sortRequest.getField()), sortRequest.getOrder() == SortOrder.ASC ? "asc" : "desc");
        }
    }

    private String quoteIdentifier(String identifier) {
        // Embedded double quotes are doubled, so a"b becomes "a""b"; a null identifier becomes
        // "null" in quotes.
        return "\"" + String.valueOf(identifier).replace("\"", "\"\"") + "\"";
    }

    /**
     * ("a = 1", null, "b = 'x'") gives "set a = 1, b = 'x'". A null from the wrap helpers drops
     * that field, and if all are dropped the result is "".
     */
    protected String combineUpdates(String... statements) {
        if (statements == null) {
            return "";
        }
        String out = Arrays.stream(statements)
                .filter(Objects::nonNull)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.joining(", "));
        return out.isEmpty() ? "" : "set %s".formatted(out);
    }

    protected String wrapTextUpdate(Supplier<String> supplier, String field) {
        return wrapTextUpdate(supplier, field, null);
    }

    /**
     * The fallback is used only when the supplier returns null; if both are null the result is
     * null, so combineUpdates leaves the field out.
     */
    protected String wrapTextUpdate(Supplier<String> supplier, String field, String fallback) {
        String value = Optional.ofNullable(supplier.get()).orElse(fallback);
        // single quotes are doubled so the value stays inside the SQL literal
        return value == null ? null : String.format("%s = '%s'", field, value.replace("'", "''"));
    }

    protected String wrapTimestampUpdate(Supplier<Long> supplier, String field) {
        return wrapTimestampUpdate(supplier, field, null);
    }

    /**
     * Millisecond input is written as microseconds, so 1500 gives "field = 1500000".
     */
    protected String wrapTimestampUpdate(Supplier<Long> supplier, String field, Long fallback) {
        Long value = Optional.ofNullable(supplier.get()).orElse(fallback);
        return value == null ? null : String.format("%s = %d", field, value * 1000);
    }

    protected String wrapLongUpdate(Supplier<Long> supplier, String field) {
        return wrapLongUpdate(supplier, field, null);
    }

    /**
     * The value is written unchanged, with no unit conversion.
     */
    protected String wrapLongUpdate(Supplier<Long> supplier, String field, Long fallback) {
        Long value = Optional.ofNullable(supplier.get()).orElse(fallback);
        return value == null ? null : String.format("%s = %d", field, value);
    }

    public String sampleBy(String sample) {
        return sampleBy(sample, "PREV");
    }

    public String sampleBy(String sample, String fillBy) {
        // ("1h", "PREV") gives " sample by 1h fill(PREV)"; the one-argument form always fills with
        // PREV.
        return String.format(" sample by %s fill(%s)", sample, fillBy);
    }

}
