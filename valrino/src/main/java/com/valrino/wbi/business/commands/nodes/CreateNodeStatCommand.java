/*
 * Stores one node statistics record: the record is fixed at construction and passed unchanged to
 * the statistics service when execute runs.
 */
package com.valrino.wbi.business.commands.nodes;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.data.WmbiNodeStat;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;

import org.valrino.api.command.CommandException;

public class CreateNodeStatCommand extends QflexCommand {
	/**
	 * Taken from DaoFactory when the command is constructed.
	 */
	private WmbiStatisticsService wmbiStatisticsService = DaoFactory.getStatisticsService();
	private final WmbiNodeStat nodeStat;

	@Override
	public void execute() throws CommandException {
		wmbiStatisticsService.insertNodeStat(nodeStat);
	}

	public CreateNodeStatCommand(WmbiNodeStat nodeStat) {
		this.nodeStat = nodeStat;
	}
}
