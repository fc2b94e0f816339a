/*
 * Deletes snapshot records, either those whose start_tm is at or before a cutoff taken from the
 * current clock, or all records of one broker. Both methods build a single Criteria object and
 * pass it, with the snapshot metadata, to the inherited deleteRecords.
 */
package com.valrino.wbi.business.daos;

import com.valrino.qflex.business.daos.AbstractOrmDao;
import com.valrino.qflex.data.WmbiSnapshot;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.sql.criteria.Criteria;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class SnapshotDAO  extends AbstractOrmDao<WmbiSnapshot> implements ObjectFactory<SnapshotDAO> {
	@Override
	public SnapshotDAO getObject() throws BeansException {
		return this;
	}
	@Override
	protected Class<WmbiSnapshot> getTableClass() {
		return WmbiSnapshot.class;
	}
	/**
	 * The cutoff is now minus deltaMillis and is inclusive: with a clock of 1,000,000 and a delta
	 * of 60,000, rows with start_tm up to 940,000 are removed. The matching rows are loaded first,
	 * and the delete runs only when that list is non-empty.
	 */
	public void deleteAllSnapshotsOlderThan(long deltaMillis) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiSnapshot.class);
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		Criteria crit = qb.getLessThanEqualsCriteria("start_tm", Long.valueOf(System.currentTimeMillis() - deltaMillis));
		final List snapshots = super.findRecords(rmd, crit);
		if (!snapshots.isEmpty()) {
			super.deleteRecords(rmd, crit);
		}
	}
	/**
	 * Deletes with no preceding lookup, however many rows match.
	 */
	public void deleteSnapshotsByBroker(Long wmbi_broker_id) throws CommandException {
		final RecordMetadata rmd = DormUtil.getRecordMetadata(WmbiSnapshot.class);
		final CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		final Criteria crit = qb.getEqualityCriteria("wmbi_broker_id", wmbi_broker_id);
		super.deleteRecords(rmd, crit);
	}	
}
