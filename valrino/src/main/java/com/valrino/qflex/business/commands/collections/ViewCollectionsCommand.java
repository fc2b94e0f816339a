/*
 * Builds the collections list view for one company. It fetches the company's Qmanager records,
 * looks up each one's collection policy, resolves that policy's interval type, and links policy
 * and Qmanager to each other. The Qmanager list and the full interval type list are then stored on
 * the transfer object for the caller to read through getTO.
 */
package com.valrino.qflex.business.commands.collections;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.collections.transferobjects.ViewCollectionsTO;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Qmanager;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewCollectionsCommand extends QflexCommand {

	private ViewCollectionsTO to;
	private QmanagerDAO qmanagerDao;
	private CollectionDAO collectionDao;
	
	public ViewCollectionsCommand(ViewCollectionsTO to) {
		this.to = to;
		this.qmanagerDao = DaoFactory.getQmanagerDao();
		this.collectionDao = DaoFactory.getCollectionDao(); 
	}
	
	@Override
	public void execute() throws CommandException {
		List intervalTypes = TypeRecordFactory.getInstance().getTypes(IntervalType.class);
		List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
		for (Qmanager qmanager : qmanagers) {
			CollectionPolicy cp = collectionDao.findCollectionByQmanager(qmanager.getQmanager_id());
			// A Qmanager with no policy stays in the list without one, so readers of the list must
			// allow for a missing policy.
			if (cp != null) {
				IntervalType intervalType = (IntervalType) TypeRecordFactory.getInstance().getType(cp.getInterval_type_id(), IntervalType.class);
				cp.setIntervalType(intervalType);
				cp.setQmanager(qmanager);
				// Policy and Qmanager now refer to each other, so any code that walks one object
				// into the other recursively has to stop at that cycle.
				qmanager.setCollectionPolicy(cp);
			}
		}
		
		to.setIntervalTypes(intervalTypes);
		to.setQmanagers(qmanagers);
	}

	/**
	 * Returns the constructor's transfer object, holding results only after execute.
	 */
	public ViewCollectionsTO getTO() {
		return to;
	}

}
