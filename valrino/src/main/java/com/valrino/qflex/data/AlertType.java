package com.valrino.qflex.data;

import lombok.Data;

import org.valrino.api.util.AssertionFailedException;

/**
 * @jdo.class table="alert_types"
 * strategy="assigned"
 * detachable = "true"
 * @jdo.field name="alert_type_id" primary-key = "true" null-value="exception"
 * @hibernate.class
 * table="alert_types"
 * optimistic-lock="version"
 * dynamic-update="true"
 * @jsp.class
 * table-based="true"
 * fields-list="
 * alert_type_id=alert_type_id
 * display_seq_no=display_seq_no
 * description=description
 * "
 * @webgen
 * display-name="Qflex Alert Types"
 * label= "Qflex Alert Type Information"
 * is-root="true"
 */
@Data
public class AlertType implements ITypeRecord {

    public static final String ALERT_TYPE_ID_COL = "alert_type_id" ;
    public static final String DISPLAY_SEQ_NO_COL = "display_seq_no" ;
    public static final String DESCRIPTION_COL = "description" ;

    public static final String TABLE_NAME = "alert_types" ;

    private Long alert_type_id;
    private Integer display_seq_no;
    private String description;

    /**
     * Fixed alert_type_id values; they only match records whose ids in alert_types are the same.
     */
    public static final Long LOG_ALERT_TYPE = 2L;

    public static final Long SMTP_ALERT_TYPE = 3L;

    public static final Long SNMP_ALERT_TYPE = 4L;

    public static final Long RSS_ALERT_TYPE = 5L;

    /**
     * Throws NullPointerException when the id is not set; lookups compare this string form.
     */
    public String getId(){
        return getAlert_type_id().toString();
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
