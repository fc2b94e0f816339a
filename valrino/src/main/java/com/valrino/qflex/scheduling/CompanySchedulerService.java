package com.valrino.qflex.scheduling;

/// Provide logic on how to load company jobs.
public interface CompanySchedulerService {
    /**
     * Schedules every job for one company. Calling it again replaces same-named jobs that have
     * triggers.
     */
    void loadCompanyJobs(long companyId);
}
