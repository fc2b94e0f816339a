// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util.sql.criteria;

import java.util.List;
import java.util.Set;

/**
 * A WHERE predicate: SQL text with ? markers, the values to bind to them in order, and the
 * tables whose columns it names (they go into the FROM clause).
 */
public interface Criteria {

    String getSql();

    List<Object> getParameters();

    Set<String> getTables();
}
