/*
 * Inserts a snapshot through the snapshot DAO for the command's user; call execute before relying
 * on getSnapshot.
 */
package com.valrino.wbi.business.commands.snapshots;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiSnapshot;
import com.valrino.wbi.business.daos.SnapshotDAO;

import org.valrino.api.command.CommandException;

public class CreateSnapshotCommand extends QflexCommand
{
	private SnapshotDAO snapshotDao = DaoFactory.getSnapshotDao();

	private WmbiSnapshot snapshot;

	public CreateSnapshotCommand(WmbiSnapshot snapshot)
	{
		this.snapshot = snapshot;
	}

	@Override
	public void execute() throws CommandException
	{
		// Replaces the field with the object the insert returns, so getSnapshot gives the
		// constructor argument before execute and the inserted result after it.
		snapshot = (WmbiSnapshot) snapshotDao.insert(snapshot, (QflexUser) this.getUser());
	}

	public WmbiSnapshot getSnapshot()
	{
		return snapshot;
	}
}
