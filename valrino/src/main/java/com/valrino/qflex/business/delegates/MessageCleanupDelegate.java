/*
 * Loads the stat drop durations for a user by running a single command and returns that command
 * itself, cast from what run returns. Callers read the durations through the command's own getters
 * rather than through a transfer object. Any CommandException is rewrapped with the message
 * cleanup view error code.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.stat.cleanup.ViewStatDropDurationsCommand;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class MessageCleanupDelegate extends AbstractDelegate {
    public MessageCleanupDelegate(QflexUser user) {
        super(user);
    }

    public ViewStatDropDurationsCommand viewStatDropDurations() throws QflexApplicationException {
        ViewStatDropDurationsCommand cmd = new ViewStatDropDurationsCommand();
        cmd.setUser(user);
        try {
            cmd = (ViewStatDropDurationsCommand) cmd.run();
            return cmd;
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.MESSAGE_CLEANUP_VIEW_ERROR, e);
        }
    }
}
