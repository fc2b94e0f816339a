/*
 * Loads one collection policy by the id set on the transfer object, along with every interval
 * type. Both are written back into that same transfer object, which getTO returns to the caller.
 */
package com.valrino.qflex.business.commands.collections;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.collections.transferobjects.ViewCollectionTO;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.IntervalType;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewCollectionCommand extends QflexCommand {
	private CollectionDAO collectionDao;
	private ViewCollectionTO to;
	
	public ViewCollectionCommand(ViewCollectionTO to) {
		this.collectionDao = DaoFactory.getCollectionDao(); 
		this.to = to;
	}
	
	@Override
	public void execute() throws CommandException {
		CollectionPolicy collectionPolicy = collectionDao.findByPK(to.getCollection_policy_id());
		List intervalTypes = TypeRecordFactory.getInstance().getTypes(IntervalType.class);
		to.setCollectionPolicy(collectionPolicy);
		to.setIntervalTypes(intervalTypes);
	}

	/**
	 * Returns the object passed to the constructor, which is filled in only once execute has run.
	 */
	public ViewCollectionTO getTO() {
		return to;
	}

}
