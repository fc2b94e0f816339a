/*
 * Records and queries WMBI flow, thread, node and terminal statistics, each kind through its own
 * DAO. Every insert writes to its DAO and then forwards the record to the remote consumer service,
 * even when the write fails. Queries pass straight to the DAOs, except the node summary, which
 * first names each node by looking up the flow's nodes through the node DAO. All collaborators are
 * injected through setters and must be present before use, and getObject returns this same
 * instance.
 */
package com.valrino.qflex.statistics.service.impl;

import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.statistics.consumer.RemoteConsumerService;
import com.valrino.qflex.statistics.dao.WmbiFlowStatisticsDao;
import com.valrino.qflex.statistics.dao.WmbiFlowStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.WmbiNodeStatisticsDao;
import com.valrino.qflex.statistics.dao.WmbiNodeStatisticsSummaryDao;
import com.valrino.qflex.statistics.dao.WmbiTerminalStatisticsDao;
import com.valrino.qflex.statistics.dao.WmbiThreadStatisticsDao;
import com.valrino.qflex.statistics.data.FlowStatsSummaryByBrokerBean;
import com.valrino.qflex.statistics.data.FlowStatsSummaryByBrokerManagerBean;
import com.valrino.qflex.statistics.data.NodeStatsSummaryByFlowBean;
import com.valrino.qflex.statistics.data.NodeStatsSummaryByFlowManagerBean;
import com.valrino.qflex.statistics.data.WmbiFlowStat;
import com.valrino.qflex.statistics.data.WmbiNodeStat;
import com.valrino.qflex.statistics.data.WmbiTerminalStat;
import com.valrino.qflex.statistics.data.WmbiThreadStat;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;
import com.valrino.wbi.business.daos.NodeDAO;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Implementation of WmbiStatisticsService.
 */
public class WmbiStatisticsServiceImpl implements WmbiStatisticsService, ObjectFactory<WmbiStatisticsService> {
    private static final Logger log = LoggerFactory.getLogger(WmbiStatisticsServiceImpl.class);

    private WmbiFlowStatisticsDao flowStatisticsDao;
    private WmbiFlowStatisticsSummaryDao flowStatisticsSummaryDao;
    private WmbiNodeStatisticsDao nodeStatisticsDao;
    private WmbiNodeStatisticsSummaryDao nodeStatisticsSummaryDao;
    private WmbiTerminalStatisticsDao terminalStatisticsDao;
    private WmbiThreadStatisticsDao threadStatisticsDao;
    private NodeDAO nodeDao;
    private RemoteConsumerService remoteConsumerService;

    /**
     * Gives the ObjectFactory contract the existing instance, so callers share its injected DAOs
     * and consumer.
     */
    @Override
    public WmbiStatisticsService getObject() throws BeansException {
        return this;
    }

    @Override
    public void insertFlowStat(WmbiFlowStat stat) {
        // The finally block ensures the remote consumer still gets the stat if the DAO put throws.
        // The put exception then propagates after consume returns. The thread, node and terminal
        // inserts follow the same pattern.
        try {
            flowStatisticsDao.put(stat);
        } finally {
            remoteConsumerService.consume(stat);
        }
    }

    @Override
    public List<WmbiFlowStat> findFlowStats(long companyId, long wmbiFlowId, Long startTm, Long endTm) {
        // The start and end bounds are boxed Longs and go to the DAO unchanged.
        return flowStatisticsDao.findByFlowId(companyId, wmbiFlowId, startTm, endTm);
    }

    @Override
    public FlowStatsSummaryByBrokerManagerBean findFlowStatsSummary(long companyId, long wmbiBrokerId, Long startTm,
            Long endTm) {
        // Wraps the DAO's per-broker rows in a manager bean without changing them. Unlike the node
        // summary, no names are filled in here.
        List<FlowStatsSummaryByBrokerBean> beans =
                flowStatisticsSummaryDao.findFlowStatsSummary(companyId, wmbiBrokerId, startTm, endTm);
        return new FlowStatsSummaryByBrokerManagerBean(beans);
    }

    @Override
    public void insertThreadStat(WmbiThreadStat stat) {
        try {
            threadStatisticsDao.put(stat);
        } finally {
            remoteConsumerService.consume(stat);
        }
    }

    @Override
    public List<WmbiThreadStat> findThreadStats(long companyId, long wmbiFlowId, Long startTm, Long endTm) {
        return threadStatisticsDao.findByFlowId(companyId, wmbiFlowId, startTm, endTm);
    }

    @Override
    public void insertNodeStat(WmbiNodeStat stat) {
        try {
            nodeStatisticsDao.put(stat);
        } finally {
            remoteConsumerService.consume(stat);
        }
    }

    @Override
    public NodeStatsSummaryByFlowManagerBean findNodeStatsSummary(long companyId, long wmbiFlowId, Long startTm,
            Long endTm) {
        // The result is dereferenced directly below, so the summary DAO must return a list, not
        // null.
        List<NodeStatsSummaryByFlowBean> beans =
                nodeStatisticsSummaryDao.findNodeStatsSummary(companyId, wmbiFlowId, startTm, endTm);

        // An empty summary skips the node lookup entirely, so no node DAO call is made.
        if (!beans.isEmpty()) {
            // A bean gets "Undefined" when its node id is missing from the lookup or its node has
            // a null name. For example, beans for nodes 7 and 9, with only node 7 found, receive
            // node 7's name and Undefined.
            try {
                // Fetch nodes to build lookup table
                Map<Long, WmbiNode> nodeLookup = createNodeLookup(wmbiFlowId);
                // Fill in the node name in the summary list.
                beans.forEach(b -> b.setNode_nm(
                        Optional.ofNullable(nodeLookup.get(b.getWmbi_node_id()))
                                .map(WmbiNode::getNode_nm)
                                .orElse("Undefined")
                ));
            } catch (Exception e) {
                // Catching here means the summary is still returned when fetching or mapping nodes
                // fails. Depending on where the failure struck, names are filled in for none of
                // the beans or only some of them.
                log.error("Error fetching WmbiNodes:", e);
            }
        }
        return new NodeStatsSummaryByFlowManagerBean(beans);
    }

    /**
     * Indexes the flow's nodes by node id. Two nodes with the same id make toMap throw
     * IllegalStateException, which the caller's catch turns into a logged error.
     */
    private Map<Long, WmbiNode> createNodeLookup(long wmbiFlowId) throws Exception {
        return nodeDao.findNodesByFlow(wmbiFlowId)
                .stream()
                .collect(Collectors.toMap(WmbiNode::getWmbi_node_id, Function.identity()));
    }

    @Override
    public List<WmbiNodeStat> findNodeStats(long companyId, long wmbiNodeId, Long startTm, Long endTm) {
        return nodeStatisticsDao.findByNodeId(companyId, wmbiNodeId, startTm, endTm);
    }

    @Override
    public void insertTerminalStat(WmbiTerminalStat stat) {
        try {
            terminalStatisticsDao.put(stat);
        } finally {
            remoteConsumerService.consume(stat);
        }
    }

    public void setFlowStatisticsDao(WmbiFlowStatisticsDao flowStatisticsDao) {
        this.flowStatisticsDao = flowStatisticsDao;
    }

    public void setNodeStatisticsDao(WmbiNodeStatisticsDao nodeStatisticsDao) {
        this.nodeStatisticsDao = nodeStatisticsDao;
    }

    public void setTerminalStatisticsDao(WmbiTerminalStatisticsDao terminalStatisticsDao) {
        this.terminalStatisticsDao = terminalStatisticsDao;
    }

    public void setThreadStatisticsDao(WmbiThreadStatisticsDao threadStatisticsDao) {
        this.threadStatisticsDao = threadStatisticsDao;
    }

    public void setNodeStatisticsSummaryDao(WmbiNodeStatisticsSummaryDao nodeStatisticsSummaryDao) {
        this.nodeStatisticsSummaryDao = nodeStatisticsSummaryDao;
    }

    public void setFlowStatisticsSummaryDao(WmbiFlowStatisticsSummaryDao flowStatisticsSummaryDao) {
        this.flowStatisticsSummaryDao = flowStatisticsSummaryDao;
    }

    public void setNodeDao(NodeDAO nodeDao) {
        this.nodeDao = nodeDao;
    }


    public void setRemoteConsumerService(RemoteConsumerService remoteConsumerService) {
        this.remoteConsumerService = remoteConsumerService;
    }
}
