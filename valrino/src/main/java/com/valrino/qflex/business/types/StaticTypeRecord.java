/*
 * Holds the id, the description message key and the display order that static type records share,
 * fills the display order from text, and produces field-by-field copies of a record.
 */
package com.valrino.qflex.business.types;

import com.valrino.qflex.data.ITypeRecord;

import java.util.Locale;

import org.apache.commons.beanutils.ConvertUtils;
import org.valrino.api.util.AssertionFailedException;
import org.springframework.context.MessageSource;

/**
 * base class for all qflex static types classes
 */
public class StaticTypeRecord implements ITypeRecord, Cloneable {
    protected static final Class INTEGER_CLASS = Integer.class;
    protected static final Class LONG_CLASS = Long.class;


    private String description;
    private String id;
    private Integer display_seq_no;


    public String getDescription() {
        return description;
    }


    /**
     * Uses the stored description as a message key, with no arguments and always Locale.US, so the
     * resolved text does not follow the user's locale.
     */
    public String getDescription(MessageSource resources) {
        return resources.getMessage(getDescription(), null,  Locale.US);
    }


    public Integer getDisplay_seq_no() {
        return display_seq_no;
    }

    /**
     * Takes text and converts it to an Integer through ConvertUtils, e.g. "5" becomes the Integer
     * 5.
     */
    public void setDisplay_seq_no(String displaySeqNo) {
        this.display_seq_no =
                (Integer) ConvertUtils.convert(displaySeqNo, INTEGER_CLASS);
    }


    public String getId() {
        return id;
    }


    /**
     * Object.clone copies fields shallowly, and the fields declared here are immutable Strings and
     * an Integer; the catch only turns CloneNotSupportedException into an unchecked error.
     */
    public Object getCopy() {
        StaticTypeRecord record = null;
        try {
            record = (StaticTypeRecord) this.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionFailedException(cnse.getMessage());
        }
        return record;

    }



    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }
}
