package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.util.DormUtil;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Collection Policy DAO.
 * 
 *
 *
 */
public class CollectionDAO extends AbstractOrmDao<CollectionPolicy> implements ObjectFactory<CollectionDAO> {

	/**
	 * Always returns this same instance rather than a new DAO.
	 */
	@Override
	public CollectionDAO getObject() throws BeansException {
		return this;
	}


	@Override
	protected Class<CollectionPolicy> getTableClass() {
		return CollectionPolicy.class;
	}


	/**
	 * Returns the collection policy for the specified qmanager Id.
	 * 
	 * @param	qmanagerId	Queue Manager Id
	 * @throws	CommandException	If an error occurs retrieving the collection policy.
	 */
	public CollectionPolicy findCollectionByQmanager(Long qmanagerId) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(CollectionPolicy.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
		.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId))
		.addOrderByColumn("interval_val"); //Sort them by interval value.
		// Only the first policy in interval_val order is returned when a queue manager has
		// several, and its status is not checked.
		return (CollectionPolicy)super.findFirstRecord(queryBuilder);
	}
	
	
	/**
	 * Returns the active collection policy for the specified qmanager Id.
	 * 
	 * @param	qmanagerId	Queue Manager Id
	 * @throws	CommandException	If an error occurs retrieving the collection policy.
	 */
	public CollectionPolicy findActiveCollectionByQmanager(Long qmanagerId) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(CollectionPolicy.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
		.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId))
		.addCriteria(queryBuilder.getEqualityCriteria("status", CollectionPolicy.STARTED_STATUS)) 
		.addOrderByColumn("interval_val"); //Sort them by interval value.
		// Same selection as findCollectionByQmanager, but restricted to policies in
		// STARTED_STATUS.
		return (CollectionPolicy)super.findFirstRecord(queryBuilder);
	}
}
