package com.valrino.qflex.data;

import org.valrino.api.util.AssertionFailedException;

import lombok.Data;

/**
 * Lookup row of the "recovery_types" table, exposed through ITypeRecord by its id, display order
 * and description.
 */
@Data
public class RecoveryType implements ITypeRecord {
    public static final String RECOVERY_TYPE_ID_COL = "recovery_type_id";
    public static final String TRIG_CONDITION_TYPE_ID_COL = "trig_condition_type_id";
    public static final String DISPLAY_SEQ_NO_COL = "display_seq_no";
    public static final String DESCRIPTION_COL = "description";
    public static final String TABLE_NAME = "recovery_types";
    private Long recovery_type_id;
    private Long trig_condition_type_id;
    private Integer display_seq_no;
    private String description;

    /*
     * Returns a clone of this record.
     */
    @Override
    public Object getCopy() {
        try {
            // Copy made by Object.clone. All fields are Long, Integer or String, which cannot be
            // changed once made, so the copy shares no state that either side can alter. The
            // checked exception is rethrown unchecked, so callers need no handler.
            return super.clone();
        } catch (final CloneNotSupportedException cnse) {
            throw new AssertionFailedException(cnse.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valrino.qflex.data.ITypeRecord#getId()
     */
    @Override
    public String getId() {
        // Decimal text of the id, for example 12 gives "12". Throws NullPointerException while
        // recovery_type_id is unset.
        return getRecovery_type_id().toString();
    }

    /**
     * Accessor method for property "recovery_type_id".
     * 
     * @return recovery_type_id property.
     */
    public Long getRecovery_type_id() {
        return recovery_type_id;
    }

    /**
     * Accessor method for property "trig_condition_type_id".
     * 
     * @return trig_condition_type_id property.
     */
    public Long getTrig_condition_type_id() {
        return trig_condition_type_id;
    }

    /**
     * Accessor method for property "display_seq_no".
     * 
     * @return display_seq_no property.
     */
    @Override
    public Integer getDisplay_seq_no() {
        return display_seq_no;
    }

    /**
     * Accessor method for property "description".
     * 
     * @return description property.
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Accessor method for property "recovery_type_id".
     * 
     * @param recovery_type_id
     *            - recovery_type_id property to set.
     */
    public void setRecovery_type_id(Long recovery_type_id) {
        this.recovery_type_id = recovery_type_id;
    }

    /**
     * Accessor method for property "trig_condition_type_id".
     * 
     * @param trig_condition_type_id
     *            - trig_condition_type_id property to set.
     */
    public void setTrig_condition_type_id(Long trig_condition_type_id) {
        this.trig_condition_type_id = trig_condition_type_id;
    }

    /**
     * Accessor method for property "display_seq_no".
     * 
     * @param display_seq_no
     *            - display_seq_no property to set.
     */
    public void setDisplay_seq_no(Integer display_seq_no) {
        this.display_seq_no = display_seq_no;
    }

    /**
     * Accessor method for property "description".
     * 
     * @param description
     *            - description property to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
