/*
 * Persistent cleanup policy row with an application id, an interval type and value, a
 * clean_open_alerts value, the last call time and status, and modification audit fields. Lombok's
 * @Data generates accessors, equals, hashCode and toString over all fields, including the related
 * Application, IntervalType and FrequencyType objects. A new policy starts in the started status,
 * and getCopy gives a shallow clone.
 */
package com.valrino.qflex.data;

import lombok.Data;

import org.valrino.api.util.AssertionFailedException;

/**
 * @jdo.class table="alert_cleanup_policies"
 * strategy="assigned"
 * detachable = "true"
 * @jdo.field name="alert_cleanup_policy_id" primary-key = "true" null-value="exception"
 * @jdo.field name="application"
 * @jdo.field name="intervalType"
 * @jdo.field name="frequencyType"
 * @hibernate.class
 * table="alert_cleanup_policies"
 * optimistic-lock="version"
 * dynamic-update="true"
 * @jsp.class
 * table-based="true"
 * fields-list="
 * alert_cleanup_policy_id=alert_cleanup_policy_id
 * application_id=application_id
 * app.name=application_name
 * interval_type_id=interval_type_id
 * int.description=interval_type_description
 * interval_value=interval_value
 * clean_open_alerts=clean_open_alerts
 * last_call_tm=last_call_tm
 * freq.description=last_call_status
 * modified_tm=modified_tm
 * modified_by=modified_by
 * "
 * @webgen
 * display-name="Qflex Alert Cleanup Policies"
 * label= "Qflex Alert Cleanup Policy Information"
 * hierarchy="normal"
 * show-fk-detail="true"
 */
@Data
public class AlertCleanupPolicy implements IModifiable, Cloneable {

    public static final String ALERT_CLEANUP_POLICY_ID_COL = "alert_cleanup_policy_id" ;
    public static final String APPLICATION_ID_COL = "application_id" ;
    public static final String INTERVAL_TYPE_ID_COL = "interval_type_id" ;
    public static final String INTERVAL_VAL_COL = "interval_val" ;
    public static final String TIME_OF_COMPRESSION_COL = "time_of_compression" ;
    public static final String STATUS_COL = "status" ;
    public static final String MODIFIED_TM_COL = "modified_tm" ;
    public static final String MODIFIED_BY_COL = "modified_by" ;


    public static final String TABLE_NAME = "alert_cleanup_policies" ;

    private Long alert_cleanup_policy_id;
    private Long application_id;
    private Long interval_type_id;
    private Long interval_value;
    /**
     * Held as an Integer, so null is possible and is distinct from 0.
     */
    private Integer clean_open_alerts;
    private Long last_call_tm;
    private String last_call_status;
    private Integer status;
    private Long modified_tm;
    private String modified_by;


    /**
     * The status codes come from CollectionPolicy, so both kinds of policy use the same started
     * and stopped values.
     */
    public static final Integer STARTED_STATUS = CollectionPolicy.STARTED_STATUS;
    public static final Integer STOPPED_STATUS = CollectionPolicy.STOPPED_STATUS;

    /**
     * These related objects sit alongside the id fields; this class does not keep them in step
     * with application_id or interval_type_id.
     */
    private Application application;
    private IntervalType intervalType;
    private FrequencyType frequencyType;


    /**
     * Because of this call a new policy reports the started status unless a caller or loader sets
     * the status afterwards.
     */
    public AlertCleanupPolicy(){
        this.setStatus(STARTED_STATUS);
    }

    /**
     * Object.clone copies references, so the copy shares the same Application, IntervalType and
     * FrequencyType instances with the original and compares equal to it under the generated
     * equals. The catch only rethrows CloneNotSupportedException as an unchecked error.
     */
    public AlertCleanupPolicy getCopy(){

        AlertCleanupPolicy record = null;
        try {
            record = (AlertCleanupPolicy) this.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionFailedException(cnse.getMessage());
        }
        return record;
    }


}
