package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.pollings.CreatePollingCommand;
import com.valrino.qflex.business.commands.pollings.DeletePollingsCommand;
import com.valrino.qflex.business.commands.pollings.UpdatePollingCommand;
import com.valrino.qflex.business.commands.pollings.ViewPollingCommand;
import com.valrino.qflex.business.commands.pollings.ViewPollingsCommand;
import com.valrino.qflex.business.commands.pollings.transferobjects.ViewPollingTO;
import com.valrino.qflex.business.commands.pollings.transferobjects.ViewPollingsTO;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.scheduling.AlertSchedulerService;

import org.valrino.api.command.CommandException;

/**
 * Delegate class that brokers requests to create, update, view PollingPolicy
 * configuration.
 * 
 * 
 */
public class PollingDelegate extends AbstractDelegate {

	/**
	 * Handed to the delete and update commands. Creation runs without it.
	 */
	private AlertSchedulerService alertSchedulerService;

	/**
	 * Constructor that accepts the <code>AlertSchedulerService</code> and
	 * <code>User</code>.
	 * 
	 * @param alertSchedulerService
	 *            the <code>AlertSchedulerService</code>
	 * @param user
	 *            the <code>User</code>
	 */
	public PollingDelegate(AlertSchedulerService alertSchedulerService,
			QflexUser user) {
		super(user);
		this.alertSchedulerService = alertSchedulerService;
	}

	/**
	 * Method that deletes <code>PollingPolicy</code> objects.
	 * 
	 * @param pollingPolicyIds
	 *            the <code>Long</code> array of primary keys
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see DeletePollingsCommand
	 */
	public void deletePollingPolicies(Long[] pollingPolicyIds)
			throws QflexApplicationException {

		// All ids go to one command, so the single failure code 825 covers the whole batch with no
		// per-id arguments.
		DeletePollingsCommand cmd = new DeletePollingsCommand(
				alertSchedulerService, pollingPolicyIds);
		cmd.setUser(user);

		try {
			cmd = (DeletePollingsCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(
					825, e);
		}
	}

	/**
	 * Method that updates a <code>PollingPolicy</code>.
	 * 
	 * @param pollingPolicy
	 *            the <code>PollingPolicy</code> containing the new PollingPolicy
	 *            state
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see UpdatePollingCommand
	 */
	public void updatePollingPolicy(PollingPolicy pollingPolicy)
			throws QflexApplicationException {

		// Update receives the scheduler service along with the policy, unlike CreatePollingCommand
		// below.
		UpdatePollingCommand cmd = new UpdatePollingCommand(
				alertSchedulerService, pollingPolicy);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException e) {
			// The policy name for message 826 is read from the argument, so it is the name the
			// caller submitted.
			throw new QflexApplicationException(
					826,
					new String[] { pollingPolicy.getPolling_policy_nm() }, e);
		}
	}

	/**
	 * Method that creates a <code>PollingPolicy</code>.
	 * 
	 * @param pollingPolicy
	 *            <code>PollingPolicy</code> to create
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see CreatePollingCommand
	 */
	public void createPollingPolicy(PollingPolicy pollingPolicy)
			throws QflexApplicationException {

		CreatePollingCommand cmd = new CreatePollingCommand(pollingPolicy);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException e) {
			// Code 827 likewise takes the submitted policy name as its only argument.
			throw new QflexApplicationException(
					827,
					new String[] { pollingPolicy.getPolling_policy_nm() }, e);
		}
	}

	/**
	 * Method that views a <code>PollingPolicy</code>.
	 * 
	 * @param to
	 *            the <code>ViewPollingTO</code>
	 * @return a populated <code>ViewPollingTO</code>
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see ViewPollingCommand
	 */
	public ViewPollingTO viewPollingPolicy(ViewPollingTO to)
			throws QflexApplicationException {

		ViewPollingCommand cmd = new ViewPollingCommand(to);
		cmd.setUser(user);

		try {
			// The result comes from the command returned by run, not from the one built above.
			cmd = (ViewPollingCommand) cmd.run();
		} catch (CommandException e) {
			// The id in message 828 comes from the incoming transfer object.
			throw new QflexApplicationException(
					828,
					new String[] { String.valueOf(to.getPolling_policy_id()) }, e);
		}

		return cmd.getTO();
	}

	/**
	 * Method that views a collection of <code>PollingPolicy</code> objects.
	 * 
	 * @param to
	 *            the <code>ViewPollingsTO</code>
	 * @return a populated <code>ViewPollingsTO</code>
	 * @throws QflexApplicationException
	 *             if an Command exception occurs
	 * @see ViewPollingsCommand
	 */
	public ViewPollingsTO viewPollingPolicies(ViewPollingsTO to)
			throws QflexApplicationException {

		ViewPollingsCommand cmd = new ViewPollingsCommand(to);
		cmd.setUser(user);

		try {
			// The same reassignment as in viewPollingPolicy applies here. Code 829 carries no
			// message arguments.
			cmd = (ViewPollingsCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(
					829, e);
		}

		return cmd.getTO();
	}
}
