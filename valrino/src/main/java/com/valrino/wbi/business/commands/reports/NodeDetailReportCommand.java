/*
 * Builds a node detail report. Execute loads the node and its statistics for the company and time
 * range in the transfer object, stamps the node's name onto every statistic, and stores the node
 * and the list back in that object.
 */
package com.valrino.wbi.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.statistics.data.WmbiNodeStat;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;
import com.valrino.wbi.business.commands.reports.transferobjects.NodeDetailReportTO;
import com.valrino.wbi.business.daos.NodeDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

public class NodeDetailReportCommand extends QflexCommand {

	private NodeDAO nodeDao = DaoFactory.getNodeDao();
	private WmbiStatisticsService statisticsService = DaoFactory.getStatisticsService();
	private final NodeDetailReportTO to;

	@Override
	public void execute() throws CommandException {
		WmbiNode node = nodeDao.findByPK(to.getWmbi_node_id());
		List<WmbiNodeStat> nodeStats = statisticsService.findNodeStats(to.getCompany_id(), to.getWmbi_node_id(),
				to.getStartTime(), to.getEndTime());
		// Copies the node's name onto each record; both the list and the node are dereferenced
		// here, so neither may be null.
		nodeStats.forEach(ns -> ns.setWmbiNodeName(node.getNode_nm()));

		to.setNode(node);
		to.setNodeStats(nodeStats);
	}

	public NodeDetailReportCommand(NodeDetailReportTO to) {
		this.to = to;
	}

	public NodeDetailReportTO getTo() {
		return to;
	}

}
