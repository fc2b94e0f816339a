package com.valrino.qflex.scheduling;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Base of the Qflex Quartz jobs. Subclasses name their job and group and do their work in
 * executeInternal. The scheduler services read the repeat interval from the job bean they are
 * given (property repeatIntervalMs, one minute unless set), unless they pass their own.
 */
public abstract class AbstractQflexScheduledJob implements QflexScheduledJob {

    private long repeatIntervalMs = 60000L;

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        executeInternal(context);
    }

    /**
     * The job's work for one firing; the job data map holds what its scheduler service put there.
     */
    protected abstract void executeInternal(JobExecutionContext context) throws JobExecutionException;

    @Override
    public long getRepeatIntervalMs() {
        return repeatIntervalMs;
    }

    public void setRepeatIntervalMs(long repeatIntervalMs) {
        this.repeatIntervalMs = repeatIntervalMs;
    }
}
