/*
 * Looks up execution group records under one broker, either all of them or a single one chosen by
 * uuid or by name. Every query filters on the broker id, adds any further equality criteria,
 * orders by exec_group_nm and runs through the inherited findRecords or findFirstRecord. The DAO
 * returns itself as its Spring object factory.
 */
package com.valrino.wbi.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class ExecGroupDAO extends AbstractOrmDao<WmbiExecGroup> implements ObjectFactory<ExecGroupDAO> {
	@Override
	public ExecGroupDAO getObject() throws BeansException {
		return this;
	}
	@Override
	protected Class<WmbiExecGroup> getTableClass() {
		return WmbiExecGroup.class;
	}

	/**
	 * Returns all of one broker's execution groups, sorted by exec_group_nm.
	 */
	public List<WmbiExecGroup> findExecGroupsByBroker(Long wmbi_broker_id) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiExecGroup.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria("wmbi_broker_id", wmbi_broker_id))
			.addOrderByColumn("exec_group_nm");
		return super.findRecords(qb);
	}
	/**
	 * Both uuid and wmbi_broker_id must match, so a uuid that belongs to another broker's group is
	 * not found; the name ordering picks the first row if more than one matches.
	 */
	public WmbiExecGroup findBrokerExecGroupByUUID(Long wmbi_broker_id, String uuid) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiExecGroup.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria("uuid", uuid))
			.addCriteria(qb.getEqualityCriteria("wmbi_broker_id", wmbi_broker_id))
			.addOrderByColumn("exec_group_nm");
		return super.findFirstRecord(qb);
	}
	/**
	 * Same shape as the uuid lookup with exec_group_nm in place of uuid; every match has the same
	 * exec_group_nm, so the order clause does not decide among duplicates.
	 */
	public WmbiExecGroup findBrokerExecGroupByName(Long wmbi_broker_id, String exec_group_nm) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiExecGroup.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria("exec_group_nm", exec_group_nm))
			.addCriteria(qb.getEqualityCriteria("wmbi_broker_id", wmbi_broker_id))
			.addOrderByColumn("exec_group_nm");
		return super.findFirstRecord(qb);
	}
}
