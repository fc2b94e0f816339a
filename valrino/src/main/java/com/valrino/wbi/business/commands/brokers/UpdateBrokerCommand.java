/*
 * Saves changes to an existing broker through the broker DAO and keeps the copy the DAO returns,
 * so callers can read it back with getBroker.
 */
package com.valrino.wbi.business.commands.brokers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.wbi.business.daos.BrokerDAO;

import org.valrino.api.command.CommandException;

/**
 * Updates a broker
 */
public class UpdateBrokerCommand extends QflexCommand {

	private BrokerDAO brokerDao = DaoFactory.getBrokerDao();

	private WmbiBroker broker;

	public UpdateBrokerCommand(WmbiBroker broker) {
		this.broker = broker;
	}

	public void execute() throws CommandException {
		// The field is replaced by what update returns, so getBroker called before execute gives
		// back the unsaved input.
		broker = brokerDao.update(broker, (QflexUser)getUser());
	}

	public WmbiBroker getBroker() {
		return broker;
	}
}
