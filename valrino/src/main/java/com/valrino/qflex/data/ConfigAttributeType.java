/*
 * Describes one configurable attribute and converts its values between text, objects and IBM MQ
 * PCF parameters. The data_type column holds a java.sql.Types code. That code chooses the branch
 * in each conversion: INTEGER maps to MQCFIN, VARCHAR to MQCFST and ARRAY to a one-element MQCFSL.
 * mq_attribute_id is the PCF parameter identifier. The immutable and required_for_change flags are
 * stored as "Y"/"N" text.
 */
package com.valrino.qflex.data;

import java.sql.Types;

import com.ibm.mq.headers.pcf.MQCFIN;
import com.ibm.mq.headers.pcf.MQCFSL;
import com.ibm.mq.headers.pcf.MQCFST;
import com.ibm.mq.headers.pcf.PCFParameter;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.util.AssertionFailedException;

@Data
public class ConfigAttributeType implements ITypeRecord
{

	public static final String CONFIG_ATTRIBUTE_TYPE_ID_COL = "config_attribute_type_id";
	public static final String CONFIG_OBJECT_TYPE_ID_COL = "config_object_type_id";
	public static final String DISPLAY_SEQ_NO_COL = "display_seq_no";
	public static final String DESCRIPTION_COL = "description";
	public static final String MQ_ATTRIBUTE_ID_COL = "mq_attribute_id";
	public static final String DATA_TYPE_COL = "data_type";
	public static final String IMMUTABLE_COL = "immutable";
	public static final String REQUIRED_FOR_CHANGE_COL = "required_for_change";

	public static final String TABLE_NAME = "config_attribute_types";

	// TABLE COLUMN VARIABLES

	private Long config_attribute_type_id;
	private Long config_object_type_id;
	private Integer display_seq_no;
	private String description;
	private Integer mq_attribute_id;
	private Integer data_type;
	private String immutable;
	private String required_for_change;

    @Override
	public String getId()
	{
		// Assumes the id column has been set, since toString is called on it directly.
		return getConfig_attribute_type_id().toString();
	}

    @Override
	public Object getCopy()
	{
		try
		{
			return this.clone();
		} catch (CloneNotSupportedException cnse)
		{
			// Turns the checked clone exception into an unchecked one, so callers need not handle
			// it.
			throw new AssertionFailedException(cnse.getMessage());
		}
	}

	public boolean isMutable()
	{
		// Only the exact value "N" counts as mutable. A null flag or any other text is treated as
		// immutable.
		return "N".equals(getImmutable());
	}

	public boolean isRequiredForChange()
	{
		// Only the exact value "Y" marks the attribute as required. Null or any other text means
		// it is not.
		return "Y".equals(getRequired_for_change());
	}

	/**
	 * A null or empty string gives null. For INTEGER, VARCHAR and ARRAY types the text comes back
	 * unchanged, and any other type gives null.
	 */
	public Object convertString(String value)
	{
		if (StringUtils.isNotEmpty(value))
		{
			switch (getData_type())
			{
			case Types.INTEGER:
				return value;
			case Types.VARCHAR:
			case Types.ARRAY:
				return value;
			}
		}
		return null;
	}

	public String convertObject(Object val)
	{
		// Normalizing first turns blank strings into null. For example, VARCHAR "  abc " gives
		// "abc", "   " gives null, and INTEGER 42 gives "42".
		val = normalizeValue(val);
		if (val != null)
		{
			switch (getData_type())
			{
			case Types.INTEGER:
				return String.valueOf(val);
			case Types.ARRAY:
			case Types.VARCHAR:
				String strval = (String) val;
				return strval.trim();
			}
		}
		return null;
	}

	public Object normalizeValue(Object val)
	{
		if (val != null)
		{
			switch (getData_type())
			{
			case Types.ARRAY:
			case Types.VARCHAR:
				// String-typed values must actually be Strings, because of this cast.
				String strval = (String) val;
				strval = strval.trim();
				if (StringUtils.isNotBlank(strval))
				{
					return strval;
				} else
				{
					return null;
				}
			}
		}
		// Values of types other than VARCHAR and ARRAY pass through untouched.
		return val;
	}

	public PCFParameter getPcfParameter(Object val)
	{
		switch (getData_type())
		{
		case Types.INTEGER:
			if (val != null)
			{
				// Parses the trimmed text, so " 5 " becomes MQCFIN(id, 5). A null value falls
				// through and returns null.
				Integer intval = Integer.valueOf(val.toString().trim());
				return new MQCFIN(getMq_attribute_id(), intval.intValue());
			}
			break;
		case Types.VARCHAR:
			// A null value becomes an empty string, so VARCHAR always yields a parameter.
			return new MQCFST(getMq_attribute_id(), StringUtils.defaultString((String) val));
		case Types.ARRAY:
			return new MQCFSL(getMq_attribute_id(), new String[]
			{ StringUtils.defaultString((String) val) });
		}
		return null;
	}

}
