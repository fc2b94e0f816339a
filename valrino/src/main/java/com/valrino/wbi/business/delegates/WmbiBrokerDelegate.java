/*
 * Wraps broker maintenance and lookup for one company and one user. Each public method builds a
 * command from its argument, tags it with the user inherited from AbstractDelegate, runs it, and
 * turns a CommandException into a QflexApplicationException that carries an error code and, where
 * there is one, the broker name or id. The company id given at construction is applied by update
 * and delete only; view and create pass their transfer objects through unchanged.
 */
package com.valrino.wbi.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.AbstractDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.wbi.business.commands.brokers.CreateBrokerCommand;
import com.valrino.wbi.business.commands.brokers.DeleteBrokerCommand;
import com.valrino.wbi.business.commands.brokers.UpdateBrokerCommand;
import com.valrino.wbi.business.commands.brokers.ViewBrokerCommand;
import com.valrino.wbi.business.commands.brokers.ViewBrokersCommand;
import com.valrino.wbi.business.commands.brokers.transferobjects.CreateBrokerTO;
import com.valrino.wbi.business.commands.brokers.transferobjects.ViewBrokerTO;
import com.valrino.wbi.business.commands.brokers.transferobjects.ViewBrokersTO;

import org.valrino.api.command.CommandException;

public class WmbiBrokerDelegate extends AbstractDelegate {

    /**
     * Set once by the constructor; copied onto brokers before update and passed to the delete
     * command, unused elsewhere.
     */
    private long companyId;

    public WmbiBrokerDelegate(long companyId, QflexUser user) {
        super(user);
        this.companyId = companyId;
    }

    // -----------
    // Broker
    public void updateBroker(WmbiBroker broker) throws QflexApplicationException {
        // pre-business-logic
        broker.setCompany_id(companyId);
        // business-logic
        UpdateBrokerCommand cmd = new UpdateBrokerCommand(broker);
        // The caller's broker already has its company id overwritten here, and that change stays
        // on the object even if the run fails.
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            // Only CommandException is translated, so runtime exceptions from the command
            // propagate unwrapped.
            throw new QflexApplicationException(ErrorConstants.BROKER_UPDATE_ERROR, new String[]{broker.getBroker_nm()}, e);
        }
    }

    public void deleteBroker(long wmbiBrokerId) throws QflexApplicationException {
        DeleteBrokerCommand cmd = new DeleteBrokerCommand(companyId, wmbiBrokerId);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.BROKER_DELETE_ERROR, new String[]{String.valueOf(wmbiBrokerId)}, e);
        }
    }

    public ViewBrokersTO viewBrokers(ViewBrokersTO to) throws QflexApplicationException {
        ViewBrokersCommand cmd = new ViewBrokersCommand(to);
        cmd.setUser(user);
        try {
            // The result is read from the command that run() returned, cast back; a different type
            // would throw ClassCastException, which is not wrapped.
            cmd = (ViewBrokersCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_BROKERS_ERROR, e);
        }
    }

    public ViewBrokerTO viewBroker(ViewBrokerTO to) throws QflexApplicationException {
        ViewBrokerCommand cmd = new ViewBrokerCommand(to);
        cmd.setUser(user);
        try {
            cmd = (ViewBrokerCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_BROKER_ERROR, new String[]{String.valueOf(to.getWmbi_broker_id())}, e);
        }
    }

    /**
     * Returns the command itself rather than a transfer object, so callers read creation results
     * from it.
     */
    public CreateBrokerCommand createBroker(CreateBrokerTO to) throws QflexApplicationException {
        CreateBrokerCommand cmd = new CreateBrokerCommand(to);
        cmd.setUser(user);
        try {
            cmd = (CreateBrokerCommand) cmd.run();
            return cmd;
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.BROKER_CREATE_ERROR, new String[]{to.getBroker().getBroker_nm()}, e);
        }
    }
}
