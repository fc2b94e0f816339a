/*
 * The two directions in which a SortRequest orders its column.
 */
package com.valrino.qflex.statistics.request;

public enum SortOrder {
    ASC,
    DESC
}
