/*
 * Contract for schedulers whose jobs are loaded once, with no company id.
 */
package com.valrino.qflex.scheduling;

public interface SystemSchedulerService {
    public void loadJob();
}
