/*
 * Reads queue records, and monitor records tied to a queue, from the database. Most finders build
 * a criteria query from the record metadata, add equality, IN or join criteria, order by queue_nm
 * and pass the builder to the inherited findRecords or findFirstRecord. findUnmonitoredQueues
 * instead runs a named SQL query through a prepared statement executor. getQueues and
 * getBrokerQueues reuse findAllQueuesByQmanager and filter its result in memory. The class
 * declares no fields, so its methods need no set call order.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.ApplicationDestination;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.DestinationPurposeTypeEnum;
import com.valrino.qflex.data.enums.DestinationTypeEnum;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.DormUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.DatasourceMetadata;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.orm.jdbc.RecordsRowCallbackhandler;
import org.valrino.api.util.jdbc.AbstractStatementCallbackHandler;
import org.valrino.api.util.jdbc.PreparedStatementExecutor;
import org.valrino.api.util.jdbc.StatementExecutor;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * DAO for queues. Being final, it cannot be subclassed. getObject always returns this same
 * instance.
 */
public final class QueueDAO extends AbstractOrmDao<Queue> implements ObjectFactory<QueueDAO> {

    @Override
    public QueueDAO getObject() throws BeansException {
        return this;
    }

    @Override
    protected Class<Queue> getTableClass() {
        return Queue.class;
    }

    /**
     * A null qmanagerId searches across all queue managers, while a non-null one limits the query
     * to that manager.
     */
    public List findUnmonitoredQueues(Long qmanagerId) throws CommandException {
        DatasourceMetadata dmd = DormUtil.getDefaultDatasourceMetadata();
        String sql = dmd.getQueryByName("unmonitoredQueues");
        // MessageFormat puts this text into the {0} slot of the named query, so a null id adds no
        // clause and no bind parameter.
        String in = qmanagerId == null ? "" : "AND q.qmanager_id = ?";

        StatementExecutor executor = new PreparedStatementExecutor(MessageFormat.format(sql, in), new RecordsRowCallbackhandler(DormUtil.getRecordMetadata(Queue.class)), new AbstractStatementCallbackHandler() {
            @Override
            public void processStatement(Statement st) throws SQLException {
                // Keyed on the same null test as the clause above, so a ? is bound only when it
                // was added to the text. The anonymous class can read qmanagerId because the
                // parameter is never reassigned.
                if (qmanagerId != null) {
                    ((PreparedStatement) st).setObject(1, qmanagerId);
                }
            }
        });

        // Rows come back through RecordsRowCallbackhandler built from the Queue metadata, so the
        // raw List holds Queue records.
        return super.query(executor);
    }

    /**
     * Returns queues of every type and status for the manager, ordered by name.
     */
    public List<Queue> findAllQueuesByQmanager(Long qmanagerId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Queue.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId)).addOrderByColumn("queue_nm");
        return super.findRecords(queryBuilder);
    }

    /**
     * A null stats array returns every status. A non-null empty array still adds an IN criteria on
     * status.
     */
    public List<Queue> findAllQueuesByQmanager(Long qmanagerId, ObjectStatusEnum... stats) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Queue.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId));
        if (stats != null) {
            // distinct() drops repeated enums, so for example {ACTIVE, ACTIVE} gives a single IN
            // value.
            Integer[] statsIds = Arrays.stream(stats).distinct().map(ObjectStatusEnum::getValue).toArray(Integer[]::new);
            queryBuilder.addCriteria(queryBuilder.getInCriteria("status", statsIds));
        }
        queryBuilder.addOrderByColumn("queue_nm");
        return super.findRecords(queryBuilder);
    }
    
    /**
     * Example: ids {3, 7} with ACTIVE gives queues of either manager whose status equals ACTIVE's
     * value, ordered by name across both managers.
     */
    public List<Queue> findByQmanagersAndStatus(Long[] qmanagerIds, ObjectStatusEnum stat) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Queue.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Each id in qmanagerIds becomes one entry in the IN list. A null stat leaves status
        // unfiltered.
        queryBuilder.addCriteria(queryBuilder.getInCriteria("qmanager_id", qmanagerIds));
        if (stat != null) {
            queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("status", stat.getValue()));
        }
        queryBuilder.addOrderByColumn("queue_nm");
        return super.findRecords(queryBuilder);
    }

    public Queue findQueueByQmanager(Long qmanagerId, String queueName) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Queue.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId)).addCriteria(queryBuilder.getEqualityCriteria("queue_nm", queueName));
        // The cast holds because the builder was made from the Queue metadata. Matching is on
        // exact queue_nm, and only the first record found is returned.
        return (Queue) super.findFirstRecord(queryBuilder);
    }

    /**
     * Finds monitors whose monitor_object_id is the queue id, which belong to the same manager and
     * are of the queue monitor type. The type filter keeps a monitor of another type whose object
     * id happens to equal the queue id out of the result.
     */
    public List findMonitorsByQueue(Long queueId, Long qmanagerId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // The monitor type id is passed as a Long, so it matches the form used for the other id
        // columns.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("monitor_object_id", queueId)).addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId)).addCriteria(queryBuilder.getEqualityCriteria("monitor_type_id", Long.valueOf(MonitorTypeEnum.QUEUE_MONITOR.getValue()))).addOrderByColumn("monitor_nm");
        return super.findRecords(queryBuilder);
    }
    
    /**
     * The check uses QUEUE_LOCAL.equals, so a queue with a null type is dropped rather than
     * causing an exception.
     */
    public List<Queue> getQueues(Qmanager qmanager) throws CommandException {
        // Keeps only local queues. toList() returns an unmodifiable list, so callers cannot remove
        // from it.
        return findAllQueuesByQmanager(qmanager.getQmanager_id()).stream().filter(q -> Queue.QUEUE_LOCAL.equals(q.getQueue_tp())).toList();
    }
    
    // Keeps only local queues whose names start with SYSTEM.JMS.D.
    public List<Queue> getBrokerQueues(Qmanager qmanager) throws CommandException {
        // This list is filtered in place through its iterator, so findRecords must return a list
        // that supports remove.
        List<Queue> allQueues = findAllQueuesByQmanager(qmanager.getQmanager_id());
        // Items are removed through the iterator rather than the list, which avoids
        // ConcurrentModificationException during the loop.
        for (Iterator iter = allQueues.listIterator(); iter.hasNext();) {
            Queue q = (Queue) iter.next();
            // A queue is kept only when both tests pass. For example, a local queue named
            // SYSTEM.JMS.D.A stays, while a non-local queue with the same prefix or a local queue
            // named APP.Q is removed.
            if (!(Queue.QUEUE_LOCAL.equals(q.getQueue_tp()) && q.getQueue_nm().startsWith("SYSTEM.JMS.D."))) {
                iter.remove();
            }            
        }

        // This is the same list returned by findAllQueuesByQmanager, now trimmed in place, so it
        // stays in name order.
        return allQueues;
    }
    
    /**
     * Joins queue_id to the destination table's destination_id. Both enum arguments must be
     * non-null, or value() throws NullPointerException.
     */
    public List<Queue> findDestinationsByApplication(Long applicationId, DestinationTypeEnum destinationType, DestinationPurposeTypeEnum destinationPurposeType) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Queue.class);
        RecordMetadata rmd2 = DormUtil.getRecordMetadata(ApplicationDestination.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // The join keeps only queues that have an application destination row whose destination_id
        // equals their queue_id. The next three criteria take columns from that destination table
        // (rmd2), not from the queue table.
        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("queue_id", rmd2, "destination_id"))
            .addCriteria(queryBuilder.getEqualityCriteria(rmd2, "application_id", applicationId))
            .addCriteria(queryBuilder.getEqualityCriteria(rmd2, "destination_type_id", destinationType.value()))
            .addCriteria(queryBuilder.getEqualityCriteria(rmd2, "destination_purpose_type_id", destinationPurposeType.value()))
            .addOrderByColumn("queue_nm");

        // A queue linked more than once under the same application, type and purpose would match
        // several destination rows; whether it then appears more than once depends on findRecords.
        return super.findRecords(queryBuilder);
    }
}
