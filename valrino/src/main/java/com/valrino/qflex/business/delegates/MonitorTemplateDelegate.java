package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.templates.CreateMonitorTemplateCommand;
import com.valrino.qflex.business.commands.templates.DeleteMonitorTemplateCommand;
import com.valrino.qflex.business.commands.templates.UpdateMonitorTemplateCommand;
import com.valrino.qflex.business.commands.templates.ViewMonitorTemplateCommand;
import com.valrino.qflex.business.commands.templates.ViewMonitorTemplatesCommand;
import com.valrino.qflex.business.commands.templates.transferobjects.ViewMonitorTemplateTO;
import com.valrino.qflex.business.commands.templates.transferobjects.ViewMonitorTemplatesTO;
import com.valrino.qflex.data.MonitorTemplate;

import org.valrino.api.command.CommandException;

/**
 * Delegate class that brokers requests to create, update MonitorTemplate
 * configuration.
 * 
 * 
 */
public class MonitorTemplateDelegate extends AbstractDelegate {

	/**
	 * Constructor that accepts the <code>User</code>.
	 * 
	 * @param user
	 *            the <code>User</code>
	 */
	public MonitorTemplateDelegate(QflexUser user) {
		super(user);
	}

	/**
	 * Method that deletes a <code>MonitorTemplate</code>.
	 * 
	 * @param monitorTemplateId
	 *            <code>long</code> primary key of the
	 *            <code>MonitorTemplate</code>
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see DeleteMonitorTemplateCommand
	 */
	public void deleteMonitorTemplate(Long monitorTemplateId)
			throws QflexApplicationException {

		// Failures of DeleteMonitorTemplateCommand map to error code 450, with the id as the only
		// message argument. A null id is rendered as "null" by String.valueOf.
		DeleteMonitorTemplateCommand cmd = new DeleteMonitorTemplateCommand(
				monitorTemplateId);
		// The user must be set before run so the command executes on behalf of this delegate's
		// user.
		cmd.setUser(user);

		try {
			// The command returned by run is not needed here, so it is discarded.
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(
					450,
					new String[] { String.valueOf(monitorTemplateId) }, e);
		}
	}

	/**
	 * Method that updates a <code>MonitorTemplate</code>.
	 * 
	 * @param template
	 *            the <code>MonitorTemplate</code> containing the new
	 *            <code>MonitorTemplate</code> state
	 * @param alertTypeIds
	 *            the array of <code>AlertType</code> ids
	 * @param pollingPolicyIds
	 *            the array of <code>PollingPolicy</code> ids
	 * @param recoveryActionIds
	 *            the array of <code>RecoveryAction</code> ids
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see UpdateMonitorTemplateCommand
	 */
	public void updateMonitorTemplate(MonitorTemplate template,
			Long[] alertTypeIds, Long[] pollingPolicyIds, Long[] recoveryActionIds)
			throws QflexApplicationException {

		// The alert type, polling policy and recovery action id arrays are passed through as
		// given. How null or empty arrays are treated is left to the command.
		UpdateMonitorTemplateCommand cmd = new UpdateMonitorTemplateCommand(
				template, alertTypeIds, pollingPolicyIds, recoveryActionIds);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException e) {
			// Code 451 takes the submitted template name as its argument. Creation uses 452 the
			// same way.
			throw new QflexApplicationException(
					451,
					new String[] { template.getTemplate_nm() }, e);
		}
	}

	/**
	 * Method that creates a <code>MonitorTemplate</code>.
	 * 
	 * @param template
	 *            <code>MonitorTemplate</code> to create
	 * @param alertTypeIds
	 *            the array of <code>AlertType</code> ids
	 * @param pollingPolicyIds
	 *            the array of <code>PollingPolicy</code> ids
	 * @param recoveryActionIds
	 *            the array of <code>RecoveryAction</code> ids
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see CreateMonitorTemplateCommand
	 */
	public void createMonitorTemplate(MonitorTemplate template,
			Long[] alertTypeIds, Long[] pollingPolicyIds, Long[] recoveryActionIds)
			throws QflexApplicationException {

		CreateMonitorTemplateCommand cmd = new CreateMonitorTemplateCommand(
				template, alertTypeIds, pollingPolicyIds, recoveryActionIds);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(
					452,
					new String[] { template.getTemplate_nm() }, e);
		}
	}

	/**
	 * Method that views a <code>MonitorTemplate</code>.
	 * 
	 * @param to
	 *            the <code>ViewMonitorTemplateTO</code>
	 * @return a populated <code>ViewMonitorTemplateTO</code>
	 * @throws QflexApplicationException
	 *             if an Command exception occurs
	 * @see ViewMonitorTemplateCommand
	 */
	public ViewMonitorTemplateTO viewMonitorTemplate(ViewMonitorTemplateTO to)
			throws QflexApplicationException {

		ViewMonitorTemplateCommand cmd = new ViewMonitorTemplateCommand(to);
		cmd.setUser(user);

		try {
			// The reassignment is needed because the transfer object is read from the command
			// instance that run returns.
			cmd = (ViewMonitorTemplateCommand) cmd.run();
		} catch (CommandException e) {
			// Code 453 takes the requested id from the incoming transfer object, since no result
			// is available.
			throw new QflexApplicationException(
					453,
					new String[] { String.valueOf(to.getMonitor_template_id()) }, e);
		}

		return cmd.getTO();
	}

	/**
	 * Method that views a collection of <code>MonitorTemplate</code> objects.
	 * 
	 * @param to
	 *            the <code>ViewMonitorTemplatesTO</code>
	 * @return a populated <code>ViewMonitorTemplatesTO</code>
	 * @throws QflexApplicationException
	 *             if an Command exception occurs
	 * @see ViewMonitorTemplatesCommand
	 */
	public ViewMonitorTemplatesTO viewMonitorTemplates(
			ViewMonitorTemplatesTO to) throws QflexApplicationException {

		ViewMonitorTemplatesCommand cmd = new ViewMonitorTemplatesCommand(to);
		cmd.setUser(user);

		try {
			cmd = (ViewMonitorTemplatesCommand) cmd.run();
		} catch (CommandException e) {
			// The list view passes no message arguments, so the pattern for 454 is used as
			// written.
			throw new QflexApplicationException(
					454, e);
		}

		return cmd.getTO();
	}
}
