/*
 * Scheduled job that calls StatisticsMaintenanceService.resumeWalTables on each run and reads
 * nothing from its job data. The service is fetched from DaoFactory once, in the constructor. Each
 * job instance therefore keeps the service that DaoFactory returned when the instance was built.
 */
package com.valrino.qflex.business.jobs;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;
import com.valrino.qflex.statistics.service.StatisticsMaintenanceService;

import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatisticsMaintenanceJob extends AbstractQflexScheduledJob {

  private static final Logger log = LoggerFactory.getLogger("Qflex.CleanupLogger");
  public static final String STATISTICS_MAINTENANCE_JOB = "statisticsMaintenanceJob";
  public static final String STATISTICS_MAINTENANCE_GROUP = "statisticsMaintenanceGroup";
  private StatisticsMaintenanceService statisticsMaintenanceService;

  public StatisticsMaintenanceJob() {
    statisticsMaintenanceService = DaoFactory.getStatisticsMaintenanceService();
  }

  @Override
  public String getJobGroup() {
    return STATISTICS_MAINTENANCE_GROUP;
  }

  @Override
  public String getJobName() {
    return STATISTICS_MAINTENANCE_JOB;
  }

  @Override
  protected void executeInternal(JobExecutionContext context) {
    log.warn("Starting resuming wal tables");
    // Nothing is caught here, so any exception the service throws leaves executeInternal.
    statisticsMaintenanceService.resumeWalTables();
  }
}
