/*
 * Holds file size, total size cap and history limits on top of the inherited consumer form fields.
 * Values are boxed so null means unset, and each setter returns the same form so that calls can be
 * chained.
 */
package com.valrino.qflex.forms;

public class LogStatConsumerForm extends BaseStatConsumerForm {

    private Integer maxFileSizeMb;
    private Integer totalSizeCapMb;
    private Integer maxHistory;

    public Integer getMaxFileSizeMb() {
        return maxFileSizeMb;
    }

    public Integer getTotalSizeCapMb() {
        return totalSizeCapMb;
    }

    public Integer getMaxHistory() {
        return maxHistory;
    }

    public LogStatConsumerForm setMaxFileSizeMb(Integer maxFileSizeMb) {
        this.maxFileSizeMb = maxFileSizeMb;
        return this;
    }

    public LogStatConsumerForm setTotalSizeCapMb(Integer totalSizeCapMb) {
        this.totalSizeCapMb = totalSizeCapMb;
        return this;
    }

    public LogStatConsumerForm setMaxHistory(Integer maxHistory) {
        this.maxHistory = maxHistory;
        return this;
    }
}
