package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.ApplicationDestination;
import com.valrino.qflex.data.enums.DestinationTypeEnum;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Application DAO.
 * 
 *
 *
 */
public class ApplicationDAO extends AbstractOrmDao<Application> implements ObjectFactory<ApplicationDAO> {

	/**
	 * Always returns this same instance rather than a new DAO.
	 */
	@Override
	public ApplicationDAO getObject() throws BeansException {
		return this;
	}
	
	
	@Override
	protected Class<Application> getTableClass() {
		return Application.class;
	}

	
	/**
	 * Returns the application record identified by the specified application Id and company Id.  
	 * 
	 * @param	applicationId	Application Id
	 * @param	companyId	Company Id
	 * @throws	CommandException	If an error occurs retrieving the application.
	 */
	public Application getApplicationByPrimaryKey(Long applicationId, Long companyId) throws CommandException {
		// Extract the application record associated with the company and specified application Id.
		RecordMetadata rmd = DormUtil.getRecordMetadata(Application.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId))
			.addCriteria(queryBuilder.getEqualityCriteria("application_id", applicationId));
		// The company filter scopes the lookup, so an application id belonging to another company
		// does not match. Only the first match is taken.
		return (Application)super.findFirstRecord(queryBuilder);
	}
	
	
	/**
	 * Returns the list of applications based on the company Id.
	 * 
	 * @param	companyId	Company Id
	 * @return	List of Application records. 
	 * @throws	CommandException	If an error occurs retrieving the applications.
	 */
	public List<Application> findApplicationsByCompany(Long companyId) throws CommandException {
		// Filter and sort the applications based on the company
		RecordMetadata rmd = DormUtil.getRecordMetadata(Application.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId))
			.addOrderByColumn("application_nm");
		return super.findRecords(queryBuilder);
	}


	/**
	 * Find all the applications associated with a destination ApplicationQueue
	 * 
	 * @param queueId
	 * @return
	 * @throws CommandException 
	 */
	public List<Application> findApplicationsByQueue(Long queueId) throws CommandException {
		// The queue id is matched against destination_id only on rows whose destination type is
		// QUEUE, so an equal id of another destination type is ignored.
		RecordMetadata rmd = DormUtil.getRecordMetadata(Application.class);
		RecordMetadata rmd2 = DormUtil.getRecordMetadata(ApplicationDestination.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(queryBuilder.getJoinCriteria("application_id", rmd2, "application_id"))
			.addCriteria(queryBuilder.getEqualityCriteria(rmd2, "destination_id", queueId))
			.addCriteria(queryBuilder.getEqualityCriteria(rmd2, "destination_type_id", DestinationTypeEnum.QUEUE.value()))
			.addOrderByColumn( "application_nm");
		return super.findRecords(queryBuilder);
		
	}
}
