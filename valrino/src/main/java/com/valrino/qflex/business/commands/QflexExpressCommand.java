package com.valrino.qflex.business.commands;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.statistics.service.StatisticsMaintenanceService;
import com.valrino.qflex.statistics.service.impl.StatisticsTypeMappingEnum;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Optional;
import java.util.Set;

import org.valrino.api.command.CommandException;

/**
 * Invokes the {@link StatisticsMaintenanceService statistics maintenance service} to delete old statistics.
 */
public class QflexExpressCommand extends QflexCommand {

  private Long companyId;
  /**
   * The DAO and service are fetched once, when the command is constructed.
   */
  private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();
  private StatisticsMaintenanceService maintenanceService = DaoFactory.getStatisticsMaintenanceService();

    public void execute() throws CommandException {

      // Each group is cleaned on its own. A missing or unreadable setting skips only that group.
      findMqDropDays().ifPresent(cleanupDays -> {
        QflexLoggerFactory.CLEANUP_LOGGER.info("Drop all MQ statistical records older than {} day(s).", cleanupDays);
        // companyId stays null unless setCompanyId was called before execute.
        maintenanceService.cleanTables(companyId, cleanupDays, StatisticsTypeMappingEnum.getMqGroup());
      });

      findMessageDropDays().ifPresent(cleanupDays -> {
        QflexLoggerFactory.CLEANUP_LOGGER.info("Drop all message records older than {} day(s).", cleanupDays);
        maintenanceService.cleanTables(companyId, cleanupDays, Set.of(StatisticsTypeMappingEnum.MESSAGES));
      });

      findAlertDropDays().ifPresent(cleanupDays -> {
        QflexLoggerFactory.CLEANUP_LOGGER.info("Drop all alert records older than {} day(s).", cleanupDays);
        maintenanceService.cleanTables(companyId, cleanupDays, Set.of(StatisticsTypeMappingEnum.ALERTS));
      });

    }

  public Optional<Integer> findMqDropDays() {
    return findDropDays(QflexProperty.DROP_MQ_STAT_AFTER_DAYS_KEY);
  }

  public Optional<Integer> findAlertDropDays() {
    return findDropDays(QflexProperty.DROP_ALERT_AFTER_DAYS_KEY);
  }

  public Optional<Integer> findMessageDropDays() {
    return findDropDays(QflexProperty.DROP_MSG_AFTER_DAYS_KEY);
  }

  /**
   * Any failure yields empty and is logged, and that group's cleanup is then skipped. This
   * covers a missing property, a non-numeric value or a failed lookup.
   */
  protected Optional<Integer> findDropDays(final String cleanupKey) {
    try {
      return Optional.of(findProperty(cleanupKey));
    } catch (Exception e) {
      QflexLoggerFactory.CLEANUP_LOGGER.warn("Could not read cleanup setting {}; cleanup skipped.", cleanupKey, e);
      return Optional.empty();
    }
  }

  /**
   * Looks up a specific {@link QflexProperty property} and returns the value of that property as int.
   * @param propertyKey The key of the property to look up.
   * @return The retrieved value of the property, as int.
   * @throws NullPointerException If the property was not found.
   * @throws CommandException If the lookup failed.
   */
  private int findProperty(final String propertyKey) throws NullPointerException, CommandException {
    final QflexProperty prop = qflexPropertyDao.findQflexProperty(QflexProperty.ADMIN_TYPE, "property_nm", propertyKey);
    // The value must parse as a decimal int, for example "30" for records older than 30 days.
    return Integer.parseInt(prop.getProperty_val());
  }

  public void setCompanyId(final Long companyId) {
	  this.companyId = companyId;
	}
}
