/*
 * Saves up to four data retention periods, in days, as admin properties, skipping any passed as
 * null. execute calls updateProperty for each non-null value in a fixed order. updateProperty
 * looks the property up by name and either creates it with the given ID and company or overwrites
 * its value. A CommandException for one property is logged and not rethrown, so the remaining
 * properties are still written and execute itself does not report the failure.
 */
package com.valrino.qflex.business.commands.stat.cleanup;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.QflexProperty;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateStatDropDurationsCommand extends QflexCommand {

	private static final Logger log = LoggerFactory.getLogger("Qflex.CleanupLogger");

	/**
	 * Its ID is used only when a property has to be created.
	 */
	private Company company;
	private Integer dropMqStatAfterDays;
	private Integer dropWmbiStatAfterDays;
	private Integer dropAlertsAfterDays;
	private Integer dropMessagesAfterDays;

	private QflexPropertyDAO qflexPropertyDao;

	public UpdateStatDropDurationsCommand(Company company, Integer dropMqStatAfterDays, Integer dropWmbiStatAfterDays, Integer dropAlertsAfterDays, Integer dropMessagesAfterDays) {
		qflexPropertyDao = DaoFactory.getQflexPropertyDao();

		this.company = company;
		this.dropMqStatAfterDays = dropMqStatAfterDays;
		this.dropWmbiStatAfterDays = dropWmbiStatAfterDays;
		this.dropAlertsAfterDays = dropAlertsAfterDays;
		this.dropMessagesAfterDays = dropMessagesAfterDays;

		setInheritTransaction(false);
	}

	@Override
	public void execute() throws CommandException {
		// The cast expects the command's user to be a QflexUser, or it throws ClassCastException.
		QflexUser user = (QflexUser) getUser();
		long companyId = company.getCompany_id();

		// A null duration leaves that property untouched; the last argument is the ID given to the
		// property only if it must be created.
		if (dropWmbiStatAfterDays != null) {
			updateProperty(QflexProperty.DROP_WMBI_STAT_AFTER_DAYS_KEY,
					dropWmbiStatAfterDays, user, companyId, 40L);
		}
		if (dropMqStatAfterDays != null) {
			updateProperty(QflexProperty.DROP_MQ_STAT_AFTER_DAYS_KEY,
					dropMqStatAfterDays, user, companyId, 41L);
		}
		if (dropAlertsAfterDays != null) {
			updateProperty(QflexProperty.DROP_ALERT_AFTER_DAYS_KEY,
					dropAlertsAfterDays, user, companyId, 42L);
		}
		if (dropMessagesAfterDays != null) {
			updateProperty(QflexProperty.DROP_MSG_AFTER_DAYS_KEY,
					dropMessagesAfterDays, user, companyId, 43L);
		}
	}

	/**
	 * The value arrives unboxed, which is why execute checks for null first; the lookup passes no
	 * company ID, so only a newly created property gets companyId.
	 */
	private void updateProperty(String propertyKey, int value, QflexUser user, long companyId, long propertyId) {
		String strValue = String.valueOf(value);
		try {
			QflexProperty prop = qflexPropertyDao.findQflexProperty(QflexProperty.ADMIN_TYPE, 
					"property_nm", propertyKey);
			// Not found: a new admin-type property is built with the fixed ID, name and value,
			// then created.
			if (prop == null) {
				prop = new QflexProperty();
				prop.setCompany_id(companyId);
				prop.setQflex_property_id(propertyId);
				prop.setProperty_nm(propertyKey);
				prop.setProperty_type(QflexProperty.ADMIN_TYPE.byteValue());
				prop.setProperty_val(strValue);
				qflexPropertyDao.createQflexProperty(prop, user);
			} else {
				// Found: only the value changes before the update.
				prop.setProperty_val(strValue);
				qflexPropertyDao.update(prop, user);
			}
		} catch (CommandException ce) {
			// Logging instead of rethrowing lets the following properties still be processed.
			log.error("Failed to update property " + propertyKey + " to value: " + value, ce);
		}
	}
}
