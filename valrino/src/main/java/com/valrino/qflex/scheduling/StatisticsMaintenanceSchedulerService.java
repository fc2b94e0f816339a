/*
 * Schedules the single system-wide statistics maintenance job. loadJob logs and then calls
 * createJob. createJob builds a job name from the job bean's own name and hands it to
 * createDefaultScheduledJob, with that name as the only job data entry.
 */
package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.jobs.StatisticsMaintenanceJob;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Generates scheduling job for StatisticsMaintenanceJob
 *
 */
public class StatisticsMaintenanceSchedulerService extends AbstractSchedulerService<StatisticsMaintenanceJob> implements SystemSchedulerService {
	private static final Logger log = LoggerFactory.getLogger("Qflex");	
	
    public StatisticsMaintenanceSchedulerService() {
    }
    
    /**
     * Generates a new maintenance job and starts it
     */
    @Override
    public void loadJob() {
        log.debug("Starting QFlex Statistics Maintenance service");
        createJob();
    }
    
    /**
     * Creates the statistics maintenance job
     */
    public void createJob() {
        // jobBeanInstance is inherited from the superclass, so it must be set before createJob
        // runs.
        String jobName = formatJobName(jobBeanInstance.getJobName());        
        createDefaultScheduledJob(jobName, 
        		Map.of ("jobName",jobName)
        );
    }

}
