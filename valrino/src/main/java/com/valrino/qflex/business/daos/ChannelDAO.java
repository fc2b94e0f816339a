package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.DormUtil;

import java.util.Arrays;
import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Channel DAO.
 * 
 *
 *
 */
public final class ChannelDAO extends AbstractOrmDao<Channel> implements ObjectFactory<ChannelDAO> {

	/**
	 * Always returns this same instance rather than a new DAO.
	 */
	@Override
	public ChannelDAO getObject() throws BeansException {
		return this;
	}
	
	
	@Override
	protected Class<Channel> getTableClass() {
		return Channel.class;
	}

	
	/**
	 * Returns the Channels based on the qmanager Id.
	 * 
	 * @param	qmanagerId	Queue Manager Id
	 * @throws	CommandException	If an error occurs retrieving the channels.
	 */
	public List<Channel> findAllChannelsByQmanager(Long qmanagerId) throws CommandException {
		// Filter and sort the channels based on the queue Manager
		RecordMetadata rmd = DormUtil.getRecordMetadata(Channel.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId))
			.addOrderByColumn("channel_nm");
		return super.findRecords(queryBuilder);
	}

	
	/**
	 * Returns the Channels based on the qmanager Id and state.
	 * 
	 * @param	qmanagerId	Queue Manager Id
	 * @throws	CommandException	If an error occurs retrieving the channels.
	 */
	public List<Channel> findAllChannelsByQmanager(Long qmanagerId, ObjectStatusEnum ...stats) throws CommandException {
		// Filter and sort the channels based on the queue Manager
		RecordMetadata rmd = DormUtil.getRecordMetadata(Channel.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId));
		if (stats != null) {
			// Duplicate statuses are dropped before the IN list is built. Calling with only a
			// qmanager id resolves to the one-argument overload. An explicitly empty array still
			// adds an IN criterion with no values, and only a null array skips the status filter.
			Integer[] statsIds = Arrays.stream(stats).distinct().map(k -> k.getValue()).toArray(i -> new Integer[i]);
			queryBuilder.addCriteria(queryBuilder.getInCriteria("status", statsIds));
		}
		queryBuilder.addOrderByColumn("channel_nm");
		return super.findRecords(queryBuilder);
	}


	/**
	 * Returns the monitors for the specified channel, ordered by monitor name.
	 * 
	 * @param	channelId	Channel Id
	 * @param	qmanagerId	Queue Manager Id
	 * @throws	CommandException	If an error occurs querying the monitors
	 */
	public List<Monitor> findMonitorsByChannel(Long channelId, Long qmanagerId) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(queryBuilder.getEqualityCriteria("monitor_object_id", channelId))
			.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId))
			.addCriteria(queryBuilder.getEqualityCriteria("monitor_type_id", Long.valueOf(MonitorTypeEnum.CHANNEL_MONITOR.getValue())))
			.addOrderByColumn("monitor_nm");
		return super.findRecords(queryBuilder);
	}

}
