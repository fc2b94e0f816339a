/*
 * Reads a broker's live topology and copies its execution groups and message flows into the stored
 * model. It connects through a broker manager. If the connection is down or an MQ error occurs, it
 * logs the problem and changes nothing. Exec groups are matched by UUID, then by name, and
 * inserted when neither matches. Flows are matched by name within their group: new ones are
 * inserted, and existing ones with a blank stored UUID are given the broker's UUID. Stored records
 * that the broker no longer reports are left untouched.
 */
package com.valrino.wbi.business.commands;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.util.IBMMbUtil;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.mb.MbExecGroup;
import org.valrino.api.mb.MbMessageBroker;
import org.valrino.api.mb.MbMessageBrokerManager;
import org.valrino.api.mb.MbMessageFlow;
import org.valrino.api.mq.MqException;

/**
 * A command used to perform resource discovery.
 *
 */
public class WmbiTopologyDiscoveryCommand extends QflexCommand {
  private WmbiBroker broker;

  private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();
  private FlowDAO flowDao = DaoFactory.getFlowDao();

  /**
   * Creates topology discovery command
   * @param broker broker
   */
  public WmbiTopologyDiscoveryCommand(WmbiBroker broker) {
    this.broker = broker;
  }

  @Override
  public void execute() throws CommandException {
    QflexLoggerFactory.WMBI_LOGGER.info("Populating topology information for Broker [{}]", broker.getBroker_nm());

    // Stays null if the connection fails or an MqException is thrown, and in that case the whole
    // sync below is skipped.
    MbMessageBroker mbBroker = null;
    MbMessageBrokerManager mbManager = IBMMbUtil.createMbMessageBrokerManager(broker);
    try {
      if(mbManager.isConnected()) {
        mbBroker = mbManager.getBrokerTopology();
      }
      else {
        QflexLoggerFactory.WMBI_LOGGER.error("Cannot connect to broker [{}, {}]", broker.getBroker_nm(), broker.getUuid());
      }
    } catch (MqException e) {
      QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
    }

    if(mbBroker != null) {
      List<MbExecGroup> execGroups = mbBroker.getExecGroups();
      WmbiExecGroup execGroup;
      for (MbExecGroup mbExecGroup : execGroups) {
        execGroup = execGroupDao.findBrokerExecGroupByUUID(broker.getWmbi_broker_id(),
            mbExecGroup.getExecGroupUuid());
        if (execGroup == null) {
          // Fall back to lookup by name
          execGroup = execGroupDao.findBrokerExecGroupByName(broker.getWmbi_broker_id(),
              mbExecGroup.getExecGroupName());
        }
        // A new group is inserted only when both lookups fail. A matched group is used as it is,
        // so its stored name or UUID is not refreshed.
        if (execGroup == null) {
          execGroup = IBMMbUtil.convertMbExecGroup(mbExecGroup);
          execGroup.setWmbi_broker_id(broker.getWmbi_broker_id());
          // The inserted record is taken from the DAO's return value, because the flows below read
          // its exec group ID.
          execGroup = (WmbiExecGroup) execGroupDao.insert(execGroup, (QflexUser)getUser());
        }

        List<MbMessageFlow> flows = mbExecGroup.getMessageFlows();
        for (MbMessageFlow mbFlow : flows) {
          WmbiFlow flow = flowDao.findExecGroupFlowByName(execGroup.getWmbi_exec_group_id(), mbFlow.getFlowName());
          if (flow == null) {
            flow = IBMMbUtil.convertMbMessageFlow(mbFlow);
            flow.setWmbi_exec_group_id(execGroup.getWmbi_exec_group_id());
            // Flows whose name is null or only whitespace are not inserted, since flows are
            // matched by name.
            if(flow.getFlow_nm() != null && flow.getFlow_nm().trim().length() > 0) {
              flow = (WmbiFlow) flowDao.insert(flow, (QflexUser)getUser());
            }
          } else if (StringUtils.isBlank(flow.getUuid())) {
            flow.setUuid(mbFlow.getFlowUuid());
            flow = (WmbiFlow) flowDao.update(flow, (QflexUser)getUser());
          }
        }
      }
    }
  }
}
