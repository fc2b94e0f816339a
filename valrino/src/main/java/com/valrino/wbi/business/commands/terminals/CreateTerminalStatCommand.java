/*
 * Hands one terminal statistic to the statistics service for insertion and keeps no result.
 */
package com.valrino.wbi.business.commands.terminals;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.data.WmbiTerminalStat;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;

import org.valrino.api.command.CommandException;

public class CreateTerminalStatCommand extends QflexCommand
{
    private final WmbiTerminalStat terminalStat;
    /**
     * Taken from DaoFactory when the command is built, so every execute uses the same service
     * instance.
     */
    private WmbiStatisticsService statisticsConsumerService = DaoFactory.getStatisticsService();

    public void execute() throws CommandException {
        statisticsConsumerService.insertTerminalStat(terminalStat);
    }

    public CreateTerminalStatCommand(final WmbiTerminalStat terminalStat)
    {
        this.terminalStat = terminalStat;
    }
    
}
