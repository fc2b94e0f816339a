package com.valrino.cflex.business.delegates;

import com.valrino.cflex.business.commands.attributes.AbstractDeployAttributesCommand;
import com.valrino.cflex.business.commands.attributes.AbstractRejectAttributesCommand;
import com.valrino.cflex.business.commands.attributes.ApproveAttributesCommand;
import com.valrino.cflex.business.commands.attributes.DeployAttributesCommand;
import com.valrino.cflex.business.commands.attributes.DeployAttributesCommandFactory;
import com.valrino.cflex.business.commands.attributes.DeployChannelAttributesCommand;
import com.valrino.cflex.business.commands.attributes.DeployQueueAttributesCommand;
import com.valrino.cflex.business.commands.attributes.RejectAttributesCommandFactory;
import com.valrino.cflex.business.commands.attributes.RejectChannelAttributesCommand;
import com.valrino.cflex.business.commands.attributes.RejectQueueAttributesCommand;
import com.valrino.cflex.business.commands.attributes.ViewChannelAttributesCommand;
import com.valrino.cflex.business.commands.attributes.ViewConfigChangeLogCommand;
import com.valrino.cflex.business.commands.attributes.ViewQmanagerAttributesCommand;
import com.valrino.cflex.business.commands.attributes.ViewQueueAttributesCommand;
import com.valrino.cflex.business.commands.attributes.ViewUnsyncChannelAttributesCommand;
import com.valrino.cflex.business.commands.attributes.ViewUnsyncQmanagerAttributesCommand;
import com.valrino.cflex.business.commands.attributes.ViewUnsyncQueueAttributesCommand;
import com.valrino.cflex.business.commands.attributes.transferobjects.ViewAttributesTO;
import com.valrino.cflex.business.commands.attributes.transferobjects.ViewConfigChangeLogTO;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.AbstractDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.scheduling.ConfigDeploymentSchedulerService;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

/**
 * Every operation follows the same pattern: build a command, attach the session user, run it, and
 * turn any CommandException into a QflexApplicationException with a numeric message code and
 * message arguments.
 */
public class ConfigAttributeDelegate extends AbstractDelegate {
	
	/**
	 * Instantiate config attribute delegate for given user
	 * 
	 * @param user - Qflex user of this session
	 */
	public ConfigAttributeDelegate(QflexUser user) {
		super(user);
	}
	
	/**
	 * Approves the given unsync config change.
	 * 
	 * @param configObjectChangeId - unsync config change id
	 * @throws QflexApplicationException
	 */
	public void approveConfigChange(Long configObjectChangeId) throws QflexApplicationException {
		ApproveAttributesCommand cmd = new ApproveAttributesCommand(configObjectChangeId);
		// The user is set before run so the command executes on behalf of this session's user.
		cmd.setUser(user);
		
		try {
			cmd.run();
		} catch (CommandException e) {
			// The command may fail before it has loaded the change. In that case the message falls
			// back to the id passed in, as text.
			ConfigObjectChange change = cmd.getUnsyncChange();
			String changeName = (change != null ? change.getChange_nm() : String.valueOf(configObjectChangeId));
			throw new QflexApplicationException(ErrorConstants.CONFIG_CHANGE_APPROVE_ERROR, new String[]{ changeName }, e);
		}
	}
	
	/**
	 * Rejects the specified unsync config change.
	 * 
	 * @param configObjectChangeId - unsync config change to reject
	 * @throws QflexApplicationException
	 */
	public void rejectConfigChange(Long configObjectChangeId) throws QflexApplicationException {
		RejectAttributesCommandFactory cmd = new RejectAttributesCommandFactory(configObjectChangeId);
		cmd.setUser(user);
		
		try {
			cmd.run();
		} catch (CommandException e) {
			// The factory picks the concrete reject command, and its type selects the message
			// code: 262 for queue, 263 for channel, otherwise 261.
			AbstractRejectAttributesCommand rejectCommand = cmd.getRejectCommand();
			
			int errNum = ErrorConstants.QMANAGER_CONFIG_CHANGE_REJECT_ERROR;
			if (rejectCommand instanceof RejectQueueAttributesCommand) {
				errNum = ErrorConstants.QUEUE_CONFIG_CHANGE_REJECT_ERROR;
			} else if (rejectCommand instanceof RejectChannelAttributesCommand) {
				errNum = ErrorConstants.CHANNEL_CONFIG_CHANGE_REJECT_ERROR;
			}
			
			// The message argument is the change name when the command loaded one, otherwise the
			// raw id.
			ConfigObjectChange change = rejectCommand.getUnsyncChange();
			String changeName = (change != null ? change.getChange_nm() : String.valueOf(configObjectChangeId));
			throw new QflexApplicationException(errNum, new String[]{ changeName }, e);
		}
	}
	
	/**
	 * Deploys the config change to the target qmanager.
	 * 
	 * @param configObjectChangeId - config object change to deploy
	 * @param qmanagerId - target qmanager 
	 * @throws QflexApplicationException
	 */
	public void deployConfigChange(Long configObjectChangeId, Long qmanagerId) throws QflexApplicationException {
		DeployAttributesCommandFactory cmd = new DeployAttributesCommandFactory(qmanagerId, configObjectChangeId);
		cmd.setUser(user);
		
		try {
			cmd.run();
		} catch (CommandException e) {
			// The message code follows the concrete deploy command chosen by the factory: 265 for
			// queue, 266 for channel, otherwise 264.
			AbstractDeployAttributesCommand deployCommand = cmd.getDeployCommand();
			
			int errNum = ErrorConstants.QMANAGER_CONFIG_CHANGE_DEPLOY_ERROR;
			if (deployCommand instanceof DeployQueueAttributesCommand) {
				errNum = ErrorConstants.QUEUE_CONFIG_CHANGE_DEPLOY_ERROR;
			} else if (deployCommand instanceof DeployChannelAttributesCommand) {
				errNum = ErrorConstants.CHANNEL_CONFIG_CHANGE_DEPLOY_ERROR;
			}
			
			ConfigObjectChange change = deployCommand.getSyncChange();
			Qmanager targetQmanager = deployCommand.getTargetQmanager();
			// Two message arguments are passed in this order: the change name, then the target
			// qmanager name. Each falls back to its id when the command did not load the object.
			String changeName = (change != null ? change.getChange_nm() : String.valueOf(configObjectChangeId));
			String targetQmanagerName = (targetQmanager != null ? targetQmanager.getQmanager_nm(): String.valueOf(qmanagerId));
			throw new QflexApplicationException(errNum, new String[]{ changeName, targetQmanagerName }, e);
		}
	}
	
	/**
	 * Performs the actual deployment of the config object change.
	 * 
	 * @param configDeploymentSchedulerService - config scheduling service
	 * @param configObjectChangeId - config object change to deploy
	 * @param qmanagerId - target qmanager to deploy change
	 * @param deployTm - time to deploy
	 * @throws QflexApplicationException
	 */
	public void performDeployment(ConfigDeploymentSchedulerService configDeploymentSchedulerService, Long configObjectChangeId, Long qmanagerId, long deployTm) throws QflexApplicationException {
		DeployAttributesCommand cmd = new DeployAttributesCommand(configDeploymentSchedulerService, qmanagerId, configObjectChangeId, deployTm);
		cmd.setUser(user);
		
		try {
			cmd.run();
		} catch (CommandException e) {
			// Only the qmanager id goes into this message, not the change.
			throw new QflexApplicationException(ErrorConstants.CONFIG_CHANGE_DEPLOY_ERROR, new String[]{ String.valueOf(qmanagerId) }, e);
		}
	}
	
	/**
	 * Retrieves the configuration change log.
	 * 
	 * @param to - view config change log TO
	 * @return view config change log TO
	 * @throws QflexApplicationException
	 */
	public ViewConfigChangeLogTO viewConfigChangeLog(ViewConfigChangeLogTO to) throws QflexApplicationException {
		ViewConfigChangeLogCommand cmd = new ViewConfigChangeLogCommand(to);
		cmd.setUser(user);
		
		try {
			// run returns the command, which is cast back to its own type so that getTo reads the
			// result from the returned instance.
			cmd = (ViewConfigChangeLogCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_CONFIG_CHANGE_LOG_ERROR, e);
		}
		
		return cmd.getTo();
	}
	
	/**
	 * Retrieves the currently synchronised qmanager attributes.
	 * 
	 * @param to - view attributes TO
	 * @return view attributes TO
	 * @throws QflexApplicationException
	 */
	public ViewAttributesTO viewQmanagerConfigAttributes(ViewAttributesTO to) throws QflexApplicationException {
		ViewQmanagerAttributesCommand cmd = new ViewQmanagerAttributesCommand(to);
		cmd.setUser(user);
		
		try {
			cmd = (ViewQmanagerAttributesCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_QM_CONFIG_ATTRS_ERROR, e);
		}
		
		return cmd.getTo();
	}
	
	/**
	 * Retrieves the currently synchronised qmanager queue attributes.
	 * 
	 * @param to - view attributes TO
	 * @return view attributes TO
	 * @throws QflexApplicationException
	 */
	public ViewAttributesTO viewQueueConfigAttributes(ViewAttributesTO to) throws QflexApplicationException {
		ViewQueueAttributesCommand cmd = new ViewQueueAttributesCommand(to);
		cmd.setUser(user);
		
		try {
			cmd = (ViewQueueAttributesCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_Q_CONFIG_ATTRS_ERROR, e);
		}
		
		return cmd.getTo();
	}
	
	/**
	 * Retrieves the currently synchronised qmanager channel attributes.
	 * 
	 * @param to - view attributes TO
	 * @return view attributes TO
	 * @throws QflexApplicationException
	 */
	public ViewAttributesTO viewChannelConfigAttributes(ViewAttributesTO to) throws QflexApplicationException {
		ViewChannelAttributesCommand cmd = new ViewChannelAttributesCommand(to);
		cmd.setUser(user);
		
		try {
			cmd = (ViewChannelAttributesCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_CHANNEL_CONFIG_ATTRS_ERROR, e);
		}
		
		return cmd.getTo();
	}
	
	/**
	 * Retrieves the currently unsyncronised qmanager attributes.
	 * 
	 * @param to - view attributes TO
	 * @return view attributes TO
	 * @throws QflexApplicationException
	 */
	public ViewAttributesTO viewUnsyncQmanagerConfigAttributes(ViewAttributesTO to) throws QflexApplicationException {
		ViewUnsyncQmanagerAttributesCommand cmd = new ViewUnsyncQmanagerAttributesCommand(to);
		cmd.setUser(user);
		
		try {
			cmd = (ViewUnsyncQmanagerAttributesCommand) cmd.run();
		} catch (CommandException e) {
			// The unsynchronised views reuse the codes of their synchronised counterparts: 269 for
			// qmanager, 270 for queue, and 271 for channel.
			throw new QflexApplicationException(ErrorConstants.VIEW_QM_CONFIG_ATTRS_ERROR, e);
		}
		
		return cmd.getTo();
	}
	
	/**
	 * Retrieves the currently unsynchronised qmanager queue attributes.
	 * 
	 * @param to - view attributes TO
	 * @return view attributes TO
	 * @throws QflexApplicationException
	 */
	public ViewAttributesTO viewUnsyncQueueConfigAttributes(ViewAttributesTO to) throws QflexApplicationException {
		ViewUnsyncQueueAttributesCommand cmd = new ViewUnsyncQueueAttributesCommand(to);
		cmd.setUser(user);
		
		try {
			cmd = (ViewUnsyncQueueAttributesCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_Q_CONFIG_ATTRS_ERROR, e);
		}
		
		return cmd.getTo();
	}
	
	/**
	 * Retrieves the currently unsynchronised qmanager channel attributes.
	 * 
	 * @param to - view attributes TO
	 * @return view attributes TO
	 * @throws QflexApplicationException
	 */
	public ViewAttributesTO viewUnsyncChannelConfigAttributes(ViewAttributesTO to) throws QflexApplicationException {
		ViewUnsyncChannelAttributesCommand cmd = new ViewUnsyncChannelAttributesCommand(to);
		cmd.setUser(user);
		
		try {
			cmd = (ViewUnsyncChannelAttributesCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_CHANNEL_CONFIG_ATTRS_ERROR, e);
		}
		
		return cmd.getTo();
	}
}
