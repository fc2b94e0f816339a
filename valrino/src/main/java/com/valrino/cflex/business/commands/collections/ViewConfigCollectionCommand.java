/*
 * Fills a transfer object for viewing one config collection policy. The policy is found by the id
 * already set on the transfer object, and the full list of interval types is added for display.
 */
package com.valrino.cflex.business.commands.collections;

import com.valrino.cflex.business.commands.collections.transferobjects.ViewConfigCollectionTO;
import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.data.IntervalType;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewConfigCollectionCommand extends QflexCommand
{
    private ConfigCollectionDAO configCollectionDao = DaoFactory.getConfigCollectionDao();
    private final ViewConfigCollectionTO to;

    @Override
    public void execute() throws CommandException
    {
        // The lookup result is stored without a check, so readers of the transfer object must cope
        // with an id that matched nothing.
        ConfigCollectionPolicy configCollectionPolicy = configCollectionDao.findByPK(to.getConfig_collection_policy_id());
        final List intervalTypes = TypeRecordFactory.getInstance().getTypes(IntervalType.class);
        to.setConfigCollectionPolicy(configCollectionPolicy);
        to.setIntervalTypes(intervalTypes);
    }
    
    public ViewConfigCollectionCommand(final ViewConfigCollectionTO to) {
        this.to = to;
    }
    /**
     * Callers read the filled policy and interval types from here after execute.
     */
    public ViewConfigCollectionTO getTo() {
        return to;
    }
}
