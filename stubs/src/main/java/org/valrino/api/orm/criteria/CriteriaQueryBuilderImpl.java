// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.criteria;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.jdbc.RecordsRowCallbackhandler;
import org.valrino.api.util.jdbc.AbstractStatementCallbackHandler;
import org.valrino.api.util.jdbc.PreparedStatementExecutor;
import org.valrino.api.util.jdbc.StatementExecutor;
import org.valrino.api.util.sql.criteria.AndCriteria;
import org.valrino.api.util.sql.criteria.Criteria;

public class CriteriaQueryBuilderImpl implements CriteriaQueryBuilder {

    private final RecordMetadata root;
    private final List<Criteria> criteria = new ArrayList<>();
    private final List<String> orderBy = new ArrayList<>();
    private final Set<String> orderTables = new LinkedHashSet<>();
    private boolean descending;

    public CriteriaQueryBuilderImpl(RecordMetadata root) {
        this.root = root;
    }

    public RecordMetadata getRecordMetadata() {
        return root;
    }

    /**
     * A null criteria adds nothing.
     */
    public CriteriaQueryBuilder addCriteria(Criteria c) {
        if (c != null) {
            criteria.add(c);
        }
        return this;
    }

    public CriteriaQueryBuilder addOrderByColumn(String column) {
        return addOrderByColumn(root, column);
    }

    public CriteriaQueryBuilder addOrderByColumn(RecordMetadata table, String column) {
        orderBy.add(table.getName() + "." + column);
        orderTables.add(table.getName());
        return this;
    }

    public CriteriaQueryBuilder addOrderByColumns(String[] columns) {
        for (String column : columns) {
            addOrderByColumn(column);
        }
        return this;
    }

    /**
     * Sorts every order column in descending order.
     */
    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public Criteria getEqualityCriteria(String column, Object value) {
        return getEqualityCriteria(root, column, value);
    }

    public Criteria getEqualityCriteria(RecordMetadata table, String column, Object value) {
        if (value == null) {
            return new SqlCriteria(table.getName() + "." + column + " IS NULL", Collections.emptyList(), table);
        }
        return compare(table, column, "=", value);
    }

    public Criteria getInCriteria(String column, Object[] values) {
        return getInCriteria(root, column, values);
    }

    public Criteria getInCriteria(RecordMetadata table, String column, Object[] values) {
        if (values.length == 0) {
            return new SqlCriteria("1 = 0", Collections.emptyList(), table);
        }
        String marks = String.join(", ", Collections.nCopies(values.length, "?"));
        return new SqlCriteria(table.getName() + "." + column + " IN (" + marks + ")", Arrays.asList(values), table);
    }

    public Criteria getLessThanEqualsCriteria(String column, Object value) {
        return compare(root, column, "<=", value);
    }

    public Criteria getLessThanEqualsCriteria(RecordMetadata table, String column, Object value) {
        return compare(table, column, "<=", value);
    }

    public Criteria getGreaterThanEqualsCriteria(String column, Object value) {
        return compare(root, column, ">=", value);
    }

    public Criteria getGreaterThanEqualsCriteria(RecordMetadata table, String column, Object value) {
        return compare(table, column, ">=", value);
    }

    public Criteria getLikeCriteria(String column, String pattern) {
        return compare(root, column, "LIKE", pattern);
    }

    public Criteria getJoinCriteria(String column, RecordMetadata table, String otherColumn) {
        return new SqlCriteria(root.getName() + "." + column + " = " + table.getName() + "." + otherColumn,
                Collections.emptyList(), root, table);
    }

    public Criteria getIntersection(Criteria left, Criteria right) {
        return new AndCriteria(left, right);
    }

    public Criteria getUnion(Criteria left, Criteria right) {
        List<Object> parameters = new ArrayList<>(left.getParameters());
        parameters.addAll(right.getParameters());
        SqlCriteria union = new SqlCriteria("(" + left.getSql() + " OR " + right.getSql() + ")", parameters);
        union.tables.addAll(left.getTables());
        union.tables.addAll(right.getTables());
        return union;
    }

    public StatementExecutor getStatementExecutor(String head, RecordsRowCallbackhandler rowHandler) {
        Set<String> tables = new LinkedHashSet<>();
        tables.add(root.getName());
        List<String> predicates = new ArrayList<>();
        final List<Object> values = new ArrayList<>();
        for (Criteria c : criteria) {
            tables.addAll(c.getTables());
            predicates.add(c.getSql());
            values.addAll(c.getParameters());
        }
        tables.addAll(orderTables);
        StringBuilder sql = new StringBuilder(head).append(" FROM ").append(String.join(", ", tables));
        if (!predicates.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", predicates));
        }
        if (!orderBy.isEmpty()) {
            String suffix = descending ? " DESC" : "";
            sql.append(" ORDER BY ").append(String.join(suffix + ", ", orderBy)).append(suffix);
        }
        return new PreparedStatementExecutor(sql.toString(), rowHandler, new AbstractStatementCallbackHandler() {
            public void processStatement(Statement statement) throws SQLException {
                for (Object value : values) {
                    this.parameters.add(value);
                    ((PreparedStatement) statement).setObject(this.parameters.size(), value);
                }
            }
        });
    }

    private static Criteria compare(RecordMetadata table, String column, String operator, Object value) {
        return new SqlCriteria(table.getName() + "." + column + " " + operator + " ?",
                Collections.singletonList(value), table);
    }

    /**
     * A predicate given as SQL text.
     */
    private static final class SqlCriteria implements Criteria {

        private final String sql;
        private final List<Object> parameters;
        private final Set<String> tables = new LinkedHashSet<>();

        SqlCriteria(String sql, List<Object> parameters, RecordMetadata... tables) {
            this.sql = sql;
            this.parameters = parameters;
            for (RecordMetadata table : tables) {
                this.tables.add(table.getName());
            }
        }

        public String getSql() {
            return sql;
        }

        public List<Object> getParameters() {
            return parameters;
        }

        public Set<String> getTables() {
            return tables;
        }
    }
}
