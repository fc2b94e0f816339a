/*
 * Inserts one WmbiExecGroup through the exec group DAO as the command's user and keeps the
 * returned object for callers.
 */
package com.valrino.wbi.business.commands.execgroups;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.wbi.business.daos.ExecGroupDAO;

import org.valrino.api.command.CommandException;

public class CreateExecGroupCommand extends QflexCommand {
    private WmbiExecGroup execGroup;
    private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();

    public CreateExecGroupCommand(WmbiExecGroup execGroup) {
        super();
        this.execGroup = execGroup;
    }

    @Override
    public void execute() throws CommandException {
        // The DAO result replaces the field, so getExecGroup returns what insert returned only
        // after execute has run; before that it returns the constructor argument.
        execGroup = (WmbiExecGroup) execGroupDao.insert(this.execGroup, (QflexUser) getUser());
    }

    public WmbiExecGroup getExecGroup() {
        return execGroup;
    }
}
