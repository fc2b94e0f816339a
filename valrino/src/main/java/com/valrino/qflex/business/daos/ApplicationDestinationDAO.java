package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.ApplicationDestination;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.DestinationTypeEnum;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.sql.criteria.Criteria;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Application Destination table DAO.
 * 
 *
 *
 */
public class ApplicationDestinationDAO extends AbstractOrmDao<ApplicationDestination> implements ObjectFactory<ApplicationDestinationDAO> {

	/**
	 * Always returns this same instance rather than a new DAO.
	 */
	@Override
	public ApplicationDestinationDAO getObject() throws BeansException {
		return this;
	}
	
	
	@Override
	protected Class<ApplicationDestination> getTableClass() {
		return ApplicationDestination.class;
	}

	/**
	 * Returns the (Queue) destinations based on the application Id 
	 * 
	 * @param	applicationId	Application Id
	 * @param	destinationType Destination type
	 * @throws	CommandException	If an error occurs retrieving the destinations.
	 */
	public List<ApplicationDestination> findDestinationsByApplication(Long applicationId, DestinationTypeEnum destinationType) throws CommandException {
		// The query is built on Queue metadata and joined on queue_id equal to destination_id,
		// then sorted by queue name. destinationType must not be null, since value() is called on
		// it.
		RecordMetadata rmd = DormUtil.getRecordMetadata(Queue.class);
		RecordMetadata rmd2 = DormUtil.getRecordMetadata(ApplicationDestination.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(queryBuilder.getJoinCriteria("queue_id", rmd2, "destination_id"))
			.addCriteria(queryBuilder.getEqualityCriteria(rmd2, "application_id", applicationId))
			.addCriteria(queryBuilder.getEqualityCriteria(rmd2, "destination_type_id", destinationType.value()))
			.addOrderByColumn( "queue_nm");
		return super.findRecords(queryBuilder);
	}
	
	
	/**
	 * Returns the application destinations based on the application Id.
	 * 
	 * @param	applicationId	Application Id
	 * @throws	CommandException	If an error occurs retrieving the destinations.
	 */
	public List<ApplicationDestination> findApplicationDestinations(Long applicationId) throws CommandException {
		// Filter the application queues based on the application Id
		RecordMetadata rmd = DormUtil.getRecordMetadata(ApplicationDestination.class);
		// The shared helper adds the QUEUE destination type filter, so other destination types are
		// not returned.
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(this.getApplicationDestinationsCriteria(rmd, applicationId));
		return super.findRecords(queryBuilder);
	}

	
	/**
	 * Returns the destinations based on the application Ids.
	 * 
	 * @param applicationIds
	 * @return the destinations matching the application Ids
	 * @throws	CommandException	If an error occurs retrieving the destinations.
	 */
	public List<ApplicationDestination> findAllDestinationsByApplicationIds(Long[] applicationIds) throws CommandException {
		// Filter and sort the application queues based on the application Ids
		RecordMetadata rmd = DormUtil.getRecordMetadata(ApplicationDestination.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(this.getApplicationDestinationsCriteria(rmd, applicationIds))
			.addOrderByColumns(new String[]{"application_id", "destination_id"});
		return super.findRecords(queryBuilder);
	}

	
	/**
	 * Delete the destinations based on the application Id.
	 * 
	 * @param	applicationId	Application Id
	 * @throws	CommandException	If an error occurs deleting the destinations.
	 */
	public void deleteApplicationDestinations(Long applicationId) throws CommandException {
		// Delete the application destinations based on the application Id
		RecordMetadata rmd = DormUtil.getRecordMetadata(ApplicationDestination.class);
		// Deletes only the application's QUEUE-type destinations. Rows of other destination types
		// remain.
		super.deleteRecords(rmd,  this.getApplicationDestinationsCriteria(rmd, applicationId));
	}


	/**
	 * Return criteria based on the application Id.
	 * 
	 * @param	applicationId	Application Id
	 * @return	Criteria 
	 */
	private Criteria getApplicationDestinationsCriteria(RecordMetadata rmd, Long applicationId) {
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		Criteria criteria = queryBuilder.getEqualityCriteria(rmd, "application_id", applicationId);
		// Both criteria helpers AND the application filter with the DESTINATION_TYPE_QUEUE
		// constant.
		return queryBuilder.getIntersection(criteria, queryBuilder.getEqualityCriteria(rmd, "destination_type_id", ApplicationDestination.DESTINATION_TYPE_QUEUE));
	}
	
	/**
	 * Return criteria based on the application Ids.
	 * 
	 * @param	applicationIds	Application Ids
	 * @return	Criteria 
	 */
	private Criteria getApplicationDestinationsCriteria(RecordMetadata rmd, Long[] applicationIds) {
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		// Matches any of the given application ids through an IN criterion.
		Criteria criteria = queryBuilder.getInCriteria(rmd, "application_id", applicationIds);
		return queryBuilder.getIntersection(criteria, queryBuilder.getEqualityCriteria(rmd, "destination_type_id", ApplicationDestination.DESTINATION_TYPE_QUEUE));
	}


	/**
	 * Delete the application destinations by queue Id
	 * 
	 * @param queueId
	 * @throws CommandException 
	 */
	public void deleteApplicationDestinationsByQueue(Long queueId) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(ApplicationDestination.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		// This equality criterion takes no metadata argument, unlike the type filter below. The
		// type value here comes from DestinationTypeEnum.QUEUE rather than the
		// ApplicationDestination constant.
		Criteria crit = queryBuilder.getEqualityCriteria( "destination_id", queueId);
		crit = queryBuilder.getIntersection(crit, queryBuilder.getEqualityCriteria(rmd, "destination_type_id", DestinationTypeEnum.QUEUE.value()));
		super.deleteRecords(rmd, crit);
	}

}
