// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util.sql.criteria;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Both predicates must hold.
 */
public class AndCriteria implements Criteria {

    private final Criteria left;
    private final Criteria right;

    public AndCriteria(Criteria left, Criteria right) {
        this.left = left;
        this.right = right;
    }

    public String getSql() {
        return "(" + left.getSql() + " AND " + right.getSql() + ")";
    }

    public List<Object> getParameters() {
        List<Object> parameters = new ArrayList<>(left.getParameters());
        parameters.addAll(right.getParameters());
        return parameters;
    }

    public Set<String> getTables() {
        Set<String> tables = new LinkedHashSet<>(left.getTables());
        tables.addAll(right.getTables());
        return tables;
    }
}
