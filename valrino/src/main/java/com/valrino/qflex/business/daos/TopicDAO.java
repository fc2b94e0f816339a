/*
 * Queries Topic rows by queue manager and, through the same base, Monitor rows that watch a topic.
 * Each method fetches a table mapping and chains criteria and ordering onto a
 * CriteriaQueryBuilder. It then hands the builder to the inherited findRecords or findFirstRecord.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Topic;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * DAO for topics and the monitors watching them.
 */
public final class TopicDAO extends AbstractOrmDao<Topic> implements ObjectFactory<TopicDAO> {

	@Override
	public TopicDAO getObject() throws BeansException {
		// Returns the same instance on every call.
		return this;
	}

	protected Class<Topic> getTableClass() {
		return Topic.class;
	}

	/**
	 * Lists a queue manager's topics sorted by topic_nm.
	 */
	public List<Topic> findAllTopicsByQmanager(Long qmanagerId) throws CommandException {
		// get table mapping
	    RecordMetadata rmd = DormUtil.getRecordMetadata(Topic.class);

		// create orm.criteria builder
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl (rmd);
		// create criteria
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId))
		 	.addOrderByColumn("topic_nm");
		
		return super.findRecords(queryBuilder);
	}


	/**
	 * Both the queue manager id and the exact topic name go into the builder; the result comes
	 * from findFirstRecord rather than a list.
	 */
	public Topic findTopicByQmanager(Long qmanagerId, String topicName) throws CommandException {

		// get table mapping
	    RecordMetadata rmd = DormUtil.getRecordMetadata(Topic.class);

		// create orm.criteria builder
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl (rmd);

		// create criteria
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId))
		 	.addCriteria(queryBuilder.getEqualityCriteria("topic_nm", topicName));
		
		return super.findFirstRecord(queryBuilder);
	}

	/**
	 * Builds the query from the Monitor mapping instead of Topic, so the list is returned raw
	 * rather than typed as topics. Rows are narrowed to the topic id in monitor_object_id, the
	 * queue manager and the topic monitor type, then sorted by monitor_nm. The enum value is boxed
	 * as a Long to compare like the other id columns.
	 */
	public List findMonitorsByTopic(Long topicId, Long qmanagerId) throws CommandException {
		// get table mapping
	    RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);

		// create orm.criteria builder
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl (rmd);

		// create criteria
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("monitor_object_id", topicId))
			 .addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId))
			 .addCriteria(queryBuilder.getEqualityCriteria("monitor_type_id", Long.valueOf(MonitorTypeEnum.TOPIC_MONITOR.getValue())))
			 .addOrderByColumn("monitor_nm");

		return super.findRecords(queryBuilder);
	}

}
