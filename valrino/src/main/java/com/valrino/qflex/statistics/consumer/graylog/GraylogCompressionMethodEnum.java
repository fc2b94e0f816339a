/*
 * Names three compression choices: none, gzip and zlib.
 */
package com.valrino.qflex.statistics.consumer.graylog;

public enum GraylogCompressionMethodEnum {
    NONE,
    GZIP,
    ZLIB
}
