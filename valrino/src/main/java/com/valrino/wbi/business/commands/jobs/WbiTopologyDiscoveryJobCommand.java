/*
 * Runs topology discovery for one broker as a job: execute loads the broker by the id given to the
 * constructor, then hands it with the current user to a new discovery command.
 */
package com.valrino.wbi.business.commands.jobs;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.wbi.business.commands.WmbiTopologyDiscoveryCommand;
import com.valrino.wbi.business.daos.BrokerDAO;

import org.valrino.api.command.CommandException;

public class WbiTopologyDiscoveryJobCommand extends QflexCommand {
    private BrokerDAO brokerDao = DaoFactory.getBrokerDao();
    private Long wmbiBrokerId;

    public WbiTopologyDiscoveryJobCommand(Long wmbiBrokerId) {
        this.wmbiBrokerId = wmbiBrokerId;
    }

    @Override
    public void execute() throws CommandException {
        // The id should name an existing broker, since the lookup result is passed on as is.
        WmbiBroker broker = brokerDao.findByPK(wmbiBrokerId);
        WmbiTopologyDiscoveryCommand cmd = new WmbiTopologyDiscoveryCommand(broker);
        cmd.setUser(getUser());
        cmd.run();
    }

}
