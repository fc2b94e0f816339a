/*
 * Fetches stats subscription records by broker, by the company that owns the broker, or by a set
 * of ids. The broker and id lookups filter the subscription table directly. The company lookup
 * joins to the broker table through wmbi_broker_id. None of the queries adds an ordering.
 */
package com.valrino.wbi.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class StatsSubscriptionDAO extends AbstractOrmDao<WmbiStatsSubscription> implements ObjectFactory<StatsSubscriptionDAO> {
	/**
	 * Spring factory hook that returns this same instance on every call.
	 */
	@Override
	public StatsSubscriptionDAO getObject() throws BeansException {
		return this;
	}
	@Override
	protected Class<WmbiStatsSubscription> getTableClass() {
		return WmbiStatsSubscription.class;		
	}
	/**
	 * Matches only on wmbi_broker_id, so all of that broker's subscriptions come back unordered.
	 */
	public List<WmbiStatsSubscription> findStatsSubscriptionsByBroker(Long wmbiBrokerId) throws CommandException {
	    final RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiStatsSubscription.class);
	    final CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
	    qb.addCriteria(qb.getEqualityCriteria("wmbi_broker_id", wmbiBrokerId));	  
		return super.findRecords(qb);
	}
	/**
	 * Joins each subscription's wmbi_broker_id to the broker record's wmbi_broker_id and keeps
	 * rows whose broker has a company_id equal to companyId. The subscription metadata stays the
	 * query root, so subscription records are returned.
	 */
	public List<WmbiStatsSubscription> findStatsSubscriptionsByCompany(Long companyId) throws CommandException {
		final RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiStatsSubscription.class);
		final RecordMetadata brokerRmd = DormUtil.getRecordMetadata(WmbiBroker.class); 
		final CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		qb.addCriteria(qb.getJoinCriteria("wmbi_broker_id", brokerRmd, "wmbi_broker_id"))		  
			.addCriteria(qb.getEqualityCriteria(brokerRmd, "company_id", companyId));		
		return super.findRecords(qb);
	}	
	/**
	 * Delegates to the inherited findAllIn on the wmbi_stats_subscription_id column with the given
	 * ids.
	 */
	public List<WmbiStatsSubscription> findAllByIdIn(Long[] wmbiStatsSubscriptionIds) throws CommandException {
		return findAllIn("wmbi_stats_subscription_id", wmbiStatsSubscriptionIds, null, false);
	}	
}
