/*
 * Hands one WmbiFlowStat to the statistics service for insertion when executed; unlike the create
 * commands for groups and flows, it passes no user and keeps no result.
 */
package com.valrino.wbi.business.commands.flows;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.data.WmbiFlowStat;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;

import org.valrino.api.command.CommandException;

public class CreateFlowStatCommand extends QflexCommand {
    private final WmbiFlowStat flowStat;
    /**
     * Obtained from DaoFactory at construction, not at execute.
     */
    private WmbiStatisticsService wmbiStatisticsService = DaoFactory.getStatisticsService();

    public CreateFlowStatCommand(WmbiFlowStat flowStat) {
        this.flowStat = flowStat;
    }

    @Override
    public void execute() throws CommandException {
        this.wmbiStatisticsService.insertFlowStat(this.flowStat);
    }

}
