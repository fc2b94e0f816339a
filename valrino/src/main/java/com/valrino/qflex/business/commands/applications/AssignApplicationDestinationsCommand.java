/*
 * Inserts each destination from the transfer object as belonging to the transfer object's
 * application, on behalf of the current user.
 */
package com.valrino.qflex.business.commands.applications;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.applications.transferobjects.AssignApplicationDestinationsTO;
import com.valrino.qflex.business.daos.ApplicationDestinationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.ApplicationDestination;

import java.util.List;

import org.valrino.api.command.CommandException;

public class AssignApplicationDestinationsCommand extends QflexCommand {

    private ApplicationDestinationDAO applicationDestinationDao = DaoFactory.getApplicationDestinationDao();
    private AssignApplicationDestinationsTO assignApplicationQueuesTO;

    public AssignApplicationDestinationsCommand(AssignApplicationDestinationsTO assignApplicationQueuesTO) {
        this.assignApplicationQueuesTO = assignApplicationQueuesTO;
    }

    public void execute() throws CommandException {
        List<ApplicationDestination> applicationDestinations = assignApplicationQueuesTO.getApplicationDestinations();
        // A null or empty list inserts nothing.
        if (applicationDestinations != null) {
            for (ApplicationDestination ad : applicationDestinations) {
                // Any application id already on a destination is overwritten, so every row goes to
                // the one application named in the transfer object.
                ad.setApplication_id(assignApplicationQueuesTO.getApplication_id());
                // Rows are inserted one by one in list order; the user must be a QflexUser or the
                // cast throws.
                applicationDestinationDao.insert(ad, (QflexUser) getUser());
            }
        }
    }
}
