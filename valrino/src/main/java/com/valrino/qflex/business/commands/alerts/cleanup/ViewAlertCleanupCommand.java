/*
 * Fills the view transfer object for one company. It loads that company's cleanup policies and
 * applications, attaches to each policy its application and its interval type, sorts the policies
 * by application name, and stores the policies, the applications and all interval types on the
 * transfer object. The attaching and sorting happen only when both loaded lists are non-null;
 * otherwise the lists are stored exactly as the DAOs returned them.
 */
package com.valrino.qflex.business.commands.alerts.cleanup;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.alerts.cleanup.transferobjects.ViewAlertCleanupTO;
import com.valrino.qflex.business.daos.AlertCleanupDAO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.IntervalType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;

public class ViewAlertCleanupCommand extends QflexCommand {

	private ViewAlertCleanupTO to;
	private AlertCleanupDAO alertCleanupDao = DaoFactory.getAlertCleanupDao();
	private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();

	public ViewAlertCleanupCommand(ViewAlertCleanupTO to) {
		this.to = to;
	}

	@Override
	public void execute() throws CommandException {

		List<IntervalType> intervalTypes = TypeRecordFactory.getInstance().getTypes(IntervalType.class);

		List<AlertCleanupPolicy> policies = this.alertCleanupDao.findCleanupPoliciesByCompany(this.to.getCompanyId());
		List<Application> applications = applicationDao.findApplicationsByCompany(this.to.getCompanyId());

		if (applications != null && policies != null) {
			// find application names
			Map<Long, Application> applicationLookup = new HashMap<Long, Application>(applications.size());

			for (Application app : applications) {
				applicationLookup.put(app.getApplication_id(), app);
			}

			for (AlertCleanupPolicy acp : policies) {
				acp.setApplication(applicationLookup.get(acp.getApplication_id()));

				// The interval type is resolved for each policy from its stored id through the
				// shared type record factory.
				IntervalType intervalType = (IntervalType) TypeRecordFactory.getInstance()
						.getType(acp.getInterval_type_id(), IntervalType.class);
				acp.setIntervalType(intervalType);
			}

			// sort list of policies
			Collections.sort(policies,
					(acp1, acp2) -> acp1.getApplication().getApplication_nm()
							.compareTo(acp2.getApplication().getApplication_nm()));
		}

		// These setters run even when enrichment was skipped, so null lists from the DAOs can
		// overwrite the transfer object's empty-list defaults.
		this.to.setAlertCleanupPolicies(policies);
		this.to.setApplications(applications);
		this.to.setAvailableIntervalTypes(intervalTypes);
	}

	public ViewAlertCleanupTO getTo() {
		return to;
	}
}
