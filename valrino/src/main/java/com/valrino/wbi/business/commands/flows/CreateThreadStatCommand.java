/*
 * Hands one WmbiThreadStat to the statistics service for insertion, passing no user; getThreadStat
 * returns the constructor's object, as execute stores nothing back.
 */
package com.valrino.wbi.business.commands.flows;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.statistics.data.WmbiThreadStat;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;

import org.valrino.api.command.CommandException;

public class CreateThreadStatCommand extends QflexCommand {
    /**
     * Final, so the stat sent to the service is always the one given at construction.
     */
    private final WmbiThreadStat threadStat;
    private WmbiStatisticsService wmbiStatisticsService = DaoFactory.getStatisticsService();

    public CreateThreadStatCommand(WmbiThreadStat threadStat) {
        this.threadStat = threadStat;
    }

    @Override
    public void execute() throws CommandException {
        this.wmbiStatisticsService.insertThreadStat(this.threadStat);
    }

    public WmbiThreadStat getThreadStat() {
        return threadStat;
    }
}
