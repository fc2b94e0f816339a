/*
 * Looks up RecoveryType rows through the ORM DAO base, which gets the table class from
 * getTableClass. The one query filters on the trigger condition type column and returns the record
 * from findFirstRecord; as a Spring ObjectFactory the DAO hands out itself.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.RecoveryType;
import com.valrino.qflex.util.DormUtil;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class RecoveryTypeDAO extends AbstractOrmDao<RecoveryType> implements ObjectFactory<RecoveryTypeDAO> {

	@Override
	public RecoveryTypeDAO getObject() throws BeansException {
		// Every call returns this same instance.
		return this;
	}
	
	protected Class<RecoveryType> getTableClass() {
		return RecoveryType.class;
	}

	/**
	 * The argument is matched against trig_condition_type_id.
	 */
	public RecoveryType findRecoveryTypeByTrigCondition(Long trigConditionId) throws CommandException {
		// get table mapping
		RecordMetadata rmd = DormUtil.getRecordMetadata(RecoveryType.class);

		// create orm.criteria builder
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl (rmd);
		
		// create criteria
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("trig_condition_type_id", trigConditionId));

		// execute query
		return super.findFirstRecord(queryBuilder);
		
	}
	
}
