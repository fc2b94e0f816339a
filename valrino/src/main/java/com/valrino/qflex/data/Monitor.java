/*
 * Holds one row of the monitors table: its column names, one field per column, and the objects and
 * lists linked to the row. Lombok generates the accessors, and the constructor uses them to set
 * defaults. getCopy returns a shallow clone, so the original and the copy share any linked objects
 * and lists.
 */
package com.valrino.qflex.data;

import java.util.Collections;
import java.util.List;

import lombok.Data;

import org.valrino.api.util.AssertionFailedException;

@Data
public class Monitor implements IModifiable, Cloneable
{
    /**
     * Each column constant matches a field below by exact name, so the fields can be mapped to
     * columns of TABLE_NAME by name.
     */
    public static final String MONITOR_ID_COL = "monitor_id";
    public static final String COMPANY_ID_COL = "company_id";
    public static final String QMANAGER_ID_COL = "qmanager_id";
    public static final String MONITOR_OBJECT_ID_COL = "monitor_object_id";
    public static final String MONITOR_TYPE_ID_COL = "monitor_type_id";
    public static final String TRIG_CONDITION_TYPE_ID_COL = "trig_condition_type_id";
    public static final String TRIG_CONDITION_PARAM_COL = "trig_condition_param";
    public static final String CRITICALITY_TYPE_ID_COL = "criticality_type_id";
    public static final String MONITOR_NM_COL = "monitor_nm";
    public static final String MESSAGE_TEXT_COL = "message_text";
    public static final String RECOVERY_TEXT_COL = "recovery_text";
    public static final String OCCURRENCE_INTERVAL_COL = "occurrence_interval";
    public static final String POLLING_INTERVAL_COL = "polling_interval";
    public static final String LOG_FILE_COL = "log_file";
    public static final String STATUS_COL = "status";
    public static final String EMAIL_LIST_COL = "email_list";
    public static final String MODIFIED_TM_COL = "modified_tm";
    public static final String MODIFIED_BY_COL = "modified_by";

    public static final String TABLE_NAME = "monitors";

    /**
     * Wrapper types let any column stay null until it is set.
     */
    private Long monitor_id;
    private Long company_id;
    private Long qmanager_id;
    private Long monitor_object_id;
    private Long monitor_type_id;
    private Long trig_condition_type_id;
    private Long trig_condition_param;
    private Long criticality_type_id;
    private String monitor_nm;
    private String message_text;
    private String recovery_text;
    private Integer occurrence_interval;
    private Long polling_interval;
    private String log_file;
    private Integer status;
    private String email_list;
    private Long modified_tm;
    private String modified_by;

    /**
     * Status codes come from CollectionPolicy, so monitors and collection policies use the same
     * values.
     */
    public static final Integer STARTED_STATUS = CollectionPolicy.STARTED_STATUS;
    public static final Integer STOPPED_STATUS = CollectionPolicy.STOPPED_STATUS;

    /**
     * A new monitor starts stopped, with an occurrence interval of 1.
     */
    public Monitor()
    {
        setStatus(STOPPED_STATUS);
        setOccurrence_interval(1);
    }

    public Monitor getCopy()
    {
        Monitor record = null;

        try
        {
            // Object.clone copies fields shallowly, so the linked objects and lists below are
            // shared by both instances.
            record = (Monitor)this.clone();
        }
        catch(CloneNotSupportedException cnse)
        {
            // The class implements Cloneable, so this is not expected; the checked exception is
            // rethrown unchecked with the same message.
            throw new AssertionFailedException(cnse.getMessage());
        }

        return(record);
    }

    /**
     * These linked objects have no column constants and are held alongside the row.
     */
    private CriticalityType criticalityType;
    private MonitorType monitorType;
    private RecoveryType recoveryType;
    private MessageType messageType;
    private TrigConditionType trigConditionType;
    private Qmanager qmanager;
    private Object monitorObject;

    /**
     * The default empty lists are immutable, so adding to them throws
     * UnsupportedOperationException; assign a new list through the setter instead.
     */
    private List alertTypes = Collections.emptyList();
    private List pollingPolicies = Collections.emptyList();
    private List recoveryActions = Collections.emptyList();
}
