/*
 * Holds the optional rolling-file limits for LoggingConsumer; any field left null makes
 * LoggingConsumer use its default (16Mb per file, 8192Mb total, 30 periods).
 */
package com.valrino.qflex.statistics.consumer.logging;

public class LoggingConsumerConfig {
    /**
     * Sizes are whole megabytes, formatted as "<n>Mb" before Logback parses them.
     */
    protected Integer maxFileSizeMb;
    protected Integer totalSizeCapMb;
    protected Integer maxHistory;

    public Integer getMaxFileSizeMb() {
        return maxFileSizeMb;
    }

    public Integer getTotalSizeCapMb() {
        return totalSizeCapMb;
    }

    public Integer getMaxHistory() {
        return maxHistory;
    }

    public void setMaxFileSizeMb(Integer maxFileSizeMb) {
        this.maxFileSizeMb = maxFileSizeMb;
    }

    public void setTotalSizeCapMb(Integer totalSizeCapMb) {
        this.totalSizeCapMb = totalSizeCapMb;
    }

    public void setMaxHistory(Integer maxHistory) {
        this.maxHistory = maxHistory;
    }
}
