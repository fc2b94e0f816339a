/*
 * Reads node records that belong to one flow, either every node of the flow or the first node
 * whose node_nm matches. Both queries filter on wmbi_flow_id, order by node_nm and pass the
 * builder to the inherited find methods.
 */
package com.valrino.wbi.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class NodeDAO extends AbstractOrmDao<WmbiNode> implements ObjectFactory<NodeDAO> {
	/**
	 * Spring factory hook that returns this same instance on every call.
	 */
	@Override
	public NodeDAO getObject() throws BeansException {
		return this;
	}
	@Override
	protected Class<WmbiNode> getTableClass() {
		return WmbiNode.class;
	}
	/**
	 * Returns the flow's nodes sorted by node_nm.
	 */
	public List<WmbiNode> findNodesByFlow(Long wmbi_flow_id) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiNode.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria("wmbi_flow_id", wmbi_flow_id));
		qb.addOrderByColumn("node_nm");
		return super.findRecords(qb);
	}	
	/**
	 * Both node_nm and wmbi_flow_id must match, so a name used in another flow is not returned.
	 * Matches share node_nm, so the ordering does not choose among duplicates.
	 */
	public WmbiNode findFlowNodeByName(Long wmbi_flow_id, String node_nm) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiNode.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria("node_nm", node_nm));
		qb.addCriteria(qb.getEqualityCriteria("wmbi_flow_id", wmbi_flow_id));
		qb.addOrderByColumn("node_nm");
		return super.findFirstRecord(qb);
	}
}
