/*
 * Holds one row of the trig_condition_types table as a mutable bean. Lombok generates getters for
 * every field and setters for the six row fields, and the *_COL and TABLE_NAME constants give the
 * matching column and table names. Callers use the record through the ITypeRecord methods getId
 * and getCopy, and getRequiresParam turns the text flag into a boolean.
 */
package com.valrino.qflex.data;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import org.valrino.api.util.AssertionFailedException;

/**
 * TrigConditionType class encapsulate a row in the trig_condition_types table.
 */
@Getter
@EqualsAndHashCode
public class TrigConditionType implements ITypeRecord {
    public static final String TRIG_CONDITION_TYPE_ID_COL = "trig_condition_type_id";
    public static final String MONITOR_TYPE_ID_COL = "monitor_type_id";
    public static final String TRIG_CONDITION_TYPE_NM_COL = "trig_condition_type_nm";
    public static final String REQUIRES_PARAM_COL = "requires_param";
    public static final String DISPLAY_SEQ_NO_COL = "display_seq_no";
    public static final String DESCRIPTION_COL = "description";

    public static final String TABLE_NAME = "trig_condition_types";

    /**
     * Lombok's equals and hashCode cover only these six instance fields; the static column names
     * and id constants are excluded.
     */
    @Setter
    private Long trig_condition_type_id;

    @Setter
    private Long monitor_type_id;

    @Setter
    private String trig_condition_type_nm;

    @Setter
    private String requires_param;

    @Setter
    private Integer display_seq_no;

    @Setter
    private String description;

    /**
     * Only the exact, case-sensitive string "Y" yields true, so null, "y" or any other value
     * yields false.
     */
    public boolean getRequiresParam() {
        return "Y".equals(getRequires_param());
    }

    // trigger condition type ids
    public static final Long CHANNEL_IS_NOT_RUNNING_TRIGGER = 16L;
    public static final Long COMMAND_SERVER_DOWN_TRIGGER = 9L;
    public static final Long NEW_FDC_FILE_TRIGGER = 63L;
    public static final Long QMANAGER_NOT_AVAILABLE_TRIGGER = 10L;
    public static final Long QUEUE_DEPTH_GREATER_THAN_TRIGGER = 4L;
    public static final Long QUEUE_DEPTH_LESS_THAN_PERCENTAGE_TRIGGER = 30L;
    public static final Long QUEUE_DEPTH_GREATER_THAN_EQUALS_PERCENTAGE_TRIGGER = 33L;

    public TrigConditionType() {
    }

    @Override
    public String getId() {
        // A null id makes this throw NullPointerException, so the id must be set before the record
        // is used as an ITypeRecord.
        return getTrig_condition_type_id().toString();
    }

    @Override
    public Object getCopy() {
        // Object.clone makes a shallow field copy; its checked exception is rethrown as the
        // unchecked AssertionFailedException with the same message.
        try {
            return this.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionFailedException(cnse.getMessage());
        }
    }

    @Override
    public String toString() {
        return "TrigConditionType(trig_condition_type_id=" + this.getTrig_condition_type_id() + ", monitor_type_id=" + this.getMonitor_type_id() + ", trig_condition_type_nm=" + this.getTrig_condition_type_nm() + ", requires_param=" + this.getRequires_param() + ", display_seq_no=" + this.getDisplay_seq_no() + ", description=" + this.getDescription() + ")";
    }
}
