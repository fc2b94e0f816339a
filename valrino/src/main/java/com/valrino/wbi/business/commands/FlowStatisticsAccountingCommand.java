/*
 * Stores one statistics and accounting report from a broker. It finds the broker, execution group
 * and flow records for the reporting flow, creating the group and flow when they are absent. It
 * then writes a snapshot row, plus flow, node, terminal and thread statistic rows that point to
 * it. The subscription found by ID decides what is written. Without a subscription, only node and
 * terminal definitions are registered and no statistics are saved. With one, the snapshot and flow
 * stat are always written, and the subscription's node level and thread level flags control the
 * rest. Every record is created by its own command, run under this command's user.
 */
package com.valrino.wbi.business.commands;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.data.WmbiSnapshot;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.qflex.data.enums.YesNoTypeEnum;
import com.valrino.qflex.statistics.data.WmbiFlowStat;
import com.valrino.qflex.statistics.data.WmbiNodeStat;
import com.valrino.qflex.statistics.data.WmbiTerminalStat;
import com.valrino.qflex.statistics.data.WmbiThreadStat;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.wbi.business.commands.execgroups.CreateExecGroupCommand;
import com.valrino.wbi.business.commands.flows.CreateFlowCommand;
import com.valrino.wbi.business.commands.flows.CreateFlowStatCommand;
import com.valrino.wbi.business.commands.flows.CreateThreadStatCommand;
import com.valrino.wbi.business.commands.nodes.CreateNodeCommand;
import com.valrino.wbi.business.commands.nodes.CreateNodeStatCommand;
import com.valrino.wbi.business.commands.snapshots.CreateSnapshotCommand;
import com.valrino.wbi.business.commands.terminals.CreateTerminalCommand;
import com.valrino.wbi.business.commands.terminals.CreateTerminalStatCommand;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;
import com.valrino.wbi.business.daos.NodeDAO;
import com.valrino.wbi.business.daos.StatsSubscriptionDAO;
import com.valrino.wbi.business.daos.TerminalDAO;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.mb.MbMessageFlowStatistics;
import org.valrino.api.mb.MbNodeStatistics;
import org.valrino.api.mb.MbStatisticsAccounting;
import org.valrino.api.mb.MbTerminalStatistics;
import org.valrino.api.mb.MbThreadStatistics;

public class FlowStatisticsAccountingCommand extends QflexCommand {
  /**
   * Used in place of a blank start or end time before parsing, so a report that has a date but no
   * time still gives a snapshot at midnight of that date.
   */
  public static final String DEFAULT_TIME = "00:00:00";
  /**
   * The report being stored. Only its first flow entry is used, and createSnapshot rewrites that
   * entry's start and end times in place.
   */
  private MbStatisticsAccounting flowStatsAccounting;
  /**
   * Looked up in execute. If no subscription matches, the command only registers definitions and
   * writes no statistics.
   */
  private long wmbiStatsSubscriptionId;
  private BrokerDAO brokerDao = DaoFactory.getBrokerDao();
  private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();
  private FlowDAO flowDao = DaoFactory.getFlowDao();
  private NodeDAO nodeDao = DaoFactory.getNodeDao();
  private TerminalDAO terminalDao = DaoFactory.getTerminalDao();
  private StatsSubscriptionDAO statsSubscriptionDao = DaoFactory.getStatsSubscriptionDao();

  /**
   * Parses the joined date and time strings. The GMT zone here and the UTC offset used later mean
   * the text is read as UTC wall-clock time.
   */
  private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
          .withZone(ZoneId.of("GMT"));
  /**
   * Copied onto every statistic row this command creates.
   */
  private final long companyId;

  /**
   * Creates flow statistics command
   * @param companyId company
   * @param flowStatsAccounting flow statistics
   * @param wmbiStatsSubscriptionId subscription ID
   */
  public FlowStatisticsAccountingCommand(long companyId, MbStatisticsAccounting flowStatsAccounting,
                                         long wmbiStatsSubscriptionId) {
    this.companyId = companyId;
    this.flowStatsAccounting = flowStatsAccounting;
    this.wmbiStatsSubscriptionId = wmbiStatsSubscriptionId;
  }

  @Override
  public void execute() throws CommandException {
    // Only the first flow entry is read. A report with no flows writes nothing, and any further
    // entries are skipped.
    Iterator<MbMessageFlowStatistics> flowIter = flowStatsAccounting.getFlows().iterator();
    if (flowIter.hasNext()) {
      MbMessageFlowStatistics flowStats = flowIter.next();
      // The order matters because each record needs its parent's ID, so the broker, exec group and
      // flow are resolved before any node or terminal.
      WmbiBroker broker = getBroker(flowStats);
      WmbiExecGroup execGroup = getExecGroup(broker, flowStats);
      WmbiFlow flow = getFlow(execGroup, flowStats);

      WmbiStatsSubscription sub = statsSubscriptionDao.findByPK(wmbiStatsSubscriptionId);
      WmbiSnapshot snapshot = null;

      // The snapshot is written before any stat because every stat row copies its ID and its time
      // window.
      if(sub != null) {
        // create snapshot
        snapshot = createSnapshot(broker, flowStats);
        createFlowStat(snapshot, broker, flow, execGroup, flowStats);
      }

      // Nodes and terminals are registered even without a subscription. Their stat rows are
      // written only when a subscription exists, which at this point also means its node level is
      // YES.
      if(sub == null || YesNoTypeEnum.YES_TYPE.equals(sub.getNodeLevel())) {
        for (MbNodeStatistics nodeStats : flowStatsAccounting.getNodes()) {
          WmbiNode node = getFlowNode(flow, nodeStats);
          if (sub != null) {
            createNodeStat(snapshot, broker, flow, execGroup, node, nodeStats);
          }

          for (MbTerminalStatistics terminalStats : nodeStats.getTerminals()) {
            WmbiTerminal terminal = getNodeTerminal(node, terminalStats);
            if (sub != null) {
              createTerminalStat(snapshot, broker, flow, execGroup, terminal, terminalStats);
            }
          }
        }
      }

      // Thread stats need both a subscription and a thread level of YES. No thread definitions are
      // stored here, only stat rows.
      if(sub != null && YesNoTypeEnum.YES_TYPE.equals(sub.getThreadLevel())) {
        for (MbThreadStatistics threadStats : flowStatsAccounting.getThreads()) {
          createThreadStat(snapshot, broker, flow, execGroup, threadStats);
        }
      }
    }
  }

  /**
   * The broker is only looked up and is never created here, so it must already be registered under
   * the report's broker UUID.
   */
  protected WmbiBroker getBroker(MbMessageFlowStatistics flowStat)  throws CommandException {
    return brokerDao.findBrokerByUUID(flowStat.getBrokerUUID());
  }

  /**
   * Matches the exec group by broker ID and UUID. When none exists, a new record named from the
   * report is created through CreateExecGroupCommand, and that same object is returned.
   */
  protected WmbiExecGroup getExecGroup(WmbiBroker broker, MbMessageFlowStatistics flowStat)  throws CommandException {
    WmbiExecGroup execGroup = execGroupDao.findBrokerExecGroupByUUID(broker.getWmbi_broker_id(),
        flowStat.getExecutionGroupUUID());

    if (execGroup == null) {
      execGroup = new WmbiExecGroup();
      execGroup.setExec_group_nm(flowStat.getExecutionGroupName());
      execGroup.setUuid(flowStat.getExecutionGroupUUID());
      execGroup.setWmbi_broker_id(broker.getWmbi_broker_id());
      CreateExecGroupCommand cmd = new CreateExecGroupCommand(execGroup);
      cmd.setUser(getUser());
      cmd.run();
    }
    return execGroup;
  }

  /**
   * Flows are matched by name within the exec group, not by UUID, so a flow with a different name
   * becomes a new record.
   */
  protected WmbiFlow getFlow(WmbiExecGroup execGroup, MbMessageFlowStatistics flowStat)  throws CommandException  {
    WmbiFlow flow = flowDao.findExecGroupFlowByName(execGroup.getWmbi_exec_group_id(), flowStat.getMessageFlowName());
    if (flow == null) {
      flow = new WmbiFlow();
      flow.setFlow_nm(flowStat.getMessageFlowName());
      flow.setWmbi_exec_group_id(execGroup.getWmbi_exec_group_id());
      CreateFlowCommand cmd = new CreateFlowCommand(flow);
      cmd.setUser(getUser());
      cmd.run();
    }

    return flow;
  }

  /**
   * Nodes are matched by label within the flow. A new node also records the node type given in the
   * report.
   */
  protected WmbiNode getFlowNode(WmbiFlow flow, MbNodeStatistics nodeStat)  throws CommandException  {
    WmbiNode node = nodeDao.findFlowNodeByName(flow.getWmbi_flow_id(), nodeStat.getLabel());
    if (node == null) {
      node = new WmbiNode();
      node.setNode_nm(nodeStat.getLabel());
      node.setWmbi_flow_id(flow.getWmbi_flow_id());
      node.setNode_tp(nodeStat.getType());

      CreateNodeCommand cmd = new CreateNodeCommand(node);
      cmd.setUser(getUser());
      cmd.run();
    }

    return node;
  }

  /**
   * Works like getFlowNode but matches by terminal label within the node. Unlike the other
   * lookups, it returns the record held by the create command after the command runs, not the
   * object it built.
   */
  protected WmbiTerminal getNodeTerminal(WmbiNode node, MbTerminalStatistics terminalStat)  throws CommandException  {
    WmbiTerminal terminal = terminalDao.findNodeTerminalByName(node.getWmbi_node_id(), terminalStat.getLabel());

    if (terminal == null) {
      terminal = new WmbiTerminal();
      terminal.setTerminal_nm(terminalStat.getLabel());
      terminal.setTerminal_tp(terminalStat.getType());
      terminal.setWmbi_node_id(node.getWmbi_node_id());

      CreateTerminalCommand cmd = new CreateTerminalCommand(terminal);
      cmd.setUser(getUser());
      cmd.run();
      terminal = cmd.getTerminal();
    }

    return terminal;
  }

  /**
   * Builds the snapshot window from the report's date and time strings and saves it. It returns
   * the snapshot held by the command that run() returns, and the later stat rows read their IDs
   * from that snapshot.
   */
  protected WmbiSnapshot createSnapshot(WmbiBroker broker, MbMessageFlowStatistics flowStat)  throws CommandException {
    WmbiSnapshot snapshot = new WmbiSnapshot();
    snapshot.setWmbi_broker_id(broker.getWmbi_broker_id());

    // Times are normalised before parsing. A fractional part is cut at the first dot, so
    // "12:30:45.123" becomes "12:30:45", and a blank time becomes DEFAULT_TIME. The normalised
    // value is written back into the report.
    int dotPos = StringUtils.indexOf(flowStat.getEndTime(), '.');
    if(StringUtils.isBlank(flowStat.getEndTime())) {
      flowStat.setEndTime(DEFAULT_TIME);
    }
    else if(dotPos != -1) {
      flowStat.setEndTime(flowStat.getEndTime().substring(0, dotPos));
    }

    // The start time gets the same normalisation as the end time.
    dotPos = StringUtils.indexOf(flowStat.getStartTime(), '.');
    if(StringUtils.isBlank(flowStat.getStartTime())) {
      flowStat.setStartTime(DEFAULT_TIME);
    }
    else if(dotPos != -1) {
      flowStat.setStartTime(flowStat.getStartTime().substring(0, dotPos));
    }

    // The formatter's GMT zone and ZoneOffset.UTC agree, so the text converts to epoch
    // milliseconds with no shift. For example, a time of "00:00:01" lands 1000 ms after that
    // date's UTC midnight.
    try {
      long ms = LocalDateTime.from(DATE_FMT.parse(flowStat.getEndDate() + " " + flowStat.getEndTime()))
              .toInstant(ZoneOffset.UTC).toEpochMilli();
      snapshot.setEnd_tm(ms);
    }
    catch(DateTimeParseException e) {
      QflexLoggerFactory.WMBI_LOGGER.warn(e.getMessage(), e);
      snapshot.setEnd_tm(System.currentTimeMillis());
    }
    // The start time is parsed separately from the end time, so one bad value does not affect the
    // other.
    try {
      long ms = LocalDateTime.from(DATE_FMT.parse(flowStat.getStartDate() + " " + flowStat.getStartTime()))
              .toInstant(ZoneOffset.UTC).toEpochMilli();
      snapshot.setStart_tm(ms);
    }
    catch(DateTimeParseException e) {
      QflexLoggerFactory.WMBI_LOGGER.warn(e.getMessage(), e);
      snapshot.setStart_tm(System.currentTimeMillis());
    }

    CreateSnapshotCommand cmd = new CreateSnapshotCommand(snapshot);
    cmd.setUser(getUser());
    cmd = (CreateSnapshotCommand) (Object) cmd.run();
    return cmd.getSnapshot();
  }

  /**
   * Copies the report's flow counters and its CPU and elapsed time extremes into one row, along
   * with the names and IDs of the flow, exec group and broker and the snapshot's window, then
   * saves it. The broker ID comes from the snapshot and the exec group ID comes from the flow.
   */
  protected WmbiFlowStat createFlowStat(WmbiSnapshot snapshot, WmbiBroker broker, WmbiFlow flow,
      WmbiExecGroup execGroup, MbMessageFlowStatistics flowStat)  throws CommandException  {
    WmbiFlowStat stat =  new WmbiFlowStat()
        .setWmbiFlowId(flow.getWmbi_flow_id())
        .setWmbiFlowName(flow.getFlow_nm())
        .setAccountOrigin(flowStat.getAccountingOrigin())
        .setAggregMsgTimeouts(flowStat.getTotalNumberOfTimeOutsWaitingForRepliesToAggregateMessages())
        .setBackouts(flowStat.getTotalNumberOfBackouts())
        .setCommits(flowStat.getTotalNumberOfCommits())
        .setErrsProcessMsgs(flowStat.getTotalNumberOfErrorsProcessingMessages())
        .setMaxCpuTm(flowStat.getMaximumCPUTime())
        .setMaxElapsedTm(flowStat.getMaximumElapsedTime())
        .setMaxThreads(flowStat.getTimesMaximumNumberofThreadsReached())
        .setMinCpuTm(flowStat.getMinimumCPUTime())
        .setMinElapsedTm(flowStat.getMinimumElapsedTime())
        .setMqErrs(flowStat.getTotalNumberOfMQErrors())
        .setMsgsWErrs(flowStat.getTotalNumberOfMessagesWithErrors())
        .setPoolThreads(flowStat.getNumberOfThreadsInPool())
        .setWmbiSnapshotId(snapshot.getWmbi_snapshot_id())
        .setSnapshotStartTm(snapshot.getStart_tm())
        .setSnapshotEndTm(snapshot.getEnd_tm())
        .setWmbiExecGroupId(flow.getWmbi_exec_group_id())
        .setWmbiExecGroupName(execGroup.getExec_group_nm())
        .setWmbiBrokerId(snapshot.getWmbi_broker_id())
        .setWmbiBrokerName(broker.getBroker_nm())
        .setCompanyId(companyId);
    CreateFlowStatCommand cmd = new CreateFlowStatCommand(stat);
    cmd.setUser(getUser());
    cmd.run();
    return stat;
  }

  /**
   * Follows the same pattern for each node: totals, extremes, the invocation count, and the input
   * and output terminal counts. The flow ID is taken from the node record.
   */
  protected WmbiNodeStat createNodeStat(WmbiSnapshot snapshot, WmbiBroker broker, WmbiFlow flow,
      WmbiExecGroup execGroup, WmbiNode node, MbNodeStatistics nodeStat)  throws CommandException  {
    WmbiNodeStat stat = new WmbiNodeStat()
          .setWmbiNodeId(node.getWmbi_node_id())
          .setWmbiNodeName(node.getNode_nm())
          .setCpuTm(nodeStat.getTotalCPUTime())
          .setElapsedTm(nodeStat.getTotalElapsedTime())
          .setInTerminals(nodeStat.getNumberOfInputTerminals())
          .setMaxCpuTm(nodeStat.getMaximumCPUTime())
          .setMaxElapsedTm(nodeStat.getMaximumElapsedTime())
          .setMinCpuTm(nodeStat.getMinimumCPUTime())
          .setMinElapsedTm(nodeStat.getMinimumElapsedTime())
          .setOutTerminals(nodeStat.getNumberOfOutputTerminals())
          .setWmbiSnapshotId(snapshot.getWmbi_snapshot_id())
          .setInvocations(nodeStat.getCountOfInvocations())
          .setSnapshotStartTm(snapshot.getStart_tm())
          .setSnapshotEndTm(snapshot.getEnd_tm())
          .setWmbiFlowId(node.getWmbi_flow_id())
          .setWmbiFlowName(flow.getFlow_nm())
          .setWmbiBrokerId(broker.getWmbi_broker_id())
          .setWmbiBrokerName(broker.getBroker_nm())
          .setWmbiExecGroupId(execGroup.getWmbi_exec_group_id())
          .setWmbiExecGroupName(execGroup.getExec_group_nm())
          .setCompanyId(companyId);
    CreateNodeStatCommand cmd = new CreateNodeStatCommand(stat);
    cmd.setUser(getUser());
    cmd.run();
    return stat;
  }

  /**
   * A terminal row holds only its invocation count. Its other fields are the names, IDs and
   * snapshot window shared with the other stat rows.
   */
  protected WmbiTerminalStat createTerminalStat(WmbiSnapshot snapshot, WmbiBroker broker, WmbiFlow flow,
      WmbiExecGroup execGroup, WmbiTerminal terminal, MbTerminalStatistics terminalStat)  throws CommandException {
    WmbiTerminalStat stat = new WmbiTerminalStat()
        .setWmbiBrokerId(broker.getWmbi_broker_id())
        .setWmbiBrokerName(broker.getBroker_nm())
        .setWmbiFlowId(flow.getWmbi_flow_id())
        .setWmbiFlowName(flow.getFlow_nm())
        .setWmbiExecGroupId(execGroup.getWmbi_exec_group_id())
        .setWmbiExecGroupName(execGroup.getExec_group_nm())
        .setWmbiTerminalId(terminal.getWmbi_terminal_id())
        .setWmbiTerminalName(terminal.getTerminal_nm())
        .setInvocations(terminalStat.getCountOfInvocations())
        .setWmbiSnapshotId(snapshot.getWmbi_snapshot_id())
        .setSnapshotStartTm(snapshot.getStart_tm())
        .setSnapshotEndTm(snapshot.getEnd_tm())
        .setCompanyId(companyId);

    CreateTerminalStatCommand cmd = new CreateTerminalStatCommand(stat);
    cmd.setUser(getUser());
    cmd.run();
    return stat;
  }

  /**
   * Stores one row per thread. The thread number is kept as the sequence number, alongside CPU and
   * elapsed times and input message counts and sizes.
   */
  protected WmbiThreadStat createThreadStat(WmbiSnapshot snapshot, WmbiBroker broker, WmbiFlow flow,
      WmbiExecGroup execGroup, MbThreadStatistics terminalStat)  throws CommandException {
    WmbiThreadStat stat =  new WmbiThreadStat()
        .setWmbiFlowId(flow.getWmbi_flow_id())
        .setWmbiFlowName(flow.getFlow_nm())
        .setCpuTm(terminalStat.getTotalCPUTime())
        .setCpuTmWaitInMsg(terminalStat.getCpuTimeWaitingForInputMessage())
        .setElapsedTm(terminalStat.getTotalElapsedTime())
        .setElapsedTmWaitInMsg(terminalStat.getElapsedTimeWaitingForInputMessage())
        .setInMsgs(terminalStat.getTotalNumberOfInputMessages())
        .setInMsgsSize(terminalStat.getTotalSizeOfInputMessages())
        .setMaxInMsgsSize(terminalStat.getMaximumSizeOfInputMessages())
        .setMinInMsgsSize(terminalStat.getMinimumSizeOfInputMessages())
        .setSeqNo(terminalStat.getThreadNumber())
        .setWmbiSnapshotId(snapshot.getWmbi_snapshot_id())
        .setSnapshotStartTm(snapshot.getStart_tm())
        .setSnapshotEndTm(snapshot.getEnd_tm())
        .setWmbiBrokerId(snapshot.getWmbi_broker_id())
        .setWmbiBrokerName(broker.getBroker_nm())
        .setWmbiExecGroupId(flow.getWmbi_exec_group_id())
        .setWmbiExecGroupName(execGroup.getExec_group_nm())
        .setCompanyId(companyId);
    CreateThreadStatCommand cmd = new CreateThreadStatCommand(stat);
    cmd.setUser(getUser());
    cmd.run();
    return stat;
  }

}
