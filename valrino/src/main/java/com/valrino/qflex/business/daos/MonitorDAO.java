/*
 * Reads and updates monitor records through the ORM layer; each finder builds a criteria query on
 * the Monitor table or on one of the link tables MonitorsAlertType, MonitorsPollingPolicy and
 * MonitorsRecoveryAction, then hands it to the inherited findRecords. Most finders filter by
 * equality on a company, qmanager, type or name column and sort by monitor_nm. The association
 * finders join a detail table to its link table and filter on a link-table column. The
 * active-monitor criteria helper is shared by a list method and a count method, so both apply the
 * same filter. enableMonitors is the one writer: it runs a named SQL query that sets the status of
 * a set of monitors.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.ApplicationDestination;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsAlertType;
import com.valrino.qflex.data.MonitorsPollingPolicy;
import com.valrino.qflex.data.MonitorsRecoveryAction;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.data.enums.DestinationTypeEnum;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.util.DormUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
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
import org.valrino.api.util.sql.criteria.AndCriteria;
import org.valrino.api.util.sql.criteria.Criteria;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * ORM DAO implementation for Monitor domain model object.
 */
public class MonitorDAO extends AbstractOrmDao<Monitor> implements ObjectFactory<MonitorDAO> {

    /**
     * Serves this DAO as a Spring ObjectFactory; every call returns this same instance rather than
     * creating a new one.
     */
    public MonitorDAO getObject() throws BeansException {
        return this;
    }

    /**
     * Tells the inherited AbstractOrmDao which record class this DAO reads and writes, here
     * Monitor.
     */
    protected Class<Monitor> getTableClass() {
        return Monitor.class;
    }

    /**
     * Lists every monitor whose company_id equals companyId, of any status, sorted by monitor_nm;
     * findActiveMonitorsByCompany adds a status filter on top of this.
     */
    public List<Monitor> findMonitorsByCompany(Long companyId) throws CommandException {

        RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId)).
                addOrderByColumn("monitor_nm");

        return super.findRecords(queryBuilder);

    }

    /**
     * Finds active monitors that belong to the company identified by companyId.
     *
     * @param companyId the company identifier
     * @return list of monitors
     */
    public List<Monitor> findActiveMonitorsByCompany(Long companyId)
            throws CommandException {

        final RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        // Both conditions go on the same builder, so a monitor must match the company and have the
        // started status; stopped monitors are left out.
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("company_id", companyId)).
                addCriteria(queryBuilder.getEqualityCriteria("status", Monitor.STARTED_STATUS)).
                addOrderByColumn("monitor_nm");

        return super.findRecords(queryBuilder);
    }

    /**
     * Lists all monitors of one qmanager regardless of status, sorted by monitor_nm.
     */
    public List<Monitor> findMonitorsByQmanager(Long qmanagerId) throws CommandException {

        RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId)).
                addOrderByColumn("monitor_nm");

        return super.findRecords(queryBuilder);

    }

    /**
     * Finds alert types that are associated with the monitor identified by monitorId.
     *
     * @param monitorId the monitor identifier
     * @return the alert types associated with the monitor
     */
    public List<AlertType> findAlertTypesByMonitor(Long monitorId) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(AlertType.class);
        final RecordMetadata rmd2 = DormUtil.getRecordMetadata(MonitorsAlertType.class);

        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // The builder is rooted on AlertType, so the rows returned are alert types. The join pairs
        // alert_type_id in AlertType with alert_type_id in the MonitorsAlertType link table, and
        // the second condition keeps only link rows whose monitor_id matches.
        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("alert_type_id", rmd2, "alert_type_id")).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "monitor_id", monitorId)).
                addOrderByColumn("display_seq_no");
        
        return super.findRecords(queryBuilder);
    }

    /**
     * Finds polling policies that are associated with the monitor identified by monitorId.

     * @param monitorId the monitor identifier
     * @return the polling policies associated with the monitor
     */
    public List<PollingPolicy> findPollingPoliciesByMonitor(Long monitorId) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(PollingPolicy.class);
        final RecordMetadata rmd2 = DormUtil.getRecordMetadata(MonitorsPollingPolicy.class);

        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Same join pattern as findAlertTypesByMonitor, through MonitorsPollingPolicy; no ordering
        // column is added, so this method does not set the row order.
        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("polling_policy_id", rmd2, "polling_policy_id")).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "monitor_id", monitorId));


        return super.findRecords(queryBuilder);
    }

    /**
     * Finds recovery actions that are associated with the monitor identified by monitorId.
     *
     * @param monitorId the monitor identifier
     * @return the recovery actions associated with the monitor
     */
    public List<RecoveryAction> findRecoveryActionsByMonitor(Long monitorId) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(RecoveryAction.class);
        final RecordMetadata rmd2 = DormUtil.getRecordMetadata(MonitorsRecoveryAction.class);

        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // Joins RecoveryAction to MonitorsRecoveryAction on recovery_action_id and keeps the link
        // rows for this monitor; like the polling policy finder, it adds no ordering.
        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("recovery_action_id", rmd2, "recovery_action_id")).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "monitor_id", monitorId));

        return super.findRecords(queryBuilder);
    }

    /**
     * Lists the monitors of a qmanager whose trig_condition_type_id is the command-server-down
     * trigger, regardless of status, sorted by monitor_nm.
     */
    public List<Monitor> findCommandServerMonitorsByQmanager(Long qmanagerId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId)).
                addCriteria(queryBuilder.getEqualityCriteria("trig_condition_type_id", TrigConditionType.COMMAND_SERVER_DOWN_TRIGGER)).
                addOrderByColumn("monitor_nm");

        return super.findRecords(queryBuilder);
    }

    /**
     * Finds active monitors that belong to the qmanager identified by qmanagerId.
     *
     * @param qmanagerId qmanager identifier
     * @return list of monitors
     */
    public List<Monitor> findActiveMonitorsByQmanager(Long qmanagerId)
            throws CommandException {

        final RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        // The qmanager and started-status filter comes from getActiveMonitorsCriteria, so this
        // list and the count in findNumOfActiveMonitorsByQmanager always use the same condition.
        queryBuilder.addCriteria(getActiveMonitorsCriteria(qmanagerId)).
                addOrderByColumn("monitor_nm");

        return super.findRecords(queryBuilder);

    }


    /**
     * Finds number of  active monitors that belong to the qmanager identified by qmanagerId.
     *
     * @param qmanagerId qmanager identifier
     * @return number of monitors
     */
    public long findNumOfActiveMonitorsByQmanager(Long qmanagerId)
            throws CommandException {
        // Counts through the inherited countRecords with the criteria the list method also uses,
        // so a change to the filter in getActiveMonitorsCriteria reaches both.
        return super.countRecords(getActiveMonitorsCriteria(qmanagerId));
    }

    /**
     * Builds the qmanager_id and status conditions separately and wraps them in an AndCriteria,
     * giving one Criteria object that both addCriteria and countRecords accept; the builder here
     * only creates the conditions and is then dropped.
     */
    private Criteria getActiveMonitorsCriteria(Long qmanagerId) {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);

        Criteria crit1 = queryBuilder.getEqualityCriteria("qmanager_id", qmanagerId);
        Criteria crit2 = queryBuilder.getEqualityCriteria("status", Monitor.STARTED_STATUS);

        return new AndCriteria(crit1, crit2);
    }

     /**
     * Finds MonitorsAlertType objects by monitorId
     * @param monitorId 
     * @return List<MonitorsAlertType>
     * @throws org.valrino.api.command.CommandException
     */
    public List<MonitorsAlertType> findMonitorsAlertTypesByMonitor(Long monitorId) throws CommandException {
        // Returns the raw link rows for a monitor, not the alert types they point to;
        // findAlertTypesByMonitor is the joined variant.
        final RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsAlertType.class);
        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("monitor_id", monitorId));
        return super.findRecords(queryBuilder);
    }

    /**
     * Finds monitors records by company identifier and alert type.
     *
     * @param companyId the company identifier
     * @param alertTypeId the alert type identifier
     *
     * @return list of found monitor records
     */
    public List<Monitor> findMonitorsByAlertType(Long companyId, Long alertTypeId) throws CommandException {

        // Here rmd is the MonitorsAlertType link table and rmd2 the Monitor table, the reverse of
        // the naming in the other finders.
        final RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsAlertType.class);
        final RecordMetadata rmd2 = DormUtil.getRecordMetadata(Monitor.class);

        // Rooted on Monitor, so monitors are returned. The join pairs monitor_id across both
        // tables, the link row must carry the given alert type, and the monitor must belong to the
        // company.
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd2);
        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("monitor_id", rmd, "monitor_id")).
                addCriteria(queryBuilder.getEqualityCriteria(rmd, "alert_type_id", alertTypeId)).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "company_id", companyId));

        return super.findRecords(queryBuilder);
    }
     
    /**
     * Finds MonitorsRecoveryAction objects by monitorId
     * @param monitorId 
     * @return List<MonitorsRecoveryAction>
     * @throws org.valrino.api.command.CommandException
     */
    public List<MonitorsRecoveryAction> findMonitorsRecoveryActionsByMonitor(Long monitorId) throws CommandException {

        final RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsRecoveryAction.class);

        final CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        // The monitor_id condition comes from the public getMonitorsRecoveryActionsCriteria, so
        // callers holding only that Criteria filter the same rows.
        queryBuilder.addCriteria(getMonitorsRecoveryActionsCriteria(monitorId));

        return super.findRecords(queryBuilder);
    }

    /**
     * Builds a monitor_id equality condition on MonitorsRecoveryAction without running a query;
     * the builder is used only to create the condition.
     */
    public Criteria getMonitorsRecoveryActionsCriteria(Long monitorId) throws CommandException {
        RecordMetadata rmd = DormUtil.getRecordMetadata(MonitorsRecoveryAction.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        return queryBuilder.getEqualityCriteria("monitor_id", monitorId);
    }

    /**
     * Finds monitors records by monitor type identifier
     * and ordering by monitor name.
     *
     * @param monitorTypeId the monitor type identifier
     *
     * @return list of found monitor records
     */
    public List<Monitor> findMonitorsByType(Long monitorTypeId) throws CommandException {

        // Lists monitors of one monitor_type_id across all companies and qmanagers, sorted by
        // name.
        RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("monitor_type_id", monitorTypeId)).
                addOrderByColumn("monitor_nm");

        return super.findRecords(queryBuilder);
    }

    /**
     * Matches monitor_nm exactly, unlike findMonitorTemplatesByName, which uses a like condition.
     */
    public List<Monitor> findMonitorsByName(String monitorNm) throws CommandException {

        RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getEqualityCriteria("monitor_nm", monitorNm)).
                addOrderByColumn("monitor_nm");

        return super.findRecords(queryBuilder);

    }

    /**
     * Sets the status of the given monitors to started when enable is true and to stopped
     * otherwise. It does this in one statement built from the named query enableMonitors plus an
     * IN clause over monitorsIds.
     */
    public void enableMonitors(Long [] monitorsIds, boolean enable) throws CommandException {

        DatasourceMetadata dmd = DormUtil.getDefaultDatasourceMetadata();
        // The ids are appended to the SQL text by QueueIdlenessDAO.getInClause, so they never pass
        // through the parameter binding below.
        String sql = dmd.getQueryByName("enableMonitors") + QueueIdlenessDAO.getInClause(monitorsIds);

        // Chosen once and declared final so the anonymous callback can read it; for enable=true
        // the bound value is Monitor.STARTED_STATUS, the same value the active-monitor finders
        // filter on.
        final int status = (enable)? Monitor.STARTED_STATUS : Monitor.STOPPED_STATUS;

        final StatementExecutor executor =
            new PreparedStatementExecutor(sql, new RecordsRowCallbackhandler(DormUtil.getRecordMetadata(Monitor.class)),
        new AbstractStatementCallbackHandler() {
            // Binds only placeholder 1, with the status, and also records the value in the
            // inherited parameters list; any further placeholder in the SQL would be left unbound.
            public void processStatement(Statement st) throws SQLException {
                PreparedStatement pst = (PreparedStatement) st;
                int index = 1;
                pst.setInt(index++, status);
                this.parameters.add(status);
            }
        });

        super.execute(executor);

    }

    /**
     * Lists queue monitors attached to an application. The join pairs monitor_object_id in Monitor
     * with destination_id in ApplicationDestination, then keeps QUEUE_MONITOR monitors,
     * destinations of the given application, and destinations of queue type.
     */
    public List<Monitor> findMonitorsByApplication(Long applicationId) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        final RecordMetadata rmd2 = DormUtil.getRecordMetadata(ApplicationDestination.class);

        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("monitor_object_id", rmd2, "destination_id")).
                addCriteria(queryBuilder.getEqualityCriteria(rmd, "monitor_type_id",  Long.valueOf(MonitorTypeEnum.QUEUE_MONITOR.getValue()))).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "application_id", applicationId)).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "destination_type_id", DestinationTypeEnum.QUEUE.value())).
                addOrderByColumn("monitor_nm");

        return super.findRecords(queryBuilder);
    }

    /**
     * Identical to findMonitorsByApplication except that monitor_type_id must be QOS_MONITOR; the
     * destination must still be of queue type.
     */
    public List<Monitor> findQosMonitorsByApplication(Long applicationId) throws CommandException {
        final RecordMetadata rmd = DormUtil.getRecordMetadata(Monitor.class);
        final RecordMetadata rmd2 = DormUtil.getRecordMetadata(ApplicationDestination.class);

        CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl(rmd);
        queryBuilder.addCriteria(queryBuilder.getJoinCriteria("monitor_object_id", rmd2, "destination_id")).
                addCriteria(queryBuilder.getEqualityCriteria(rmd, "monitor_type_id",  Long.valueOf(MonitorTypeEnum.QOS_MONITOR.getValue()))).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "application_id", applicationId)).
                addCriteria(queryBuilder.getEqualityCriteria(rmd2, "destination_type_id", DestinationTypeEnum.QUEUE.value())).
                addOrderByColumn("monitor_nm");

        return super.findRecords(queryBuilder);
    }
}
