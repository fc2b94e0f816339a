/*
 * Builds the lists for a company's config collection page. Each queue manager of the company is
 * checked for a collection policy. A policy that is found is linked both ways with its queue
 * manager and gets its interval type. Queue managers still without a policy are moved from the
 * main list into an available list. Both lists and all interval types are stored on the transfer
 * object given to the constructor.
 */
package com.valrino.cflex.business.commands.collections;

import com.valrino.cflex.business.commands.collections.transferobjects.ViewConfigCollectionsTO;
import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Qmanager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewConfigCollectionsCommand extends QflexCommand
{
    private final ViewConfigCollectionsTO to;
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private ConfigCollectionDAO configCollectionDAO = DaoFactory.getConfigCollectionDao();
    
    public ViewConfigCollectionsCommand(final ViewConfigCollectionsTO to) {
        this.to = to;
    }
    public ViewConfigCollectionsTO getTo() {
        return to;
    }
    
    @Override
    public void execute() throws CommandException
    {
        final List intervalTypes = TypeRecordFactory.getInstance().getTypes(IntervalType.class);
        List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
        List<Qmanager> availableQmanagers = new LinkedList<Qmanager>();
        // Entries leave qmanagers through iter.remove, which keeps the loop valid while it
        // removes. The list returned by the DAO must therefore allow removal.
        for (Iterator<Qmanager> iter = qmanagers.listIterator(); iter.hasNext(); ) {
            Qmanager qmanager = iter.next();
            ConfigCollectionPolicy cp = configCollectionDAO.findConfigCollectionByQmanager(qmanager.getQmanager_id());
            if (cp != null) {                
                IntervalType intervalType = (IntervalType)TypeRecordFactory.getInstance().
                    getType(cp.getInterval_type_id(), IntervalType.class);
                cp.setIntervalType(intervalType);
                cp.setQmanager(qmanager);
                qmanager.setConfigCollectionPolicy(cp);
            }
            
            // The check reads the queue manager, not cp, so one that already carried a policy
            // stays in the main list. Example: of three queue managers with one policy found, one
            // stays in qmanagers and two move to availableQmanagers.
            if (qmanager.getConfigCollectionPolicy() == null) { // move to available
                availableQmanagers.add(qmanager);
                iter.remove();
            }
        }
        to.setQmanagers(qmanagers);
        to.setAvailableQmanagers(availableQmanagers);
        to.setIntervalTypes(intervalTypes);
    }

}
