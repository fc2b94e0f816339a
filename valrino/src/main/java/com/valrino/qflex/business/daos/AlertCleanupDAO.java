package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.AlertCleanupPolicy;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Alert Cleanup Policy DAO.
 * 
 *
 *
 */
public class AlertCleanupDAO extends AbstractOrmDao<AlertCleanupPolicy> implements ObjectFactory<AlertCleanupDAO> {

	/**
	 * Always returns this same instance, so each ObjectFactory lookup yields this DAO rather than
	 * a new one.
	 */
	@Override
	public AlertCleanupDAO getObject() throws BeansException {
		return this;
	}
	
	
	@Override
	protected Class<AlertCleanupPolicy> getTableClass() {
		return AlertCleanupPolicy.class;
	}
	
	
	
	/**
	 * Returns the cleanup policies for the specified company Id.
	 * 
	 * @param	companyId	Company Id
	 * @return List of Cleanup Policies. 
	 * @throws	CommandException	If an error occurs retrieving the policies.
	 */
	public List<AlertCleanupPolicy> findCleanupPoliciesByCompany(Long companyId) throws CommandException {
		// Filter and sort the cleanup policies based on the company
		RecordMetadata rmd = DormUtil.getRecordMetadata(AlertCleanupPolicy.class);
		// The company is held on the application table, so policies are joined to it on
		// application_id and filtered on the joined table's company_id.
		RecordMetadata rmd2 = DormUtil.getRecordMetadata(Application.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(queryBuilder.getJoinCriteria("application_id", rmd2, "application_id"))
			.addCriteria(queryBuilder.getEqualityCriteria(rmd2, "company_id", companyId))
			.addOrderByColumn("application_id");
		return super.findRecords(queryBuilder);
	}
	
	
	/**
	 * Returns the active cleanup policies for the specified application Id.
	 * 
	 * @param	applicationId	Application Id
	 * @return List of Cleanup policies. 
	 * @throws	CommandException	If an error occurs retrieving the policies.
	 */
	public List<AlertCleanupPolicy> findActiveCleanupPoliciesByApplication(Long applicationId) throws CommandException {
		// Filter the cleanup policies based on the application & active state
		RecordMetadata rmd = DormUtil.getRecordMetadata(AlertCleanupPolicy.class);
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
		queryBuilder
			.addCriteria(queryBuilder.getEqualityCriteria("application_id", applicationId))
			.addCriteria(queryBuilder.getEqualityCriteria("status", AlertCleanupPolicy.STARTED_STATUS));
		// Only policies in STARTED_STATUS are returned. Other states are excluded, and there is no
		// ordering.
		return super.findRecords(queryBuilder);
	}

}
