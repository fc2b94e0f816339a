/*
 * Creates and looks up execution groups for one user, running one command per call with the
 * inherited user attached. A CommandException becomes a QflexApplicationException whose message
 * argument is the group name on create or the group id on view. Unlike the broker delegate, no
 * company id is held or applied.
 */
package com.valrino.wbi.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.AbstractDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.wbi.business.commands.execgroups.CreateExecGroupCommand;
import com.valrino.wbi.business.commands.execgroups.ViewExecGroupCommand;
import com.valrino.wbi.business.commands.execgroups.transferobjects.ViewExecGroupTO;

import org.valrino.api.command.CommandException;

public class WmbiExecGroupDelegate extends AbstractDelegate {

    public WmbiExecGroupDelegate(QflexUser user) {
        super(user);
    }

    public void createExecGroup(WmbiExecGroup execGroup) throws QflexApplicationException {
        CreateExecGroupCommand cmd = new CreateExecGroupCommand(execGroup);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.EXEC_GROUP_CREATE_ERROR, new String[]{execGroup.getExec_group_nm()}, e);
        }
    }

    public ViewExecGroupTO viewExecGroup(ViewExecGroupTO to) throws QflexApplicationException {
        ViewExecGroupCommand cmd = new ViewExecGroupCommand(to);
        cmd.setUser(user);
        try {
            // The lookup result comes from the command instance returned by run(), cast back to
            // its own type.
            cmd = (ViewExecGroupCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_EXEC_GROUP_ERROR, new String[]{String.valueOf(to.getWmbi_exec_group_id())}, e);
        }
    }
}
