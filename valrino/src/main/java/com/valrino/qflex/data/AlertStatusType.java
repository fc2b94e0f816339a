package com.valrino.qflex.data;

import lombok.Data;

import org.valrino.api.util.AssertionFailedException;

/**
 * @jdo.class table="alert_status_types"
 * strategy="assigned"
 * detachable = "true"
 * @jdo.field name="alert_status_type_id" primary-key = "true" null-value="exception"
 * @hibernate.class
 * table="alert_status_types"
 * optimistic-lock="version"
 * dynamic-update="true"
 * @jsp.class
 * table-based="true"
 * fields-list="
 * alert_status_type_id=alert_status_type_id
 * display_seq_no=display_seq_no
 * description=description
 * "
 * @webgen
 * display-name="Qflex Alert Event Status Types"
 * label= "Qflex Alert Event Status Type Information"
 * is-root="true"
 */
@Data
public class AlertStatusType implements ITypeRecord {

    public static final String ALERT_STATUS_TYPE_ID_COL = "alert_status_type_id" ;
    public static final String DISPLAY_SEQ_NO_COL = "display_seq_no" ;
    public static final String DESCRIPTION_COL = "description" ;
    public static final String TABLE_NAME = "alert_status_types" ;

    private Long alert_status_type_id;
    private Integer display_seq_no;
    private String description;

    /**
     * Throws NullPointerException when the id is not set. TypeRecordFactory matches records on
     * this string form.
     */
    public String getId(){
        return getAlert_status_type_id().toString();
    }

    /**
     * A CloneNotSupportedException is rethrown unchecked, so callers need no checked handling.
     */
    public Object getCopy(){
        try{
            return this.clone();
        }
        catch(CloneNotSupportedException cnse){
            throw new AssertionFailedException(cnse.getMessage());
        }
    }

}
