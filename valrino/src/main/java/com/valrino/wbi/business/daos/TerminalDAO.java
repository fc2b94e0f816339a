/*
 * Reads terminal records that belong to one node, either every terminal of the node or the first
 * terminal whose terminal_nm matches. Both queries filter on wmbi_node_id, order by terminal_nm
 * and pass the builder to the inherited find methods.
 */
package com.valrino.wbi.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class TerminalDAO  extends AbstractOrmDao<WmbiTerminal> implements ObjectFactory<TerminalDAO> {
	/**
	 * Spring factory hook that returns this same instance on every call.
	 */
	@Override
	public TerminalDAO getObject() throws BeansException {
		return this;
	}
	@Override
	protected Class<WmbiTerminal> getTableClass() {
		return WmbiTerminal.class;
	}
	/**
	 * Returns the node's terminals sorted by terminal_nm.
	 */
	public List<WmbiTerminal> findTerminalsByNode(Long wmbi_node_id) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiTerminal.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria("wmbi_node_id", wmbi_node_id))
			.addOrderByColumn("terminal_nm");
		return super.findRecords(qb);
	}	
	/**
	 * Both terminal_nm and wmbi_node_id must match, so a name used on another node is not
	 * returned. Matches share terminal_nm, so the ordering does not choose among duplicates.
	 */
	public WmbiTerminal findNodeTerminalByName(Long wmbi_node_id, String terminal_nm) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiTerminal.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria("terminal_nm", terminal_nm))
			.addCriteria(qb.getEqualityCriteria("wmbi_node_id", wmbi_node_id))
			.addOrderByColumn("terminal_nm");
		return super.findFirstRecord(qb);
	}
}
