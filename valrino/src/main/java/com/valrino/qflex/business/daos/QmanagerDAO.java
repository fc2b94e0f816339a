/*
 * Finds the queue managers of a company, optionally narrowed by status, and fetches a single one
 * only after checking that it belongs to the given company. The lists come back ordered by
 * qmanager_nm. The single lookup uses the inherited findByPK and turns a missing manager, or one
 * owned by another company, into a CommandException.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class QmanagerDAO extends AbstractOrmDao<Qmanager> implements ObjectFactory<QmanagerDAO> {

    @Override
    public QmanagerDAO getObject() throws BeansException {
        return this;
    }

    @Override
    protected Class<Qmanager> getTableClass() {
        return Qmanager.class;
    }

    public List<Qmanager> findQmanagersByCompany(Long companyId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Qmanager.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId)).addOrderByColumn("qmanager_nm");
        return super.findRecords(queryBuilder);
    }

    public List<Qmanager> findQmanagersByCompanyAndStatus(Long companyId, Integer status) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Qmanager.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId));
        // A null status means no status filter, so all of the company's queue managers are
        // returned.
        if (status != null) {
            queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("status", status));
        }
        queryBuilder.addOrderByColumn("qmanager_nm");
        
        return super.findRecords(queryBuilder);
    }

    /**
     * The queue manager of that id when it belongs to the company. One of another company, or none,
     * is reported as not found, so it is never used.
     */
    public Qmanager findCompanyQmanager(Long companyId, Long qmanagerId) throws CommandException {
        Qmanager qmanager = findByPK(qmanagerId);
        // equals compares the Long values, whereas == would compare boxed objects and could fail
        // for equal ids such as 1000 held in two separate boxes. A null companyId never equals, so
        // it also ends in not found.
        if (qmanager == null || !qmanager.getCompany_id().equals(companyId)) {
            // The message carries only the id, for example "Queue manager 42 not found", whichever
            // of the two cases applies.
            throw new CommandException("Queue manager " + qmanagerId + " not found", null);
        }
        return qmanager;
    }

}
