// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.command;

import java.util.Collections;
import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.DatasourceMetadata;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.commands.ActionQueryCommand;
import org.valrino.api.orm.commands.BatchDeleteCommand;
import org.valrino.api.orm.commands.BatchInsertCommand;
import org.valrino.api.orm.commands.BatchUpdateCommand;
import org.valrino.api.orm.commands.SelectQueryCommand;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.orm.jdbc.RecordsRowCallbackhandler;
import org.valrino.api.util.sql.criteria.Criteria;

/**
 * Record finders and writers. Each call runs as a command, so it joins the transaction of a
 * command running on the thread, or else commits on its own.
 */
public class OrmCommandHelper {

    private static final int BATCH_SIZE = 100;

    /**
     * The record with this primary key, or null.
     */
    public Object findByPK(RecordMetadata rmd, Object pk) throws CommandException {
        CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
        qb.addCriteria(qb.getEqualityCriteria(rmd.getPrimaryKey().getName(), pk));
        return findFirstRecord(qb);
    }

    /**
     * Keys are single columns, so the array holds one value.
     */
    public Object findByPK(RecordMetadata rmd, Object[] pk) throws CommandException {
        if (pk.length != 1) {
            throw new IllegalArgumentException("Table " + rmd.getName() + " has a one-column primary key");
        }
        return findByPK(rmd, pk[0]);
    }

    public <R> List<R> findAll(RecordMetadata rmd, String[] orderBy, boolean desc) throws CommandException {
        return findAllIn(rmd, null, null, null, orderBy, desc);
    }

    public <R> List<R> findAllIn(RecordMetadata rmd, String field, Object[] values, String[] orderBy, boolean desc)
            throws CommandException {
        return findAllIn(rmd, field, values, null, orderBy, desc);
    }

    /**
     * Records whose field holds one of the values (no such filter when field is null) and that
     * match the criteria (may be null), ordered by the columns (may be null).
     */
    public <R> List<R> findAllIn(RecordMetadata rmd, String field, Object[] values, Criteria criteria,
                                 String[] orderBy, boolean desc) throws CommandException {
        CriteriaQueryBuilderImpl qb = new CriteriaQueryBuilderImpl(rmd);
        if (field != null) {
            qb.addCriteria(qb.getInCriteria(field, values));
        }
        qb.addCriteria(criteria);
        if (orderBy != null) {
            qb.addOrderByColumns(orderBy);
        }
        qb.setDescending(desc);
        return findRecords(qb);
    }

    /**
     * Records of the builder's root table; tables named by its criteria are joined, one record per
     * matching row.
     */
    @SuppressWarnings("unchecked")
    public <R> List<R> findRecords(CriteriaQueryBuilder qb) throws CommandException {
        RecordMetadata rmd = qb.getRecordMetadata();
        SelectQueryCommand cmd = new SelectQueryCommand(rmd.getDatasourceMetadata(),
                qb.getStatementExecutor("SELECT " + rmd.getName() + ".*", new RecordsRowCallbackhandler(rmd)));
        cmd.run();
        return cmd.getResults();
    }

    public <R> List<R> findRecords(RecordMetadata rmd, Criteria criteria) throws CommandException {
        return findRecords(new CriteriaQueryBuilderImpl(rmd).addCriteria(criteria));
    }

    /**
     * The first record found, or null.
     */
    public <R> R findFirstRecord(CriteriaQueryBuilder qb) throws CommandException {
        List<R> records = findRecords(qb);
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * Deletes the rows of the table matching the criteria; returns how many.
     */
    public int deleteRecords(RecordMetadata rmd, Criteria criteria) throws CommandException {
        ActionQueryCommand cmd = new ActionQueryCommand(rmd.getDatasourceMetadata(),
                new CriteriaQueryBuilderImpl(rmd).addCriteria(criteria).getStatementExecutor("DELETE " + rmd.getName(), null));
        cmd.run();
        return cmd.getResults();
    }

    /**
     * Deletes a record by its primary key.
     */
    public void delete(DatasourceMetadata dmd, Object record) throws CommandException {
        new BatchDeleteCommand(dmd.getRecordMetadataByClass(record.getClass()), Collections.singletonList(record), 1, true).run();
    }

    public List insertBatch(RecordMetadata rmd, List records) throws CommandException {
        BatchInsertCommand cmd = new BatchInsertCommand(rmd, records, BATCH_SIZE, false);
        cmd.run();
        return cmd.getResults();
    }

    public List updateBatch(RecordMetadata rmd, List records) throws CommandException {
        BatchUpdateCommand cmd = new BatchUpdateCommand(rmd, records, BATCH_SIZE, false);
        cmd.run();
        return cmd.getResults();
    }

    public List deleteBatch(RecordMetadata rmd, List records) throws CommandException {
        BatchDeleteCommand cmd = new BatchDeleteCommand(rmd, records, BATCH_SIZE, true);
        cmd.run();
        return cmd.getResults();
    }
}
