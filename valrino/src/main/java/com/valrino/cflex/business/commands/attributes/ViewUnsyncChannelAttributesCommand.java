/*
 * Turns a change record that points at a channel into a change-control object for the
 * unsynced-attributes base command. The channel is loaded by the record's object id, its queue
 * manager by the channel's queue manager id, and both are wrapped together exactly as in the
 * synced channel view.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.commands.attributes.transferobjects.ViewAttributesTO;
import com.valrino.cflex.types.ChangeableObject;
import com.valrino.cflex.types.ChannelChangeableObject;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;

import org.valrino.api.command.CommandException;

public class ViewUnsyncChannelAttributesCommand extends AbstractViewUnsyncAttributesCommand {

	private ChannelDAO channelDao = DaoFactory.getChannelDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

	public ViewUnsyncChannelAttributesCommand(ViewAttributesTO to) {
		super(to);
	}

	@Override
	public ChangeableObject getChangeableObject(ConfigObjectChange configObjectChange) throws CommandException {
		Channel channel = channelDao.findByPK(configObjectChange.getConfig_object_id());
		// The queue manager lookup depends on the channel loaded just above, so the order of these
		// two calls matters.
		Qmanager qmanager = qmanagerDao.findByPK(channel.getQmanager_id());
		return new ChannelChangeableObject(qmanager, channel);
	}

}
