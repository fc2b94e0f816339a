/*
 * Registers a broker submitted on a form. It connects to the live broker, reads its topology, and
 * stores the broker together with every execution group and named flow the broker reports. An
 * unreachable broker, an MqException, or a broker UUID that is already known is reported as a form
 * message under broker_problem. The broker is inserted first so its generated id can be set on
 * each group. Each group is inserted before its flows for the same reason. commit runs once, after
 * all inserts.
 */
package com.valrino.wbi.business.commands.brokers;

import com.valrino.qflex.business.commands.AbstractValidationCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.util.IBMMbUtil;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.wbi.business.commands.brokers.transferobjects.CreateBrokerTO;
import com.valrino.wbi.business.daos.ExecGroupDAO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;
import org.valrino.api.mb.MbExecGroup;
import org.valrino.api.mb.MbMessageBroker;
import org.valrino.api.mb.MbMessageBrokerManager;
import org.valrino.api.mb.MbMessageFlow;
import org.valrino.api.mq.MqException;

/**
 * Create a new broker
 */
public class CreateBrokerCommand extends AbstractValidationCommand {

	private CreateBrokerTO to;

	/**
	 * Used for the group inserts. The broker and flow inserts go through the brokerDao and flowDao
	 * inherited from the base command.
	 */
	private ExecGroupDAO execGroupDAO = DaoFactory.getExecGroupDao();

	public CreateBrokerCommand(CreateBrokerTO to) {
		this.to = to;
	}

	public void execute() throws CommandException {
		WmbiBroker broker = to.getBroker();

		if (StringUtils.isBlank(broker.getBroker_alias())) {
			// In case no alias is supplied, set the name as the alias
			broker.setBroker_alias(broker.getBroker_nm());
		}

		// If the broker is unreachable or the topology read throws MqException, a form error
		// is added, mbBroker stays null and nothing is inserted or committed.
		MbMessageBroker mbBroker = null;
		MbMessageBrokerManager mbManager = IBMMbUtil.createMbMessageBrokerManager(broker);
        try {
        	if (!mbManager.isConnected()) {
				ActionMessage error = new ActionMessage("brokerForm.errors.broker.invalid", broker.getBroker_nm());
				actionMessages.add("broker_problem", error);
        	}
    		else {
    	        mbBroker = mbManager.getBrokerTopology();
    		}
        } catch (MqException e) {
            // The error is logged with its stack trace to the MQ logger. It is then reported to
            // the form with the same message key used for an unreachable broker.
            QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            ActionMessage error = new ActionMessage("brokerForm.errors.broker.invalid", broker.getBroker_nm());
            actionMessages.add("broker_problem", error);
        }

        // The UUID the broker gives tells whether it is registered already. A match stops the command
        // with a form error, and nothing is inserted.
        if (mbBroker != null && brokerDao.findBrokerByUUID(mbBroker.getBrokerUuid()) != null) {
			ActionMessage error = new ActionMessage("brokerForm.errors.broker.exists", broker.getBroker_nm(), mbBroker.getBrokerUuid());
			actionMessages.add("broker_problem", error);
			return;
        }
        if (mbBroker != null) {
	        // Version and UUID are taken from the live topology and replace whatever the submitted
	        // broker held.
	        broker.setBroker_version(mbBroker.getBrokerVersion());
	        broker.setUuid(mbBroker.getBrokerUuid());
	        // The object returned by insert is kept, because its wmbi_broker_id is the value each
	        // group below is linked to.
	        broker = brokerDao.insert(broker, (QflexUser)getUser());

	        List<MbExecGroup> execGroups = mbBroker.getExecGroups();
	        for (MbExecGroup mbExecGroup: execGroups) {
	        	WmbiExecGroup execGroup = IBMMbUtil.convertMbExecGroup(mbExecGroup);
	        	// Likewise, the group returned by insert is kept so its wmbi_exec_group_id can be
	        	// set on each of its flows.
	        	execGroup.setWmbi_broker_id(broker.getWmbi_broker_id());
	        	execGroup = execGroupDAO.insert(execGroup, (QflexUser)getUser());

	        	List<MbMessageFlow> flows = mbExecGroup.getMessageFlows();
	        	for (MbMessageFlow mbFlow: flows) {
	        		WmbiFlow flow = IBMMbUtil.convertMbMessageFlow(mbFlow);
	        		flow.setWmbi_exec_group_id(execGroup.getWmbi_exec_group_id());
		        	// A flow whose converted name is null, empty or only whitespace is skipped and
		        	// not stored.
		        	if (flow.getFlow_nm() != null && flow.getFlow_nm().trim().length() > 0) {
			        	flow = flowDao.insert(flow, (QflexUser)getUser());
		        	}
	        	}

	        }
	        // Reached only when a topology was read and no stored broker has its UUID. The error
	        // paths return or fall through without committing.
	        commit();
        }
	}
}
