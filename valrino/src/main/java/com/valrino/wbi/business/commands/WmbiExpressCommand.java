/*
 * Deletes WMBI statistics older than a configured number of days. The snapshot DAO drops snapshots
 * by age in milliseconds, and the maintenance service cleans the WMBI statistic tables for the
 * company. The day count comes from an admin property and falls back to 1 when the property is
 * missing or is not a number.
 */
package com.valrino.wbi.business.commands;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.statistics.service.StatisticsMaintenanceService;
import com.valrino.qflex.statistics.service.impl.StatisticsTypeMappingEnum;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.wbi.business.daos.SnapshotDAO;

import java.time.Duration;
import java.util.Optional;

import org.valrino.api.command.CommandException;

/**
 * Removes WMBI statistical records older than the configured number of days.
 *
 */
public class WmbiExpressCommand extends QflexCommand{

  /**
   * Stays 0 unless setCompanyId is called before execute. It is passed to cleanTables.
   */
  private long companyId;

  private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();
  private SnapshotDAO snapshotDao = DaoFactory.getSnapshotDao();
  private StatisticsMaintenanceService maintenanceService = DaoFactory.getStatisticsMaintenanceService();

  @Override
  public void execute() throws CommandException {
    int dropAfterDays = this.findCleanupDays(QflexProperty.DROP_WMBI_STAT_AFTER_DAYS_KEY).orElse(1);
    // For example, 7 days gives a snapshot cutoff age of 604800000 ms.
    Duration duration = Duration.ofDays(dropAfterDays);
    QflexLoggerFactory.CLEANUP_LOGGER.info("Drop all WMBI statistical records older than {} day(s)",
        dropAfterDays);
    snapshotDao.deleteAllSnapshotsOlderThan(duration.toMillis());
    maintenanceService.cleanTables(companyId, dropAfterDays, StatisticsTypeMappingEnum.getWmbiGroup());
  }

  protected Optional<Integer> findCleanupDays(String cleanupKey){
    try {
      // Any failure gives an empty result, so the caller's default applies. This includes a null
      // property being dereferenced and a value that is not a number.
      return Optional.of(findProperty(cleanupKey));
    } catch (Exception e) {
      return Optional.empty();
    }
  }

  private int findProperty(String propertyKey) throws NullPointerException, CommandException {
    QflexProperty prop = this.qflexPropertyDao
        .findQflexProperty(QflexProperty.ADMIN_TYPE, "property_nm", propertyKey);
    return Integer.parseInt(prop.getProperty_val());
  }

  /**
   * Sets company ID
   * @param companyId company ID
   */
  public void setCompanyId(long companyId) {
    this.companyId = companyId;
  }
}
