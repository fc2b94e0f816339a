package com.valrino.qflex.util;

import com.valrino.qflex.data.enums.RoleTypeEnum;
import com.valrino.qflex.service.ServiceLocator;
import com.valrino.qflex.service.ssl.CipherSuitService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.util.LabelValueBean;
import org.valrino.api.mq.ibm.enums.WebsphereMQVersionEnum;
import org.valrino.api.mq.ibm.enums.WebspherePlatformEnum;
import org.valrino.api.mq.ibm.enums.WebsphereSSLCipherSpec;

/**
 * Stores String constants and methods - static methods.
 */
public final class QflexUtil implements DataConstants
{
	
	public static final String MESSAGE_EXPRESSION_CLASSES_PATH = "messageExpressionClasses.properties";
	
	public static final String CONDITION_TRIGGER_CLASSES_PATH = "conditionTriggerClasses.properties";
	
	public static final String ALERT_TYPE_CLASSES_PATH = "alertTypeClasses.properties";
	
	/**
	 * This holds the same file name as WMBI_MESSAGE_LISTERS_PROPERTIES, so both constants point to
	 * one file.
	 */
	public static final String WMBI_P2P_MESSAGE_LISTERS_PROPERTIES = "wmbiMessageListeners.properties";
	
	public static final String MQ_POOL_PROPERTIES = "mqPool.properties";
	
	public static final String WMBI_MESSAGE_LISTERS_PROPERTIES = "wmbiMessageListeners.properties";
	
	public static final String FTL_TEMPLATES_PATH = "/templates";
	
	public static final String FTL_ALERT_TEMPLATE = "alert.ftl";

	/**
	 * Translates a comma delimited string into an array of Longs.
	 * 
	 * @param commaDelimited comma delimited string - 1,2,3
	 * @return array of longs
	 */
	public static Long[] splitStringToLongs(final String commaDelimited)
	{
		// Null or blank input returns null, not an empty array.
		if (StringUtils.isNotBlank(commaDelimited))
		{
			String[] values = commaDelimited.split(",");
			Long[] longValues = new Long[values.length];
			for (int i = 0; i < values.length; i++)
			{
				try
				{
					// Entries that do not parse stay null in the array. No trimming is done, so
					// "1, 2" gives [1, null], and "1,,3" gives [1, null, 3].
					longValues[i] = Long.valueOf(values[i]);
				}
				catch (Exception e)
				{
				} //EMPTY
			}
			return longValues;
		}
		return null;
	}
	
	/**
	 * Translates a comma delimited string into an array of Strings.
	 * 
	 * @param commaDelimited comma delimited string - 1,2,3
	 * @return array of Strings
	 */
	public static String[] splitStringToStrings(final String commaDelimited)
	{
		if (StringUtils.isNotBlank(commaDelimited))
		{
			// Parts are not trimmed and trailing empty parts are dropped: "a, b," gives "a" and "
			// b".
			return commaDelimited.split(",");
		}
		return null;
	}

	/**
	 * Forms a list of LabelValueBeans from a STATE_NAMES and STATE_ABBRS array
	 * 
	 * @return list of state LabelValueBeans
	 */
	public static List<LabelValueBean> getStateList()
	{
		// STATE_ABBRS must be at least as long as STATE_NAMES, or ArrayIndexOutOfBoundsException
		// is thrown.
		int len = STATE_NAMES.length;
		List<LabelValueBean> l = new ArrayList<>(len);
		for (int i = 0; i < len; i++)
		{
			l.add(new LabelValueBean(STATE_NAMES[i], STATE_ABBRS[i]));
		}
		return l;
	}

	/**
	 * Forms a list of LabelValueBeans from 11 years starting with current
	 * 
	 * @return list of year LabelValueBeans
	 */
	public static List<LabelValueBean> getYearsList()
	{
		List<LabelValueBean> l = new ArrayList<>(11);
		// Eleven years from the current year Y through Y+10; label and value are the same.
		int year = new FastDate(new Date()).getYear();
		for (int i = 0; i < 11; i++)
		{
			String y = Integer.toString(year + i);
			l.add(new LabelValueBean(y, y));
		}
		return l;
	}

	/**
	 * Forms a list of LabelValueBeans from a MONTH_NAMES array
	 * 
	 * @return list of month LabelValueBeans
	 */
	public static List<LabelValueBean> getMonthsList()
	{
		int len = MONTH_NAMES.length;
		List<LabelValueBean> l = new ArrayList<>(len);
		for (int i = 0; i < len; i++)
		{
			// The value is the 1-based month number, so the first name gets "1".
			l.add(new LabelValueBean(MONTH_NAMES[i], String.valueOf(i + 1)));
		}
		return l;
	}

	/**
	 * A general constructor for number list. Will construct a list filled with integers
	 * from to (inclusive) adding a "0" in front of numbers that are between -9..0..9
	 * 
	 * @param from first integer of the list
	 * @param to last integer of the list (inclusive)
	 * @return list of int LabelValueBeans
	 */
	public static List<LabelValueBean> getDigitList(final int from, final int to)
	{
		return getDigitList(from, to, true);
	}

	/**
	 * A general constructor for number list. Will construct a list filled with integers
	 * from to (inclusive). Adding "0" only when zero == true.
	 * 
	 * @param from first integer of the list
	 * @param to last integer of the list (inclusive)
	 * @param zero prepend digit with "0" if between -9..0..9 when true
	 * @return list of int LabelValueBeans
	 */
	public static List<LabelValueBean> getDigitList(final int from, final int to, final boolean zero)
	{
		// to must be at least from - 1; a smaller to gives a negative capacity, and ArrayList
		// throws IllegalArgumentException.
		List<LabelValueBean> l = new ArrayList<>(to - from + 1);
		for (int i = from; i <= to; i++)
		{
			// Only the label is padded when zero is true: 5 gives "05", 0 gives "00" and -3 gives
			// "0-3". The value stays unpadded.
			l.add(new LabelValueBean(((i >= 0 && i < 10) || (i <= 0 && i > -10)) && zero ? "0" + i : String.valueOf(i), String.valueOf(i)));
		}
		return l;
	}

	/**
	 * A general constructor for number list. Will construct a list filled with integers
	 * from to (inclusive). Adding "0" only when zero == true.
	 * 
	 * @param from first integer of the list
	 * @param to upper bound of the list (inclusive)
	 * @param zero prepend digit with "0" if between -9..0..9 when true
	 * @param interval step between "from" and "to"
	 * @return list of int LabelValueBeans
	 */
	public static List<LabelValueBean> getDigitList(final int from, final int to, final boolean zero, final int interval)
	{
		List<LabelValueBean> l = new ArrayList<>();
		// interval must be positive, since zero never advances i. From 0 to 10 with interval 5
		// gives 0, 5 and 10.
		for (int i = from; i <= to; i += interval)
		{
			l.add(new LabelValueBean(((i >= 0 && i < 10) || (i <= 0 && i > -10)) && zero ? "0" + i : String.valueOf(i), String.valueOf(i)));
		}
		return l;
	}

	/**
	 * Forms a list of LabelValueBeans from a RoleTypeEnum
	 * 
	 * @return list of Role LabelValueBeans
	 */
	public static List<LabelValueBean> getRoleList()
	{
		// Stream.toList returns an unmodifiable list in enum declaration order; label and value
		// are both the enum value.
		return Arrays.stream(RoleTypeEnum.values())
				.map(RoleTypeEnum::getValue)
				.map(role -> new LabelValueBean(role, role))
				.toList();
	}
	
	
	/**
	 * List of supported Websphere MQ platforms.
	 */
	public static List<LabelValueBean> getSupportedWebsphereMQPlatformsList() {
		return Arrays.stream(WebspherePlatformEnum.values())
				.map(WebspherePlatformEnum::getValue)
				.map(os -> new LabelValueBean(os, os))
				.toList();
	}

	
	/**
	 * List of system cipher suites, preceded by an empty entry; unmapped suites are marked with "*".
	 * @return list to show on screen
	 */
	public static List<LabelValueBean> getWebsphereMQSSLCipherSpecList() {
		CipherSuitService cipherService = ServiceLocator.getCipherSuitService();
		List<WebsphereSSLCipherSpec> specs = cipherService.getSystemCipherSuits();
		// The leading empty entry lets the form select no cipher. The "*" for unmapped suites goes
		// on the label only; the value stays the plain suite name.
		return Stream.concat(
				Stream.of(new LabelValueBean("", "")),
				specs.stream().map(spec -> new LabelValueBean(spec.getCipherSuite() + (spec.isMapped() ? "" : "*"), spec.getCipherSuite())))
				.toList();
	}
	
	
	/**
	 * List of supported Websphere MQ versions.
	 * @return list to show on screen
	 */
	public static List<LabelValueBean> getWebsphereMQVersionList(){
		return Arrays.stream(WebsphereMQVersionEnum.values())
				.map(WebsphereMQVersionEnum::getType)
				.map(version -> new LabelValueBean(version, version))
				.toList();
	}
	
	
	/**
	 * List of MQTT QoS options.
	 * @return list of options
	 */
	public static List<LabelValueBean> getMqttQosList(){
		// The values are the MQTT QoS levels 0, 1 and 2; List.of makes the list unmodifiable.
		return List.of(
				new LabelValueBean("At most once delivery", "0"),
				new LabelValueBean("At least once delivery", "1"),
				new LabelValueBean("Exactly once delivery", "2"));
	}
}
