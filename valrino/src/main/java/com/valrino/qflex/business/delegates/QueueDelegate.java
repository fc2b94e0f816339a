/*
 * Fronts the queue and message-purger operations for one user and one company. Each public method
 * builds a command, attaches the user kept by AbstractDelegate, runs it, and rethrows any
 * CommandException as a QflexApplicationException with its own error key, adding the queue id,
 * queue name or policy id as a message argument where one is at hand. Results are read from the
 * command object that run() returns, cast back to its concrete type. The company id and the two
 * scheduler services are fixed at construction and handed only to the commands that take them.
 * createMqQueue is the only method that chains two commands.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.queues.CreateMqQueueCommand;
import com.valrino.qflex.business.commands.queues.CreateQueueCommand;
import com.valrino.qflex.business.commands.queues.DeleteQueueCommand;
import com.valrino.qflex.business.commands.queues.DisableQueueCommand;
import com.valrino.qflex.business.commands.queues.RefreshQueuesCommand;
import com.valrino.qflex.business.commands.queues.UpdateQueueCommand;
import com.valrino.qflex.business.commands.queues.ViewQueueCommand;
import com.valrino.qflex.business.commands.queues.ViewQueuesCommand;
import com.valrino.qflex.business.commands.queues.purgers.CreateMessagePurgersCommand;
import com.valrino.qflex.business.commands.queues.purgers.DeleteMessagePurgersCommand;
import com.valrino.qflex.business.commands.queues.purgers.ForceCleanMessagePurgersCommand;
import com.valrino.qflex.business.commands.queues.purgers.StopStartMessagePurgersCommand;
import com.valrino.qflex.business.commands.queues.purgers.UpdateMessagePurgerCommand;
import com.valrino.qflex.business.commands.queues.purgers.ViewMessagePurgerCommand;
import com.valrino.qflex.business.commands.queues.purgers.ViewMessagePurgersCommand;
import com.valrino.qflex.business.commands.queues.purgers.transferobjects.ViewMessagePurgerTO;
import com.valrino.qflex.business.commands.queues.purgers.transferobjects.ViewMessagePurgersTO;
import com.valrino.qflex.business.commands.queues.transferobjects.ViewQueueTO;
import com.valrino.qflex.business.commands.queues.transferobjects.ViewQueuesTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.MessagePurgerPolicy;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.forms.CreateQueueForm;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;
import com.valrino.qflex.util.ErrorConstants;

import java.util.List;

import org.valrino.api.command.CommandException;

public class QueueDelegate extends  AbstractDelegate {

	/**
	 * Fixed at construction. It is passed to the single-queue view, delete and disable commands
	 * and to the purger update, delete, start and stop commands, but not to queue create, update
	 * or listing, purger create, force-clean or either purger view.
	 */
	private long companyId;

	/**
	 * Taken from DaoFactory when the instance is built and used only by createMqQueue, to load the
	 * queue manager whose queues are refreshed.
	 */
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

	/**
	 * Handed to the refresh, delete and disable queue commands.
	 */
	private AlertSchedulerService alertSchedulerService;

	/**
	 * Handed to the purger commands that create, update, delete, start or stop policies;
	 * force-clean runs without it.
	 */
	private MessagePurgerSchedulerService messagePurgerSchedulerService;

	/**
	 * The user goes to AbstractDelegate, which holds it in the user field that every method here
	 * sets on its command before running it.
	 */
	public QueueDelegate(long companyId, AlertSchedulerService alertSchedulerService, MessagePurgerSchedulerService messagePurgerSchedulerService, QflexUser user) {
		super(user);
		this.companyId = companyId;
		this.alertSchedulerService = alertSchedulerService;
		this.messagePurgerSchedulerService = messagePurgerSchedulerService;
	}

	/**
	 * The listing depends only on the transfer object passed in, and the result is the transfer
	 * object exposed by the command that run() returns.
	 */
	public ViewQueuesTO viewQueues(ViewQueuesTO queuesTO) throws QflexApplicationException {

		ViewQueuesCommand cmd = new ViewQueuesCommand(queuesTO);
		cmd.setUser(this.user);

		try {
			cmd = (ViewQueuesCommand) cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.VIEW_QUEUES_ERROR, ce);
		}

		return cmd.getQueuesTO();
	}

	/*
	 * Creates an MQ queue from the form, then refreshes the queues of its queue manager.
	 */

	public void createMqQueue(CreateQueueForm form) throws QflexApplicationException {

		CreateMqQueueCommand cmd = new CreateMqQueueCommand(form);

		cmd.setUser(this.user);

		try {
			cmd.run();

			// refresh queues
			Long qmanagerId = (Long) form.get("qmanager_id");
			Qmanager qmanager = qmanagerDao.findByPK(qmanagerId);

			// The refresh only starts if creation did not throw. If the refresh then fails, the
			// queue has already been created, yet the caller still gets QUEUE_CREATE_ERROR.
			RefreshQueuesCommand refreshCmd = new RefreshQueuesCommand(alertSchedulerService, qmanager);
			refreshCmd.run();

		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.QUEUE_CREATE_ERROR, ce);
		}
	}

	public ViewQueueTO viewQueue(Long queueId) throws QflexApplicationException {

		// The primitive companyId is boxed to fit the command's Long parameter.
		ViewQueueCommand cmd = new ViewQueueCommand(queueId, Long.valueOf(this.companyId));
		cmd.setUser(this.user);

		try {
			cmd = (ViewQueueCommand) cmd.run();
		} catch (CommandException ce) {
			// The queue id becomes the only message argument, so id 42 gives the array {"42"}.
			throw new QflexApplicationException(ErrorConstants.VIEW_QUEUE_ERROR, new String[] { String.valueOf(queueId) }, ce);
		}

		return cmd.getQueueTO();
	}

	public Queue deleteQueue(long queueId) throws QflexApplicationException {

		// Argument order is company, queue id, scheduler. The disable command below takes the
		// scheduler before the queue id, so the two calls cannot be swapped blindly.
		DeleteQueueCommand cmd = new DeleteQueueCommand(this.companyId, queueId, alertSchedulerService);
		cmd.setUser(this.user);

		try {
			cmd = (DeleteQueueCommand) cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.QUEUE_DELETE_ERROR, new String[] { String.valueOf(queueId) }, ce);
		}

		// Returns the queue held by the command that run() returned.
		return cmd.getQueue();
	}

	public Queue disableQueue(Long queueId) throws QflexApplicationException {

		DisableQueueCommand cmd = new DisableQueueCommand(this.companyId, this.alertSchedulerService, queueId);
		cmd.setUser(this.user);

		try {
			cmd = (DisableQueueCommand) cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.QUEUE_DELETE_ERROR, new String[] { String.valueOf(queueId) }, ce);
		}

		return cmd.getQueue();
	}

	public Queue createQueue(Queue q) throws QflexApplicationException {

		CreateQueueCommand cmd = new CreateQueueCommand(q);
		cmd.setUser(this.user);

		try {
			cmd = (CreateQueueCommand) cmd.run();
		} catch (CommandException ce) {
			// The message argument is the name from the caller's queue object, not anything the
			// command produced.
			throw new QflexApplicationException(ErrorConstants.QUEUE_CREATE_ERROR, new String[] { q.getQueue_nm() }, ce);
		}

		return cmd.getQueue();
	}

	public Queue updateQueue(Queue q) throws QflexApplicationException {

		UpdateQueueCommand cmd = new UpdateQueueCommand(q);
		cmd.setUser(this.user);

		try {
			cmd = (UpdateQueueCommand) cmd.run();
		} catch (CommandException ce) {
			// As in createQueue, the message argument is the name from the queue passed in.
			throw new QflexApplicationException(ErrorConstants.QUEUE_UPDATE_ERROR, new String[] { q.getQueue_nm() }, ce);
		}

		return cmd.getQueue();
	}

	public void deleteMessagePurgers(Long[] messagePurgerPolicyIds) throws QflexApplicationException {

		// Takes the whole id array in one command, so a failure is reported once for the batch,
		// with no per-id argument.
		DeleteMessagePurgersCommand cmd = new DeleteMessagePurgersCommand(this.companyId, messagePurgerSchedulerService, messagePurgerPolicyIds);
		cmd.setUser(this.user);

		try {
			cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.MESSAGE_PURGERS_DELETE_ERROR, ce);
		}
	}

	public void forceCleanMessagePurgers(Long[] messagePurgerPolicyIds) throws QflexApplicationException {

		// Only the ids and the user reach this command; neither the company id nor a scheduler
		// service is passed.
		ForceCleanMessagePurgersCommand cmd = new ForceCleanMessagePurgersCommand(messagePurgerPolicyIds);
		cmd.setUser(this.user);

		try {
			cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.MESSAGE_PURGERS_FORCE_CLEAN_ERROR, ce);
		}
	}

	public void updateMessagePurger(MessagePurgerPolicy mpp) throws QflexApplicationException {

		UpdateMessagePurgerCommand cmd = new UpdateMessagePurgerCommand(companyId, messagePurgerSchedulerService, mpp);
		cmd.setUser(this.user);

		try {
			cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.MESSAGE_PURGER_UPDATE_ERROR, ce);
		}
	}

	public void createMessagePurgers(List<MessagePurgerPolicy> policies, Long qmanagerId) throws QflexApplicationException {

		// The queue manager id is passed apart from the policies, and the command receives the
		// scheduler service with them.
		CreateMessagePurgersCommand cmd = new CreateMessagePurgersCommand(policies, qmanagerId, messagePurgerSchedulerService);
		cmd.setUser(this.user);

		try {
			cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.MESSAGE_PURGERS_CREATE_ERROR, ce);
		}
	}

	public void startMessagePurger(Long[] messagePurgerPolicyIds) throws QflexApplicationException {

		// The same command serves start and stop: startMessagePurger passes true and
		// stopMessagePurger passes false, and each has its own error key.
		StopStartMessagePurgersCommand cmd = new StopStartMessagePurgersCommand(companyId, messagePurgerSchedulerService, true, messagePurgerPolicyIds);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.MESSAGE_PURGERS_START_ERROR, ce);
		}
	}

	public void stopMessagePurger(Long[] messagePurgerPolicyIds) throws QflexApplicationException {

		StopStartMessagePurgersCommand cmd = new StopStartMessagePurgersCommand(companyId, messagePurgerSchedulerService, false, messagePurgerPolicyIds);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.MESSAGE_PURGERS_STOP_ERROR, ce);
		}
	}

	public ViewMessagePurgersTO viewMessagePurgerPolicies(ViewMessagePurgersTO to) throws QflexApplicationException {

		ViewMessagePurgersCommand cmd = new ViewMessagePurgersCommand(to);

		cmd.setUser(this.user);

		try {
			cmd = (ViewMessagePurgersCommand) cmd.run();
		} catch (CommandException ce) {
			throw new QflexApplicationException(ErrorConstants.VIEW_MESSAGE_PURGER_POLICIES_ERROR, ce);
		}

		// Returns the transfer object held by the command that run() returned.
		return cmd.getTO();
	}

	public ViewMessagePurgerTO viewMessagePurgerPolicy(ViewMessagePurgerTO to) throws QflexApplicationException {

		ViewMessagePurgerCommand cmd = new ViewMessagePurgerCommand(to);

		cmd.setUser(this.user);

		try {
			cmd = (ViewMessagePurgerCommand) cmd.run();
		} catch (CommandException ce) {
			// The policy id read from the input transfer object is turned into a string with
			// String.valueOf to become the message argument.
			throw new QflexApplicationException(ErrorConstants.VIEW_MESSAGE_PURGER_POLICY_ERROR, new String[] { String.valueOf(to.getMessage_purger_policy_id()) }, ce);
		}

		return cmd.getTO();
	}

}
