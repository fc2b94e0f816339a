/*
 * For one company, builds a list of queue managers, each with its enabled queues and channels and
 * each carrying configuration change history. execute reads the company id from the transfer
 * object, queries the DAOs for each queue manager and stores the finished list back in the same
 * transfer object, which getTo returns afterwards. Queues and channels share
 * createChangeControlObject, which picks their latest synced change.
 */
package com.valrino.cflex.business.commands.attributes;

import com.valrino.cflex.business.commands.attributes.transferobjects.ViewConfigChangeLogTO;
import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.cflex.types.ChangeableObject;
import com.valrino.cflex.types.GenericChangeableObject;
import com.valrino.cflex.types.QmanagerChangeableObject;
import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;

import java.util.ArrayList;
import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewConfigChangeLogCommand extends QflexCommand {

	private ViewConfigChangeLogTO to;
	private ChannelDAO channelDao = DaoFactory.getChannelDao();
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
	private ConfigObjectChangeDAO configObjectChangeDao = DaoFactory.getConfigObjectChangeDao();

	public ViewConfigChangeLogCommand(ViewConfigChangeLogTO to) {
		this.to = to;
	}

	public void execute() throws CommandException {
		List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());

		// A null result leaves the transfer object untouched. An empty list still reaches
		// setQmanagers below, but as null, because no list is created for it.
		if (qmanagers != null) {
			List<QmanagerChangeableObject> qmanagerChangeControls = qmanagers.isEmpty() ? null : new ArrayList<QmanagerChangeableObject>(
					qmanagers.size());

			for (Qmanager qmanager : qmanagers) {
				ConfigObjectChange latestConfigObjectChange = configObjectChangeDao.findLatestConfigObjectChange(
						ConfigObjectChange.QMANAGER_CONFIGURATION, qmanager.getQmanager_id());
				// Queue managers with no recorded configuration change are left out, together with
				// their queues and channels.
				if (latestConfigObjectChange != null) {
					QmanagerChangeableObject qmChangeControl = new QmanagerChangeableObject(qmanager);
					// in case queue manager unsynced changes -- add all changes
					List<ConfigObjectChange> unsyncConfigObjectChanges = configObjectChangeDao
							.findUnsyncConfigObjectChanges(ConfigObjectChange.QMANAGER_CONFIGURATION, qmanager
									.getQmanager_id());
					// latest change status is stored to be able to decide, if
					// unsync changes, or synced changes link must be displayed
					// on a client
					qmChangeControl.setLatestConfigObjectChange(latestConfigObjectChange);
					// The queue manager keeps only its unsynced changes, and its latest change
					// comes straight from the DAO rather than from createChangeControlObject.
					qmChangeControl.setConfigObjectChanges(unsyncConfigObjectChanges);
					// process queues
					List<Queue> queues = queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(),
							ObjectStatusEnum.ENABLED);
					// A null queue list skips setQueues, while an empty one sets an empty list.
					if (queues != null) {
						List<ChangeableObject> queueChangeControls = new ArrayList<ChangeableObject>(queues.size());
						for (Queue q : queues) {
							// Each queue gets its full change history, and the helper derives the
							// latest synced change from it.
							ChangeableObject qChangeControl = createChangeControlObject(new GenericChangeableObject<Queue>(
									qmanager, q), configObjectChangeDao.findAllConfigObjectChanges(
									ConfigObjectChange.QUEUE_CONFIGURATION, q.getQueue_id()));
							queueChangeControls.add(qChangeControl);
						}
						qmChangeControl.setQueues(queueChangeControls);
					}
					// process channels
					List<Channel> channels = channelDao.findAllChannelsByQmanager(qmanager.getQmanager_id(),
							ObjectStatusEnum.ENABLED);
					if (channels != null) {
						List<ChangeableObject> channelChangeControls = new ArrayList<ChangeableObject>(channels.size());
						for (Channel ch : channels) {
							ChangeableObject chChangeControl = createChangeControlObject(new GenericChangeableObject<Channel>(
									qmanager, ch), configObjectChangeDao.findAllConfigObjectChanges(
									ConfigObjectChange.CHANNEL_CONFIGURATION, ch.getChannel_id()));
							channelChangeControls.add(chChangeControl);
						}
						qmChangeControl.setChannels(channelChangeControls);
					}
					// qmanagerChangeControls is non-null here, since the loop only runs over a
					// non-empty list, which is exactly when the list was created.
					qmanagerChangeControls.add(qmChangeControl);
				}
			}
			to.setQmanagers(qmanagerChangeControls);
		}
	}

	/**
	 * Attaches the change list and picks the latest change whose status equals SYNC_STATUS. A null
	 * or empty list leaves the latest change unset.
	 */
	protected ChangeableObject createChangeControlObject(ChangeableObject changeControl,
			List<ConfigObjectChange> configObjectChanges) {
		changeControl.setConfigObjectChanges(configObjectChanges);
		if (configObjectChanges != null && !configObjectChanges.isEmpty()) {
			// this means that all changes are before sync so we need only to
			// remember the first(for sorting by time desc)
			if (configObjectChanges.size() == 1
					&& ConfigObjectChange.SYNC_STATUS.equals(configObjectChanges.get(0).getStatus())) {
				changeControl.setLatestConfigObjectChange(configObjectChanges.get(0));
				// When there is a single synced change, it is recorded as latest and the object's
				// change list is then emptied.
				changeControl.getConfigObjectChanges().clear();
			} else {
				// Keeps the SYNC_STATUS change with the greatest changed_tm, and on equal times
				// the first one seen, because the comparison is strict. For example, A synced at
				// t5, B with another status at t7 and C synced at t9 gives C. With no synced
				// entry, null is stored.
				ConfigObjectChange latest = null;
				for (ConfigObjectChange change : configObjectChanges) {
					if (ConfigObjectChange.SYNC_STATUS.equals(change.getStatus())) {
						if (latest != null) {
							latest = change.getChanged_tm().compareTo(latest.getChanged_tm()) > 0 ? change : latest;
						} else
							latest = change;
					}
				}
				changeControl.setLatestConfigObjectChange(latest);
			}
		}

		return changeControl;
	}

	/**
	 * Returns the constructor's transfer object, which holds the result only after execute has
	 * run.
	 */
	public ViewConfigChangeLogTO getTo() {
		return to;
	}

}
