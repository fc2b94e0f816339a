/*
 * Lists the brokers of the company id held in its transfer object and stores the list back in that
 * same object, which getTo hands to the caller.
 */
package com.valrino.wbi.business.commands.brokers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.wbi.business.commands.brokers.transferobjects.ViewBrokersTO;
import com.valrino.wbi.business.daos.BrokerDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

/**
 * View the brokers of a company.
 */
public class ViewBrokersCommand extends QflexCommand {

	private final ViewBrokersTO to;

	private BrokerDAO brokerDao = DaoFactory.getBrokerDao();

	public ViewBrokersCommand(ViewBrokersTO to) {
		this.to = to;
	}

	public void execute() throws CommandException {
	    // The DAO result, empty or not, is set unchanged; nothing is filtered or sorted here.
	    List<WmbiBroker> brokers = brokerDao.findBrokersByCompany(to.getCompany_id());
	    to.setBrokers(brokers);
	}

	public ViewBrokersTO getTo() {
		return to;
	}
}
