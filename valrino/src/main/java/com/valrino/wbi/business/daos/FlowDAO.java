/*
 * Reads flow records that belong to one execution group, either every flow of the group or the
 * first flow whose flow_nm matches. Both queries filter on wmbi_exec_group_id, order by flow_nm
 * and hand the builder to the inherited find methods.
 */
package com.valrino.wbi.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class FlowDAO  extends AbstractOrmDao<WmbiFlow> implements ObjectFactory<FlowDAO> {
	/**
	 * Spring factory hook that returns this same instance on every call.
	 */
	@Override
	public FlowDAO getObject() throws BeansException {
		return this;
	}
	@Override
	protected Class<WmbiFlow> getTableClass() {
		return WmbiFlow.class;
	}
	/**
	 * Returns the group's flows sorted by flow_nm.
	 */
	public List<WmbiFlow> findFlowsByExecGroup(Long wmbi_exec_group_id) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiFlow.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria("wmbi_exec_group_id", wmbi_exec_group_id))
			.addOrderByColumn("flow_nm");
		return super.findRecords(qb);
	}	
	/**
	 * Both the name and the group id must match. All matches share flow_nm, so the ordering does
	 * not choose among duplicates.
	 */
	public WmbiFlow findExecGroupFlowByName(Long wmbi_exec_group_id, String flow_nm) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiFlow.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria("flow_nm", flow_nm))
			.addCriteria(qb.getEqualityCriteria("wmbi_exec_group_id", wmbi_exec_group_id))
			.addOrderByColumn("flow_nm");
		return super.findFirstRecord(qb);
	}
}
