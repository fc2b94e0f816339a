package com.valrino.cflex.business.commands.collections;

import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.pcf.PCFMessage;
import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.cflex.types.ChangeableAttribute;
import com.valrino.cflex.types.ChangeableAttributeHashSet;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.queues.RefreshQueuesCommand;
import com.valrino.qflex.business.daos.ChannelDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.io.DataInput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqChannel;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanager;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqQueue;
import org.valrino.api.mq.ibm.IBMMqObject;
import org.valrino.api.mq.ibm.enums.MqChannelAttributeEnum;
import org.valrino.api.mq.ibm.enums.MqQueueAttributeEnum;

/**
 * Collects configuration changes for one queue manager from its config event messages. It compares
 * them with the stored attributes of the queue manager itself and of its enabled queues and
 * channels that pass the policy filters.
 */
public class CflexSmartConfigCollectionCommand extends AbstractCflexConfigCollectionCommand {
	
	private ChannelDAO    channelDao = DaoFactory.getChannelDao();
	private QueueDAO      queueDao = DaoFactory.getQueueDao();
	private ConfigCollectionDAO configCollectionDAO = DaoFactory.getConfigCollectionDao();

	public CflexSmartConfigCollectionCommand (Qmanager qmanager) {
		super();
		// Transaction inheritance is switched off for this command, which calls commit() itself
		// after each stored alteration date and time update.
		setInheritTransaction(false);
		this.qmanager = qmanager;
	}

	/**
	 * Constructs HashSet from comma delimited list contained in filterString.
	 * if filterString is null or empty returns null
	 * @param filterString
	 * @return
	 */
	protected Set<String> createFilterSet(String filterString) {
		if (filterString == null || filterString.trim().isEmpty()) {
			return null;
		}
		return new HashSet<String>(Arrays.asList(StringUtils.stripAll(StringUtils.split(filterString, ","))));
	}

	/** 
	 *   Processes configuration change events read from the queue manager and compares them
	 *   with the stored configuration attributes of the queue manager, its queues and channels.
	 */
	public void execute() throws CommandException {
		// cp may be null. Then no filters apply, and only the queue manager's own attributes are
		// compared; queues and channels are skipped.
		ConfigCollectionPolicy cp =
				     configCollectionDAO.findActiveConfigCollectionByQmanager(qmanager.getQmanager_id());
		MqQmanagerManager manager = null;
		try {
			// create command server qmanager 
			manager = IBMMqUtil.createMqQmanagerManager(qmanager);
			// If either the connection or the command server is not open, nothing is read and only
			// the close in finally runs.
			if (manager.isOpen() && manager.isCommandServerOpen()) {
				// get all config changes form queue manager
				List<MQMessage>changeEventsList =  manager.getConfigChangeEventMessages();
				
				ChangeableAttributeHashSet qManagerAttrs = new ChangeableAttributeHashSet();
				
				Map<String, ChangeableAttributeHashSet> queueAttrsMap =  
						new  HashMap<String, ChangeableAttributeHashSet>();

				Map<String, ChangeableAttributeHashSet> channelAttrsMap =  
						new  HashMap<String, ChangeableAttributeHashSet>();
				
				// A null filter set means every name passes, both here and in the filtered list
				// methods.
				Set<String> queueFilter = createFilterSet(cp != null ? cp.getQueue_filter() : null);
				Set<String> channelFilter = createFilterSet(cp != null ? cp.getChannel_filter() : null);
				
				List<ConfigAttributeType> qmanagerAttributeTypes = 
						configAttributeDao.getQmanagerConfigAttributeTypes();
				List<ConfigAttributeType> queueAttributeTypes = 
						configAttributeDao.getQueueConfigAttributeTypes();
				List<ConfigAttributeType> channelAttributeTypes = 
						configAttributeDao.getChannelConfigAttributeTypes();

				// Fills the queue and channel maps keyed by trimmed object name and gives the queue
				// manager's set. When an object has several events, the last one read wins.
				qManagerAttrs = filterObjectEvents(changeEventsList, qManagerAttrs, 
						queueAttrsMap, channelAttrsMap, queueFilter, channelFilter, 
						qmanagerAttributeTypes, queueAttributeTypes, channelAttributeTypes);

				// next get  configuration changes for current ConfigCollectionPolicy associated with queue manager
				List<ConfigAttribute> currConfigAttrs = configAttributeDao.
						findSyncUnsyncConfigAttributesForObject(ConfigObjectChange.QMANAGER_CONFIGURATION, qmanager.getQmanager_id());

				// initialLoad is decided once, from the queue manager's stored attributes, and is
				// also passed for every queue and channel.
				boolean initialLoad = (currConfigAttrs == null || currConfigAttrs.isEmpty());

					// next user ChangeableAttributeHashSet to compare and update current ConfigCollectionPolicy ConfigAttribute objects
				ChangeableAttributeHashSet currMqConfigAttrs = new ChangeableAttributeHashSet(currConfigAttrs);

				
				// With nothing stored and no event seen, the full attribute set is read from the
				// queue manager so the first comparison has a baseline.
				if (initialLoad && qManagerAttrs.isEmpty()) {
					// no changes were detected, get them from queue manager
					MqQmanager qmanagerInfo = manager.getQmanager();
					qManagerAttrs = new ChangeableAttributeHashSet((IBMMqObject) qmanagerInfo, qmanagerAttributeTypes);
				}
				checkConfigurationChanges (initialLoad, ConfigObjectChange.QMANAGER_CONFIGURATION, qmanager.getQmanager_id(), 
						qManagerAttrs, currMqConfigAttrs, qManagerAttrs.getUserId());
			
				if (cp != null) {
					// process queue configuration changes for all queues pefined which were also refresed
					List<Queue> queues = getFilteredQueueList(qmanager, queueFilter);
					for (Queue queue:queues) {
						currConfigAttrs = configAttributeDao.
								findSyncUnsyncConfigAttributesForObject(ConfigObjectChange.QUEUE_CONFIGURATION, queue.getQueue_id());
						// get existing queue config attributes if any for queue defined in qflex database
						currMqConfigAttrs = new ChangeableAttributeHashSet(currConfigAttrs);
						// attribute changes  not necessarily detected changes but used to compare with existing currMqConfigAttrs
						ChangeableAttributeHashSet mqQueueAttrChanges = queueAttrsMap.get(queue.getQueue_nm());
						// A queue with no stored attributes is read in full from the queue
						// manager, replacing any event data for it.
						if (currConfigAttrs == null || currConfigAttrs.isEmpty()) {
							// just retrieve them
							MqQueue queueInfo = manager.getQueue(queue.getQueue_nm());
							mqQueueAttrChanges = new ChangeableAttributeHashSet((IBMMqObject) queueInfo, queueAttributeTypes);
						}
						
						// Null here means stored attributes exist and no event was seen for this
						// queue, so it is skipped.
						if (mqQueueAttrChanges != null) {  // check if any object change event for this queue was detected 
							String queueAlterationDate = (String) mqQueueAttrChanges.getAttribute(MqQueueAttributeEnum.ALTERATION_DATE.getValue()).getValue();
							String queueAlterationTime = (String) mqQueueAttrChanges.getAttribute(MqQueueAttributeEnum.ALTERATION_TIME.getValue()).getValue();
							
							ChangeableAttribute alterDateAttr = null;
							ChangeableAttribute alterTimeAttr = null;
							// With stored attributes, the queue is processed only if the new
							// alteration timestamp is strictly later than the stored one. A
							// missing stored date or time, or a timestamp that yields null, also
							// skips it. Example: equal stored and new timestamps are skipped.
							if (currConfigAttrs != null && !currConfigAttrs.isEmpty()) {
								alterDateAttr = currMqConfigAttrs.getAttribute(MqQueueAttributeEnum.ALTERATION_DATE.getValue());
								alterTimeAttr = currMqConfigAttrs.getAttribute(MqQueueAttributeEnum.ALTERATION_TIME.getValue());
								if (alterDateAttr == null || alterTimeAttr == null) {
									continue;
								}
								Date newAlterDate = RefreshQueuesCommand.getAlterationDate(queueAlterationDate, 
										queueAlterationTime);
								Date previousAlterDate = RefreshQueuesCommand.getAlterationDate( (String)alterDateAttr.getValue(),
										(String) alterTimeAttr.getValue());

								if (previousAlterDate == null || newAlterDate == null || newAlterDate.getTime() <= previousAlterDate.getTime()) {
									continue;
								}
							}

							// store the new alteration date and time in the existing config attributes
							if (alterDateAttr != null && alterTimeAttr != null)  {
								// Both attributes are set only on the stored-attributes path. They
								// are committed before checkConfigurationChanges runs, so a later
								// failure there does not undo them.
								ConfigAttribute caAlterDate = findConfigAttribute(alterDateAttr, currConfigAttrs);
								ConfigAttribute caAlterTime = findConfigAttribute(alterTimeAttr, currConfigAttrs);
								caAlterDate.setAttribute_val(queueAlterationDate);
								caAlterTime.setAttribute_val(queueAlterationTime);
							    configAttributeDao.update(caAlterDate, QflexUser.QFLEX_CONFIG_COLLECTION_USER);
							    configAttributeDao.update(caAlterTime, QflexUser.QFLEX_CONFIG_COLLECTION_USER);
						
						        commit();
						     }
							
						    checkConfigurationChanges(initialLoad, ConfigObjectChange.QUEUE_CONFIGURATION, queue.getQueue_id(), mqQueueAttrChanges, 
					            	currMqConfigAttrs, mqQueueAttrChanges.getUserId());
						
						}
					}						
					
					// process channel configuration changes for all channels pefined which were also refresed
					List<Channel>channels = getFilteredChannelList(qmanager, channelFilter);
					// Channels follow the same rules as queues: read in full when nothing is
					// stored, otherwise processed only on a strictly later alteration timestamp.
					for (Channel channel:channels) {
						currConfigAttrs = configAttributeDao.
								findSyncUnsyncConfigAttributesForObject(ConfigObjectChange.CHANNEL_CONFIGURATION, channel.getChannel_id());
						currMqConfigAttrs = new ChangeableAttributeHashSet(currConfigAttrs);
						ChangeableAttribute alterDateAttr = null;
						ChangeableAttribute alterTimeAttr = null;
						ChangeableAttributeHashSet mqChannelAttrChanges = channelAttrsMap.get(channel.getChannel_nm());
						if (currConfigAttrs == null || currConfigAttrs.isEmpty()) {
							// just retrieve them
							MqChannel channelInfo = manager.getChannel(channel.getChannel_nm());
							mqChannelAttrChanges = new ChangeableAttributeHashSet((IBMMqObject) channelInfo, channelAttributeTypes);
						}
						
						// Null here means stored attributes exist and no event was seen for this
						// channel, so it is skipped.
						if (mqChannelAttrChanges != null) {  // check if any object change event for this channel was detected 
							String channelAlterationDate = (String) mqChannelAttrChanges.getAttribute(MqChannelAttributeEnum.ALTERATION_DATE.getValue()).getValue();
							String channelAlterationTime = (String) mqChannelAttrChanges.getAttribute(MqChannelAttributeEnum.ALTERATION_TIME.getValue()).getValue();
							
							if (currConfigAttrs != null && !currConfigAttrs.isEmpty()) {
								alterDateAttr = currMqConfigAttrs.getAttribute(MqChannelAttributeEnum.ALTERATION_DATE.getValue());
								alterTimeAttr = currMqConfigAttrs.getAttribute(MqChannelAttributeEnum.ALTERATION_TIME.getValue());
								if (alterDateAttr == null || alterTimeAttr == null) {
									continue;
								}
								Date newAlterDate = RefreshQueuesCommand.getAlterationDate(channelAlterationDate, 
										channelAlterationTime);
								Date previousAlterDate = RefreshQueuesCommand.getAlterationDate( (String)alterDateAttr.getValue(),
										(String) alterTimeAttr.getValue());

								if (previousAlterDate == null || newAlterDate == null || newAlterDate.getTime() <= previousAlterDate.getTime()) {
									continue;
								}
							}

							if (alterDateAttr != null && alterTimeAttr != null)  {
								ConfigAttribute caAlterDate = findConfigAttribute(alterDateAttr, currConfigAttrs);
								ConfigAttribute caAlterTime = findConfigAttribute(alterTimeAttr, currConfigAttrs);
								caAlterDate.setAttribute_val(channelAlterationDate);
								caAlterTime.setAttribute_val(channelAlterationTime);
							    configAttributeDao.update(caAlterDate, QflexUser.QFLEX_CONFIG_COLLECTION_USER);
							    configAttributeDao.update(caAlterTime, QflexUser.QFLEX_CONFIG_COLLECTION_USER);
							
						        commit();
						     }
						
						     checkConfigurationChanges(initialLoad, ConfigObjectChange.CHANNEL_CONFIGURATION, channel.getChannel_id(), mqChannelAttrChanges, 
				            	currMqConfigAttrs, mqChannelAttrChanges.getUserId());
						
						}
					}						

				}

			}
		} catch (MqException e) {
			// MQ errors are logged and rethrown as CommandException; the finally block still
			// closes the manager.
			QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			throw new CommandException(e.getMessage(), e);

		} finally {
			// A failure while closing is only logged, so it never replaces an exception already in
			// flight.
			try {
				if (manager != null) {
					manager.close();
				}
			} catch (MqException e) {
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			}
		}

	}

	/**
	 * Returns List filtered by Queues matching names in filter set.
	 * If filter is null or empty will return all queues.
	 * @param qmanager
	 * @return
	 * @throws CommandException
	 */
	protected List<Queue> getFilteredQueueList(Qmanager qmanager, Set<String> filter) throws CommandException {
		// The DAO list itself is narrowed in place and returned.
		List<Queue> queues = queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED);
		if (filter == null || filter.isEmpty()) {
			return queues;
		}
		// Removal goes through the iterator so the list can be changed while walking it.
		Iterator<Queue> iter = queues.listIterator();
		while (iter.hasNext()) {
			Queue queue = iter.next();
			if (!filter.contains(queue.getQueue_nm())) {
				iter.remove();
			}
		}
		return queues;
	}

	/**
	 * Returns List filtered by Channels matching names in filter set.
	 * If filter is null or empty will return all channels.
	 * @param qmanager
	 * @return
	 * @throws CommandException
	 */
	protected List<Channel> getFilteredChannelList(Qmanager qmanager, Set<String> filter) throws CommandException {
		List<Channel> channels = channelDao.findAllChannelsByQmanager(qmanager.getQmanager_id(), ObjectStatusEnum.ENABLED);
		if (filter == null || filter.isEmpty()) {
			return channels;
		}
		// Removal goes through the iterator so the list can be changed while walking it.
		Iterator<Channel> iter = channels.listIterator();
		while (iter.hasNext()) {
			Channel channel = iter.next();
			if (!filter.contains(channel.getChannel_nm())) {
				iter.remove();
			}
		}
		return channels;
	}


	/**
	 * Method description:
	 * Processes events from List of MQMessage objects, returning appropriate ChangeableAttributeHashSet objects:
	 * the queue and channel sets in the maps, the queue manager set (of its last event, else the one given) as result.
	 * @param changeEventsList
	 * @param qManagerAttrs
	 * @param queueAttrsMap
	 * @param channelAttrsMap
	 * @param queueAttributeTypes
	 */
	protected ChangeableAttributeHashSet filterObjectEvents(List<MQMessage>changeEventsList, ChangeableAttributeHashSet qManagerAttrs, 
			                          Map<String, ChangeableAttributeHashSet> queueAttrsMap,
			                          Map<String, ChangeableAttributeHashSet> channelAttrsMap,
			                          Set<String> queueFilter,
			                          Set<String> channelFilter,
			                          List<ConfigAttributeType> qmanagerAttributeTypes, 
			                          List<ConfigAttributeType> queueAttributeTypes,
			                          List<ConfigAttributeType> channelAttributeTypes) {
		
		PCFMessage pcf;
		// A message that fails to parse is logged and skipped, so one bad event does not stop the
		// rest. Object types other than 1, 5 and 6 are ignored.
		while ( (pcf = getNextConfigEvent(changeEventsList)) != null) {
			try {
				int objectType = pcf.getIntParameterValue(MQConstants.MQIACF_OBJECT_TYPE);

				switch (objectType) {
				case MQConstants.MQOT_Q: // queue
					String queueName = pcf.getStringParameterValue(MqQueueAttributeEnum.Q_NAME.getValue()).trim();
					if (queueFilter == null || queueFilter.isEmpty() || queueFilter.contains(queueName) ) {
					   queueAttrsMap.put(queueName, new ChangeableAttributeHashSet(pcf, queueAttributeTypes));
					}
					break;
				case MQConstants.MQOT_CHANNEL: // channel
					String channelName = pcf.getStringParameterValue(MqChannelAttributeEnum.CHANNEL_NAME.getValue()).trim();
					if (channelFilter == null || channelFilter.isEmpty() || channelFilter.contains(channelName) ) {
					   channelAttrsMap.put(channelName, new ChangeableAttributeHashSet(pcf, channelAttributeTypes));
					}
					break;
				case MQConstants.MQOT_Q_MGR: // queue manager
					qManagerAttrs = new ChangeableAttributeHashSet(pcf, qmanagerAttributeTypes);
					break;
				}
			} catch (Exception e) {
				QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
			}
		}
		return qManagerAttrs;
	}

	
	/**
	 * Method description:
	 * Extracts the next CONFIG MQ event and and returns corresponding PCFMessage object.
	 * @param changeEventsList
	 * @return
	 */
	protected PCFMessage getNextConfigEvent(List<MQMessage> changeEventsList) {
		
		// A null list yields null, the same as an exhausted one.
		if (changeEventsList == null) {
			return null;
		}

		PCFMessage pcf = null;
		
		// The list is consumed from the front. Every message examined is removed, including ones
		// that are not returned.
		while (pcf == null && !changeEventsList.isEmpty()) {
			try {
				// MQMessage implements DataInput, so the PCF content is read straight from the
				// message.
				PCFMessage eventMessage = new PCFMessage((DataInput) changeEventsList.remove(0));
				int reason = eventMessage.getReason();
				// Messages with any other reason code are dropped and the loop moves on.
				switch (reason) {
				case MQConstants.MQRC_CONFIG_CREATE_OBJECT:
					pcf = eventMessage;
					break;
				case MQConstants.MQRC_CONFIG_CHANGE_OBJECT:
					// use only the last message of the event
					if (eventMessage.getControl() == MQConstants.MQCFC_LAST) {
						pcf = eventMessage;
					}
					break;
				}
			} catch (MQDataException mqe) {
				QflexLoggerFactory.MQ_LOGGER.error(mqe.getMessage(), mqe);
			} catch (IOException ioe) {
				QflexLoggerFactory.MQ_LOGGER.error(ioe.getMessage(), ioe);
			}
		}
		return pcf;
	}

}
