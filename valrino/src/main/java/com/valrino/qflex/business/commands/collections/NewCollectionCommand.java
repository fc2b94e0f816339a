/*
 * Fills a NewCollectionTO with what a new collection needs: execute loads the queue manager named
 * by the transfer object's id and the list of interval types, stores both back into the same
 * object, and getTO returns it.
 */
package com.valrino.qflex.business.commands.collections;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.collections.transferobjects.NewCollectionTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Qmanager;

import java.util.List;

import org.valrino.api.command.CommandException;

public class NewCollectionCommand extends QflexCommand {

    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

    private NewCollectionTO to;

    public NewCollectionCommand(NewCollectionTO to) {
        this.to = to;
    }

    @Override
    public void execute() throws CommandException {
        Qmanager qmanager = qmanagerDao.findByPK(to.getQmanager_id());
        // The interval types come back as a raw List from the type record factory and are passed
        // on unchecked.
        List intervalTypes = TypeRecordFactory.getInstance().getTypes(IntervalType.class);
        to.setQmanager(qmanager);
        to.setIntervalTypes(intervalTypes);
    }

    public NewCollectionTO getTO() {
        return to;
    }
}
