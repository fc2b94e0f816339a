package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.qmanagers.CreateQmanagerCommand;
import com.valrino.qflex.business.commands.qmanagers.DeleteQmanagerCommand;
import com.valrino.qflex.business.commands.qmanagers.DisableQmanagerCommand;
import com.valrino.qflex.business.commands.qmanagers.EnableQmanagerCommand;
import com.valrino.qflex.business.commands.qmanagers.QmanagerValidationCommand;
import com.valrino.qflex.business.commands.qmanagers.UpdateQmanagerCommand;
import com.valrino.qflex.business.commands.qmanagers.ViewQmanagerCommand;
import com.valrino.qflex.business.commands.qmanagers.ViewQmanagersCommand;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.QmanagerValidationTO;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.ViewQmanagerTO;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.ViewQmanagersTO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.QflexLoggerFactory;

import org.apache.struts.action.ActionErrors;
import org.valrino.api.command.CommandException;

/**
 * Delegate class that brokers requests to create, update, view Qmanager
 * configuration.
 * 
 */
public class QmanagerDelegate extends AbstractDelegate {

	private AlertSchedulerService alertSchedulerService;

	private CollectionSchedulerService collectionSchedulerService;

	private ConfigCollectionSchedulerService configCollectionSchedulerService;

	private long companyId;

	/**
	 * Constructor that accepts the company id, <code>AlertSchedulerService</code>
	 * , <code>CollectionSchedulerService</code>,
	 * <code>ConfigCollectionSchedulerService</code>, and <code>User</code>.
	 * 
	 * @param companyId
	 *            the company id
	 * @param alertSchedulerService
	 *            the <code>AlertSchedulerService</code>
	 * @param collectionSchedulerService
	 *            the <code>CollectionSchedulerService</code>
	 * @param configCollectionSchedulerService
	 *            the <code>ConfigCollectionSchedulerService</code>
	 * @param user
	 *            the <code>User</code>
	 */
	public QmanagerDelegate(long companyId,
			AlertSchedulerService alertSchedulerService,
			CollectionSchedulerService collectionSchedulerService,
			ConfigCollectionSchedulerService configCollectionSchedulerService,
			QflexUser user) {

		super(user);
	    this.companyId = companyId;
		this.alertSchedulerService = alertSchedulerService;
		this.collectionSchedulerService = collectionSchedulerService;
		this.configCollectionSchedulerService = configCollectionSchedulerService;
	}

	/**
	 * Method that deletes a <code>Qmanager</code>.
	 * 
	 * @param qmanagerId
	 *            <code>long</code> primary key of the <code>Qmanager</code>
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see DeleteQmanagerCommand
	 */
	public void deleteQmanager(long qmanagerId)	throws QflexApplicationException {

		// Deletion gets all three scheduler services. This constructor takes them in the order
		// alert, config collection, collection, which differs from the field order.
		DeleteQmanagerCommand cmd = new DeleteQmanagerCommand(
				Long.valueOf(qmanagerId), alertSchedulerService,
				configCollectionSchedulerService, collectionSchedulerService);
		cmd.setUser(user);

		try {
			cmd = (DeleteQmanagerCommand) cmd.run();
		} catch (CommandException e) {
			// Code 700 takes the id as its argument. Because qmanagerId is a primitive, it is
			// never rendered as "null".
			throw new QflexApplicationException(ErrorConstants.QMANAGER_DELETE_ERROR,
				    new String[] { String.valueOf(qmanagerId) }, e);
		}
	}

	/**
	 * Method that updates a <code>Qmanager</code>.
	 * 
	 * @param qmanager
	 *            the <code>Qmanager</code> containing the new Qmanager state
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see UpdateQmanagerCommand
	 */
	public void updateQmanager(Qmanager qmanager) throws QflexApplicationException {

		// Update runs without any scheduler service, whereas create, enable and disable pass the
		// alert and collection schedulers.
		UpdateQmanagerCommand cmd = new UpdateQmanagerCommand(qmanager);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.QMANAGER_UPDATE_ERROR,
				    new String[] { qmanager.getQmanager_nm() }, e);
		}
	}

	/**
	 * Method that creates a <code>Qmanager</code>.
	 * 
	 * @param qmanager
	 *            <code>Qmanager</code> to create
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see CreateQmanagerCommand
	 */
	public void createQmanager(Qmanager qmanager) throws QflexApplicationException {

		// Creation passes the alert and collection schedulers but not the config collection one.
		CreateQmanagerCommand cmd = new CreateQmanagerCommand(qmanager,
				alertSchedulerService, collectionSchedulerService);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.QMANAGER_CREATE_ERROR,
				    new String[] { qmanager.getQmanager_nm() }, e);
		}
	}

	/**
	 * Method that views a <code>Qmanager</code>.
	 * 
	 * @param to
	 *            the <code>ViewQmanagerTO</code>
	 * @return a populated <code>ViewQmanagerTO</code>
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see ViewQmanagerCommand
	 */
	public ViewQmanagerTO viewQmanager(ViewQmanagerTO to)
			throws QflexApplicationException {

		ViewQmanagerCommand cmd = new ViewQmanagerCommand(to);
		cmd.setUser(user);

		try {
			// The reassignment is needed because the transfer object is read from the command
			// instance that run returns.
			cmd = (ViewQmanagerCommand) cmd.run();
		} catch (CommandException e) {
			// Code 703 takes the id from the incoming transfer object.
			throw new QflexApplicationException(ErrorConstants.VIEW_QMANAGER_ERROR,
					new String[] { String.valueOf(to.getQmanager_id()) }, e);
		}

		return cmd.getTO();
	}

	/**
	 * Method that views a collection of <code>Qmanager</code> objects.
	 * 
	 * @param to
	 *            the <code>ViewQmanagersTO</code>
	 * @return a populated <code>ViewQmanagersTO</code>
	 * @throws QflexApplicationException
	 *             if an Command exception occurs
	 * @see ViewQmanagersCommand
	 */
	public ViewQmanagersTO viewQmanagers(ViewQmanagersTO to)
			throws QflexApplicationException {

		ViewQmanagersCommand cmd = new ViewQmanagersCommand(to);
		cmd.setUser(user);

		try {
			cmd = (ViewQmanagersCommand) cmd.run();
		} catch (CommandException e) {
			// Code 704 carries no message arguments.
			throw new QflexApplicationException(ErrorConstants.VIEW_QMANAGERS_ERROR, e);
		}

		return cmd.getTO();
	}

	/**
	 * Method that validates a <code>Qmanager</code> configuration. A Command
	 * exception is logged, not rethrown.
	 * 
	 * @param to
	 *            <code>QmanagerValidationTO</code>
	 * @return <code>ActionErrors</code> collection
	 * @see QmanagerValidationCommand
	 */
	public ActionErrors validateQmanager(QmanagerValidationTO to)
			throws QflexApplicationException {
        
		// Unlike the other methods, validation does not turn a CommandException into a
		// QflexApplicationException.
		QmanagerValidationCommand cmd = new QmanagerValidationCommand(to);
		cmd.setUser(user);

		try {
			// If run throws, cmd still refers to the command built above, so the errors returned
			// are whatever it held at that point.
			cmd = (QmanagerValidationCommand) cmd.run();
		} catch (CommandException e) {
			// The failure is only logged, and execution continues on to return the errors.
			QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
		}

		return cmd.getActionErrors();
	}
	
	/**
	 * Method that enables a <code>Qmanager</code>.
	 * 
	 * @param qmanager
	 *            <code>Qmanager</code> to enable
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see EnableQmanagerCommand
	 */
	public void enableQmanager(Qmanager qmanager)
			 throws QflexApplicationException {

		// The argument order here is the Qmanager first, then the alert and collection schedulers.
		EnableQmanagerCommand cmd = new EnableQmanagerCommand(qmanager, 
				alertSchedulerService,	collectionSchedulerService);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException e) {
			// Enable reuses update's code 701, so it shares that message pattern, filled with the
			// Qmanager name.
			throw new QflexApplicationException(ErrorConstants.QMANAGER_UPDATE_ERROR,
				    new String[] { qmanager.getQmanager_nm() }, e);
		}
	}
	
	/**
	 * Method that disables a <code>Qmanager</code>.
	 * 
	 * @param qmanager
	 *            <code>Qmanager</code> to disable
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see DisableQmanagerCommand
	 */
	public void disableQmanager(Qmanager qmanager)
			 throws QflexApplicationException {

		// DisableQmanagerCommand takes the schedulers first and the Qmanager last, the reverse of
		// EnableQmanagerCommand.
		DisableQmanagerCommand cmd = new DisableQmanagerCommand(alertSchedulerService, collectionSchedulerService, qmanager);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException e) {
			// This uses the same code 701 as updateQmanager and enableQmanager.
			throw new QflexApplicationException(ErrorConstants.QMANAGER_UPDATE_ERROR,
				    new String[] { qmanager.getQmanager_nm() }, e);
		}
	}
}
