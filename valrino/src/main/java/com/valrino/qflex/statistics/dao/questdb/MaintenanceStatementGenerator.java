/*
 * Builds QuestDB SQL text for maintenance: a call that lists WAL tables, and a query over tables()
 * that picks day-partitioned tables from a given name list and returns, as rows of text, one ALTER
 * TABLE ... DROP PARTITION statement per table rather than running them.
 */
package com.valrino.qflex.statistics.dao.questdb;

import java.util.Arrays;
import java.util.List;

import static java.lang.String.format;
import static java.util.stream.Collectors.joining;

public class MaintenanceStatementGenerator {
    private static final String DAY = "day";

    public String walTablesStatement() {
        return "wal_tables()";
    }

    /**
     * partitionPeriod counts days back from now. For 7 the cutoff is date_trunc('day',
     * dateadd('d', -7, now())), so the emitted statements drop each partition whose designated
     * timestamp is at or before the start of that day.
     */
    public String cleanDailyTablesStatement(List<String> tableNames, long partitionPeriod) {
        return cleanTablesStatement(tableNames, DAY, partitionPeriod, "d");
    }

    /**
     * Names are quoted without escaping and joined into an IN list; partitionBy is upper-cased to
     * match the partitionBy column, and placeholder is the dateadd unit.
     */
    private String cleanTablesStatement(List<String> tableNames, String partitionBy, long rangeEnd, String placeholder) {
        var tableNamesSq = tableNames.stream()
                .map(s -> format("'%s'", s))
                .collect(joining(", ", "table_name in (", ")"));
        var cleanupRequired = format("partitionBy = '%s'", partitionBy.toUpperCase());
        return format("""
                with tables_to_cleanup AS (
                        tables()
                        %s
                )
                select CONCAT('ALTER TABLE ', table_name, ' DROP PARTITION WHERE ', designatedTimestamp, ' <= ', date_trunc('%s', dateadd('%s', -%d, now()))) from tables_to_cleanup
                """, where(cleanupRequired, tableNamesSq), partitionBy, placeholder, rangeEnd);
    }

    /**
     * Empty conditions are skipped and the rest are joined with "and" after a single "where ".
     */
    private String where(String... conditions) {
        return Arrays.stream(conditions)
                .filter(s -> !s.isEmpty())
                .collect(joining(" and ", "where ", ""));
    }
}
