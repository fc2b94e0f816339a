/*
 * Holds fixed lookup tables, one per MQ attribute, that turn a value already written as its
 * decimal string into a qualified constant name. For example, "1" in TRIGGER_CTRL_TYPE_MAP gives
 * "CMQC.MQTC_ON". The same key means different things in different tables, so the caller must pick
 * the table that matches the attribute. Every table is an immutable map built when the class
 * loads. A value not listed yields null from get, and a duplicate or null key would make class
 * initialization fail.
 */
package com.valrino.cflex.utils;

import java.util.AbstractMap;
import java.util.Map;

/**
 * Maps numeric MQ attribute values (as strings) to the names of their MQ constants.
 */
public class MqAttributeMaps {

	/**
	 * Keys are compared as exact strings, so "01" or " 1" finds nothing; "1001" is the only
	 * four-digit key here and gives "CMQC.MQQT_ALL".
	 */
	public static final Map<String, String> QUEUE_TYPE_MAP = Map.of(
			String.valueOf(3), "CMQC.MQQT_ALIAS",
			String.valueOf(1), "CMQC.MQQT_LOCAL",
			String.valueOf(6), "CMQC.MQQT_REMOTE",
			String.valueOf(2), "CMQC.MQQT_MODEL",
			String.valueOf(1001), "CMQC.MQQT_ALL",
			String.valueOf(7), "CMQC.MQQT_CLUSTER");

	/**
	 * Only "0" and "1" are keys; any other value, such as "2", returns null rather than a default
	 * name.
	 */
	public static final Map<String, String> INHIBIT_PUT_TYPE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQQA_PUT_ALLOWED",
			String.valueOf(1), "CMQC.MQQA_PUT_INHIBITED");

	/**
	 * Uses the same two keys as the put table but returns different names, so "1" here gives
	 * "CMQC.MQQA_GET_INHIBITED".
	 */
	public static final Map<String, String> INHIBIT_GET_TYPE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQQA_GET_ALLOWED",
			String.valueOf(1), "CMQC.MQQA_GET_INHIBITED");

	/**
	 * String.valueOf(-1) writes the negative key as "-1", so a caller must keep the minus sign
	 * when building the lookup key.
	 */
	public static final Map<String, String> PERSISTENCE_TYPE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQPER_NOT_PERSISTENT",
			String.valueOf(1), "CMQC.MQPER_PERSISTENT",
			String.valueOf(2), "CMQC.MQPER_PERSISTENCE_AS_Q_DEF",
			String.valueOf(-1), "CMQC.MQPER_PERSISTENCE_AS_PARENT");

	/**
	 * Results are plain names, not the constants themselves; a caller that needs the number must
	 * keep the key it looked up.
	 */
	public static final Map<String, String> SHAREABILITY_TYPE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQQA_NOT_SHAREABLE",
			String.valueOf(1), "CMQC.MQQA_SHAREABLE");

	/**
	 * Keys are the single values 4, 2 and 1; a combined value such as "6" is not a key and returns
	 * null.
	 */
	public static final Map<String, String> INPUT_OPEN_OPTION_TYPE_MAP = Map.of(
			String.valueOf(4), "CMQC.MQOO_INPUT_EXCLUSIVE",
			String.valueOf(2), "CMQC.MQOO_INPUT_SHARED",
			String.valueOf(1), "CMQC.MQOO_INPUT_AS_Q_DEF");

	public static final Map<String, String> HARDEN_BACKOUT_TYPE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQQA_BACKOUT_NOT_HARDENED",
			String.valueOf(1), "CMQC.MQQA_BACKOUT_HARDENED");

	/**
	 * Source order has no effect on lookup, and Map.of leaves iteration order unspecified, so code
	 * must not rely on "0" coming first.
	 */
	public static final Map<String, String> MSG_DELIVERY_SEQ_TYPE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQMDS_PRIORITY",
			String.valueOf(1), "CMQC.MQMDS_FIFO");

	public static final Map<String, String> QUEUE_USAGE_TYPE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQUS_NORMAL",
			String.valueOf(1), "CMQC.MQUS_TRANSMISSION");

	/**
	 * Two keys only; "1" gives the ON name and every other string returns null.
	 */
	public static final Map<String, String> TRIGGER_CTRL_TYPE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQTC_OFF",
			String.valueOf(1), "CMQC.MQTC_ON");

	/**
	 * Keys are listed out of numeric order; "2" resolves to "CMQC.MQTT_EVERY" and "3" to
	 * "CMQC.MQTT_DEPTH".
	 */
	public static final Map<String, String> TRIGGER_TYPE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQTT_NONE",
			String.valueOf(2), "CMQC.MQTT_EVERY",
			String.valueOf(1), "CMQC.MQTT_FIRST",
			String.valueOf(3), "CMQC.MQTT_DEPTH");

	/**
	 * Keys run from 1 to 4; "0" is not a key, so it returns null.
	 */
	public static final Map<String, String> DEFINITION_TYPE_MAP = Map.of(
			String.valueOf(1), "CMQC.MQQDT_PREDEFINED",
			String.valueOf(4), "CMQC.MQQDT_SHARED_DYNAMIC",
			String.valueOf(2), "CMQC.MQQDT_PERMANENT_DYNAMIC",
			String.valueOf(3), "CMQC.MQQDT_TEMPORARY_DYNAMIC");

	/**
	 * Names here come from CMQCFC rather than CMQC, so the prefix of a result depends on which
	 * table was used.
	 */
	public static final Map<String, String> SCOPE_TYPE_MAP = Map.of(
			String.valueOf(1), "CMQCFC.MQSCO_Q_MGR",
			String.valueOf(2), "CMQCFC.MQSCO_CELL");

	/**
	 * Three keys from 0 to 2 with CMQCFC names; any value outside that range returns null.
	 */
	public static final Map<String, String> QUEUE_SRV_INTERVAL_TYPE_MAP = Map.of(
			String.valueOf(1), "CMQCFC.MQQSIE_HIGH",
			String.valueOf(2), "CMQCFC.MQQSIE_OK",
			String.valueOf(0), "CMQCFC.MQQSIE_NONE");

	/**
	 * "0" gives "CMQC.MQBND_BIND_ON_OPEN" and "1" gives the not-fixed name, so numeric order
	 * differs from the declared order.
	 */
	public static final Map<String, String> BIND_DEFINITION_TYPE_MAP = Map.of(
			String.valueOf(1), "CMQC.MQBND_BIND_NOT_FIXED",
			String.valueOf(0), "CMQC.MQBND_BIND_ON_OPEN",
			String.valueOf(2), "CMQC.MQBND_BIND_ON_GROUP");

	/**
	 * Map.ofEntries is required because this table has eleven pairs and Map.of accepts at most
	 * ten; "5" gives "CMQXC.MQCHT_ALL" and "7" gives "CMQXC.MQCHT_SVRCONN".
	 */
	public static final Map<String, String> CHANNEL_TYPE_MAP = Map.ofEntries(
			new AbstractMap.SimpleEntry<>(String.valueOf(1), "CMQXC.MQCHT_SENDER"),
			new AbstractMap.SimpleEntry<>(String.valueOf(2), "CMQXC.MQCHT_SERVER"),
			new AbstractMap.SimpleEntry<>(String.valueOf(3), "CMQXC.MQCHT_RECEIVER"),
			new AbstractMap.SimpleEntry<>(String.valueOf(4), "CMQXC.MQCHT_REQUESTER"),
			new AbstractMap.SimpleEntry<>(String.valueOf(7), "CMQXC.MQCHT_SVRCONN"),
			new AbstractMap.SimpleEntry<>(String.valueOf(6), "CMQXC.MQCHT_CLNTCONN"),
			new AbstractMap.SimpleEntry<>(String.valueOf(8), "CMQXC.MQCHT_CLUSRCVR"),
			new AbstractMap.SimpleEntry<>(String.valueOf(9), "CMQXC.MQCHT_CLUSSDR"),
			new AbstractMap.SimpleEntry<>(String.valueOf(10), "CMQXC.MQCHT_MQTT"),
			new AbstractMap.SimpleEntry<>(String.valueOf(11), "CMQXC.MQCHT_AMQP"),
			new AbstractMap.SimpleEntry<>(String.valueOf(5), "CMQXC.MQCHT_ALL"));

	/**
	 * Seven pairs fit within Map.of's ten-pair limit; "0" resolves to "CMQXC.MQXPT_LOCAL" and "2"
	 * to "CMQXC.MQXPT_TCP".
	 */
	public static final Map<String, String> TRANSMISSION_PROTOCOL_TYPE_MAP = Map.of(
			String.valueOf(2), "CMQXC.MQXPT_TCP",
			String.valueOf(3), "CMQXC.MQXPT_NETBIOS",
			String.valueOf(4), "CMQXC.MQXPT_SPX",
			String.valueOf(5), "CMQXC.MQXPT_DECNET",
			String.valueOf(6), "CMQXC.MQXPT_UDP",
			String.valueOf(0), "CMQXC.MQXPT_LOCAL",
			String.valueOf(1), "CMQXC.MQXPT_LU62");

	/**
	 * Returns CMQXC-prefixed names; "1" gives "CMQXC.MQCDC_SENDER_CONVERSION" and any other key
	 * besides "0" returns null.
	 */
	public static final Map<String, String> DATA_CONVERSION_TYPE_MAP = Map.of(
			String.valueOf(0), "CMQXC.MQCDC_NO_SENDER_CONVERSION",
			String.valueOf(1), "CMQXC.MQCDC_SENDER_CONVERSION");

	/**
	 * Keys run from 1 to 4 without gaps; "4" gives "CMQXC.MQPA_ALTERNATE_OR_MCA" and "0" returns
	 * null.
	 */
	public static final Map<String, String> PUT_AUTHORITY_TYPE_MAP = Map.of(
			String.valueOf(2), "CMQXC.MQPA_CONTEXT",
			String.valueOf(1), "CMQXC.MQPA_DEFAULT",
			String.valueOf(4), "CMQXC.MQPA_ALTERNATE_OR_MCA",
			String.valueOf(3), "CMQXC.MQPA_ONLY_MCA");

	public static final Map<String, String> MCA_TYPE_MAP = Map.of(
			String.valueOf(1), "CMQXC.MQMCAT_PROCESS",
			String.valueOf(2), "CMQXC.MQMCAT_THREAD");

	/**
	 * "2" maps to the FAST name and "1" to NORMAL; "0" is not a key and returns null.
	 */
	public static final Map<String, String> NPM_SPEED_TYPE_MAP = Map.of(
			String.valueOf(2), "CMQXC.MQNPMS_FAST", 
			String.valueOf(1), "CMQXC.MQNPMS_NORMAL");

	/**
	 * Seven keys from 0 to 6 keep this table under Map.of's ten-pair limit; "4" gives
	 * "CMQCFC.MQEVR_API_ONLY".
	 */
	public static final Map<String, String> ENABLE_DISABLE_MAP = Map.of(
			String.valueOf(0), "CMQCFC.MQEVR_DISABLED",
			String.valueOf(1), "CMQCFC.MQEVR_ENABLED", 
			String.valueOf(2), "CMQCFC.MQEVR_EXCEPTION",
			String.valueOf(3), "CMQCFC.MQEVR_NO_DISPLAY", 
			String.valueOf(4), "CMQCFC.MQEVR_API_ONLY",
			String.valueOf(5), "CMQCFC.MQEVR_ADMIN_ONLY",
			String.valueOf(6), "CMQCFC.MQEVR_USER_ONLY");

	/**
	 * Although ENABLE_DISABLE_MAP also has keys "0" and "1", here "1" gives "CMQC.MQCHAD_ENABLED"
	 * rather than a CMQCFC name, so the two tables are not interchangeable.
	 */
	public static final Map<String, String> CHANNEL_ENABLE_DISABLE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQCHAD_DISABLED",
			String.valueOf(1), "CMQC.MQCHAD_ENABLED");

	/**
	 * "0" gives the NOT_SUPPORTED name and "1" the SUPPORTED one; the next table follows the same
	 * 0/1 pattern with MQSP names.
	 */
	public static final Map<String, String> SUPPORT_NOT_SUPPORT_MAP = Map.of(
			String.valueOf(0), "CMQC.MQDL_NOT_SUPPORTED", 
			String.valueOf(1), "CMQC.MQDL_SUPPORTED");

	public static final Map<String, String> AVAILABLE_NOT_AVAILABLE_MAP = Map.of(
			String.valueOf(0), "CMQC.MQSP_NOT_AVAILABLE", 
			String.valueOf(1), "CMQC.MQSP_AVAILABLE");

	/**
	 * Built with Map.ofEntries because it has far more than ten pairs. Most names end in their
	 * key, but "100" gives "CMQC.MQCMDL_LEVEL_1", and a level not listed, such as "940", returns
	 * null.
	 */
	public static final Map<String, String> COMMAND_LEVEL_MAP = Map.ofEntries(
			new AbstractMap.SimpleEntry<>(String.valueOf(100), "CMQC.MQCMDL_LEVEL_1"),
			new AbstractMap.SimpleEntry<>(String.valueOf(101), "CMQC.MQCMDL_LEVEL_101"),
			new AbstractMap.SimpleEntry<>(String.valueOf(110), "CMQC.MQCMDL_LEVEL_110"),
			new AbstractMap.SimpleEntry<>(String.valueOf(114), "CMQC.MQCMDL_LEVEL_114"),
			new AbstractMap.SimpleEntry<>(String.valueOf(120), "CMQC.MQCMDL_LEVEL_120"),
			new AbstractMap.SimpleEntry<>(String.valueOf(200), "CMQC.MQCMDL_LEVEL_200"),
			new AbstractMap.SimpleEntry<>(String.valueOf(201), "CMQC.MQCMDL_LEVEL_201"),
			new AbstractMap.SimpleEntry<>(String.valueOf(210), "CMQC.MQCMDL_LEVEL_210"),
			new AbstractMap.SimpleEntry<>(String.valueOf(211), "CMQC.MQCMDL_LEVEL_211"),
			new AbstractMap.SimpleEntry<>(String.valueOf(220), "CMQC.MQCMDL_LEVEL_220"),
			new AbstractMap.SimpleEntry<>(String.valueOf(221), "CMQC.MQCMDL_LEVEL_221"),
			new AbstractMap.SimpleEntry<>(String.valueOf(230), "CMQC.MQCMDL_LEVEL_230"),
			new AbstractMap.SimpleEntry<>(String.valueOf(320), "CMQC.MQCMDL_LEVEL_320"),
			new AbstractMap.SimpleEntry<>(String.valueOf(420), "CMQC.MQCMDL_LEVEL_420"),
			new AbstractMap.SimpleEntry<>(String.valueOf(500), "CMQC.MQCMDL_LEVEL_500"),
			new AbstractMap.SimpleEntry<>(String.valueOf(510), "CMQC.MQCMDL_LEVEL_510"),
			new AbstractMap.SimpleEntry<>(String.valueOf(520), "CMQC.MQCMDL_LEVEL_520"),
			new AbstractMap.SimpleEntry<>(String.valueOf(530), "CMQC.MQCMDL_LEVEL_530"),
			new AbstractMap.SimpleEntry<>(String.valueOf(531), "CMQC.MQCMDL_LEVEL_531"),
			new AbstractMap.SimpleEntry<>(String.valueOf(600), "CMQC.MQCMDL_LEVEL_600"),
			new AbstractMap.SimpleEntry<>(String.valueOf(700), "CMQC.MQCMDL_LEVEL_700"),
			new AbstractMap.SimpleEntry<>(String.valueOf(701), "CMQC.MQCMDL_LEVEL_701"),
			new AbstractMap.SimpleEntry<>(String.valueOf(710), "CMQC.MQCMDL_LEVEL_710"),
			new AbstractMap.SimpleEntry<>(String.valueOf(750), "CMQC.MQCMDL_LEVEL_750"),
			new AbstractMap.SimpleEntry<>(String.valueOf(800), "CMQC.MQCMDL_LEVEL_800"),
			new AbstractMap.SimpleEntry<>(String.valueOf(801), "CMQC.MQCMDL_LEVEL_801"),
			new AbstractMap.SimpleEntry<>(String.valueOf(802), "CMQC.MQCMDL_LEVEL_802"),
			new AbstractMap.SimpleEntry<>(String.valueOf(900), "CMQC.MQCMDL_LEVEL_900"),
			new AbstractMap.SimpleEntry<>(String.valueOf(901), "CMQC.MQCMDL_LEVEL_901"),
			new AbstractMap.SimpleEntry<>(String.valueOf(902), "CMQC.MQCMDL_LEVEL_902"),
			new AbstractMap.SimpleEntry<>(String.valueOf(903), "CMQC.MQCMDL_LEVEL_903"),
			new AbstractMap.SimpleEntry<>(String.valueOf(904), "CMQC.MQCMDL_LEVEL_904"),
			new AbstractMap.SimpleEntry<>(String.valueOf(905), "CMQC.MQCMDL_LEVEL_905"),
			new AbstractMap.SimpleEntry<>(String.valueOf(910), "CMQC.MQCMDL_LEVEL_910"),
			new AbstractMap.SimpleEntry<>(String.valueOf(911), "CMQC.MQCMDL_LEVEL_911"),
			new AbstractMap.SimpleEntry<>(String.valueOf(912), "CMQC.MQCMDL_LEVEL_912"),
			new AbstractMap.SimpleEntry<>(String.valueOf(913), "CMQC.MQCMDL_LEVEL_913"),
			new AbstractMap.SimpleEntry<>(String.valueOf(914), "CMQC.MQCMDL_LEVEL_914"),
			new AbstractMap.SimpleEntry<>(String.valueOf(915), "CMQC.MQCMDL_LEVEL_915"),
			new AbstractMap.SimpleEntry<>(String.valueOf(920), "CMQC.MQCMDL_LEVEL_920"),
			new AbstractMap.SimpleEntry<>(String.valueOf(921), "CMQC.MQCMDL_LEVEL_921"),
			new AbstractMap.SimpleEntry<>(String.valueOf(922), "CMQC.MQCMDL_LEVEL_922"),
			new AbstractMap.SimpleEntry<>(String.valueOf(923), "CMQC.MQCMDL_LEVEL_923"),
			new AbstractMap.SimpleEntry<>(String.valueOf(924), "CMQC.MQCMDL_LEVEL_924"),
			new AbstractMap.SimpleEntry<>(String.valueOf(925), "CMQC.MQCMDL_LEVEL_925"),
			new AbstractMap.SimpleEntry<>(String.valueOf(930), "CMQC.MQCMDL_LEVEL_930"),
			new AbstractMap.SimpleEntry<>(String.valueOf(931), "CMQC.MQCMDL_LEVEL_931"),
			new AbstractMap.SimpleEntry<>(String.valueOf(932), "CMQC.MQCMDL_LEVEL_932"));

	/**
	 * Its thirteen pairs need Map.ofEntries. Keys are sparse between 1 and 28, so a gap value such
	 * as "6" returns null.
	 */
	public static final Map<String, String> PLATFORM_MAP = Map.ofEntries(
			new AbstractMap.SimpleEntry<>(String.valueOf(2), "CMQC.MQPL_OS2"),
			new AbstractMap.SimpleEntry<>(String.valueOf(4), "CMQC.MQPL_OS400"),
			new AbstractMap.SimpleEntry<>(String.valueOf(3), "CMQC.MQPL_UNIX"),
			new AbstractMap.SimpleEntry<>(String.valueOf(12), "CMQC.MQPL_VMS"),
			new AbstractMap.SimpleEntry<>(String.valueOf(5), "CMQC.MQPL_WINDOWS"),
			new AbstractMap.SimpleEntry<>(String.valueOf(11), "CMQC.MQPL_WINDOWS_NT"),
			new AbstractMap.SimpleEntry<>(String.valueOf(1), "CMQC.MQPL_ZOS"),
			new AbstractMap.SimpleEntry<>(String.valueOf(13), "CMQC.MQPL_NSS"),
			new AbstractMap.SimpleEntry<>(String.valueOf(15), "CMQC.MQPL_OPEN_TP1"),
			new AbstractMap.SimpleEntry<>(String.valueOf(18), "CMQC.MQPL_VM"),
			new AbstractMap.SimpleEntry<>(String.valueOf(23), "CMQC.MQPL_TPF"),
			new AbstractMap.SimpleEntry<>(String.valueOf(27), "CMQC.MQPL_VSE"),
			new AbstractMap.SimpleEntry<>(String.valueOf(28), "CMQC.MQPL_APPLIANCE"));

}
