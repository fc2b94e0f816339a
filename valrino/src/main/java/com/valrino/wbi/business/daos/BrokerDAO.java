/*
 * Reads broker records through the generic ORM base class, either every broker of one company or
 * the first broker whose uuid matches. Each query builds a criteria builder from the broker record
 * metadata, adds equality criteria and hands it to the inherited find methods, and the class also
 * serves as its own Spring object factory.
 */
package com.valrino.wbi.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class BrokerDAO  extends AbstractOrmDao<WmbiBroker> implements ObjectFactory<BrokerDAO> {
	/**
	 * Spring factory hook that returns this same instance on every call rather than creating a new
	 * DAO.
	 */
	@Override
	public BrokerDAO getObject() throws BeansException {
		return this;
	}
	@Override
	protected Class<WmbiBroker> getTableClass() {
		return WmbiBroker.class;
	}
	/**
	 * No order column is added, so brokers come back in whatever order the query yields.
	 */
	public List<WmbiBroker> findBrokersByCompany(Long company_id) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiBroker.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria(rmd, "company_id", company_id));
		return super.findRecords(qb);
	}
	/**
	 * If several brokers share a uuid, the ordering by broker_nm decides which one findFirstRecord
	 * returns.
	 */
	public WmbiBroker findBrokerByUUID(String uuid) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiBroker.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getEqualityCriteria("uuid", uuid))
			.addOrderByColumn("broker_nm");
		return super.findFirstRecord(qb);
	}
}
