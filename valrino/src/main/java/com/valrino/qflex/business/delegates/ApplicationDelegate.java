/*
 * Runs application commands for a user. Each method builds the command from its transfer object,
 * sets the user and runs it, converting a CommandException into a QflexApplicationException with
 * an application error code. Assign, update, create and single view add the application id or name
 * as a message argument. The two view methods return the transfer object read from the command
 * after running.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.applications.AssignApplicationDestinationsCommand;
import com.valrino.qflex.business.commands.applications.CreateApplicationCommand;
import com.valrino.qflex.business.commands.applications.DeleteApplicationDestinationsCommand;
import com.valrino.qflex.business.commands.applications.DeleteApplicationsCommand;
import com.valrino.qflex.business.commands.applications.UpdateApplicationCommand;
import com.valrino.qflex.business.commands.applications.ViewApplicationCommand;
import com.valrino.qflex.business.commands.applications.ViewApplicationsCommand;
import com.valrino.qflex.business.commands.applications.transferobjects.AssignApplicationDestinationsTO;
import com.valrino.qflex.business.commands.applications.transferobjects.CreateApplicationTO;
import com.valrino.qflex.business.commands.applications.transferobjects.DeleteApplicationDestinationsTO;
import com.valrino.qflex.business.commands.applications.transferobjects.DeleteApplicationsTO;
import com.valrino.qflex.business.commands.applications.transferobjects.UpdateApplicationTO;
import com.valrino.qflex.business.commands.applications.transferobjects.ViewApplicationTO;
import com.valrino.qflex.business.commands.applications.transferobjects.ViewApplicationsTO;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class ApplicationDelegate extends AbstractDelegate {

	/**
	 * Only the command that deletes applications receives this scheduler service; the other
	 * commands here take just their transfer object.
	 */
	private AlertCleanupSchedulerService alertCleanupSchedulerService;

	/**
	 * Stores the scheduler service for deleteApplications; the user goes to the base class, and
	 * each method attaches it to its command.
	 */
	public ApplicationDelegate(AlertCleanupSchedulerService alertCleanupSchedulerService, QflexUser user) {
		super(user);
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}

	public void assignApplicationDestinations(AssignApplicationDestinationsTO assignApplicationDestinationsTO) throws QflexApplicationException {
		AssignApplicationDestinationsCommand cmd = new AssignApplicationDestinationsCommand(assignApplicationDestinationsTO);
		cmd.setUser(user);
		try {
			cmd.run();
		} catch (CommandException e) {
			// The message argument is the application id from the transfer object, formatted as a
			// decimal string.
			throw new QflexApplicationException(ErrorConstants.ASSIGN_DESTINATIONS_ERROR, new String[] { String.valueOf(assignApplicationDestinationsTO.getApplication_id().longValue()) }, e);
		}
	}

	public void deleteApplications(DeleteApplicationsTO to) throws QflexApplicationException {
		DeleteApplicationsCommand cmd = new DeleteApplicationsCommand(alertCleanupSchedulerService, to);
		cmd.setUser(user);
		try {
			cmd = (DeleteApplicationsCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.APPLICATIONS_DELETE_ERROR, e);
		}
	}

	/**
	 * Failures use a separate error code from whole-application deletion.
	 */
	public void deleteApplicationDestinations(DeleteApplicationDestinationsTO to) throws QflexApplicationException {
		DeleteApplicationDestinationsCommand cmd = new DeleteApplicationDestinationsCommand(to);
		cmd.setUser(user);
		try {
			cmd = (DeleteApplicationDestinationsCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.APP_DESTINATIONS_DELETE_ERROR, e);
		}
	}

	public void updateApplication(UpdateApplicationTO updateApplicationTO) throws QflexApplicationException {
		UpdateApplicationCommand cmd = new UpdateApplicationCommand(updateApplicationTO);
		cmd.setUser(user);
		try {
			cmd.run();
		} catch (CommandException e) {
			// The application name inside the transfer object becomes the message argument, as it
			// does for creation.
			throw new QflexApplicationException(ErrorConstants.APPLICATION_UPDATE_ERROR, new String[] { updateApplicationTO.getApplication().getApplication_nm() }, e);
		}
	}

	public void createApplication(CreateApplicationTO createApplicationTO) throws QflexApplicationException {
		CreateApplicationCommand cmd = new CreateApplicationCommand(createApplicationTO);
		cmd.setUser(user);
		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.APPLICATION_CREATE_ERROR, new String[] { createApplicationTO.getApplication().getApplication_nm() }, e);
		}
	}

	public ViewApplicationTO viewApplication(ViewApplicationTO to) throws QflexApplicationException {
		ViewApplicationCommand cmd = new ViewApplicationCommand(to);
		cmd.setUser(user);
		try {
			// run() returns the command object, cast back so getTO() can hand out the populated
			// transfer object.
			cmd = (ViewApplicationCommand) cmd.run();
		} catch (CommandException e) {
			// String.valueOf turns the requested application id into text for the message,
			// printing null if it is absent.
			throw new QflexApplicationException(ErrorConstants.VIEW_APPLICATION_ERROR, new String[] { String.valueOf(to.getApplication_id()) }, e);
		}
		return cmd.getTO();
	}

	/**
	 * Same flow as viewApplication, but the error has no message argument.
	 */
	public ViewApplicationsTO viewApplications(ViewApplicationsTO to) throws QflexApplicationException {
		ViewApplicationsCommand cmd = new ViewApplicationsCommand(to);
		cmd.setUser(user);
		try {
			cmd = (ViewApplicationsCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_APPLICATIONS_ERROR, e);
		}
		return cmd.getTO();
	}

}
