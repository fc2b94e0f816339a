package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * DAO for trigger condition types and other typed lookup tables. It is its own ObjectFactory and
 * always returns this instance.
 */
public class TypesDAO extends AbstractOrmDao<TrigConditionType> implements ObjectFactory<TypesDAO> {

	@Override
	public TypesDAO getObject() throws BeansException {
		return this;
	}
	
	protected Class<TrigConditionType> getTableClass() {
		return TrigConditionType.class;
	}

	
	/**
	 * Trigger conditions of one monitor type, in display order.
	 */
	public List<TrigConditionType> findTrigConditionsByMonitorType(Long monitorTypeId) throws CommandException {
		// get table mapping
		RecordMetadata rmd = DormUtil.getRecordMetadata(TrigConditionType.class);

		// create orm.criteria builder
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl (rmd);

		// create criteria
		queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("monitor_type_id", monitorTypeId))
			.addOrderByColumn("display_seq_no");
		
		// Each result row is mapped as a TrigConditionType.
		return super.findRecords(queryBuilder);
		
	}


	/**
	 * finds all types of a corresponding typed record data class
	 * @param table typed record data class
	 * @return list of types, ordered by display sequence
	 */
	public List findAllTypes(Class table) throws CommandException {
		// get table mapping
		RecordMetadata rmd = DormUtil.getRecordMetadata(table);
		
		// create orm.criteria builder
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl (rmd);
		
		// create criteria
		queryBuilder.addOrderByColumn("display_seq_no");

		// execute query
		return super.findRecords(queryBuilder);
	}

}
