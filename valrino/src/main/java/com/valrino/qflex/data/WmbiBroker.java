/*
 * Mutable row model for the wmbi_brokers table: each field is named exactly as its column, and
 * each *_COL constant holds that same name as a string. Lombok's @Data supplies the getters,
 * setters, equals, hashCode and toString. Apart from the column fields, a broker also holds an
 * in-memory list of its execution groups, which has no column constant.
 */
package com.valrino.qflex.data;

import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class WmbiBroker implements IModifiable {
  public static final String WMBI_BROKER_ID_COL = "wmbi_broker_id";
  public static final String COMPANY_ID_COL = "company_id";
  public static final String UUID_COL = "uuid";
  public static final String BROKER_NM_COL = "broker_nm";
  public static final String BROKER_ALIAS_COL = "broker_alias";
  public static final String BROKER_VERSION_COL = "broker_version";
  public static final String STATUS_COL = "status";

  public static final String WEBADMIN_HOST_COL = "webadmin_host";
  public static final String WEBADMIN_PORT_COL = "webadmin_port";
  public static final String WEBADMIN_USERNAME_COL = "webadmin_username";
  public static final String WEBADMIN_PASSWORD_COL = "webadmin_password";
  public static final String WEBADMIN_SSL_COL = "webadmin_ssl";

  public static final String MQTT_URL_COL = "mqtt_url";
  public static final String MQTT_CLIENT_ID_COL = "mqtt_client_id";
  public static final String MQTT_USERNAME_COL = "mqtt_username";
  public static final String MQTT_PASSWORD_COL = "mqtt_password";
  public static final String MQTT_QOS_COL = "mqtt_qos";
  public static final String MQTT_SSL_COL = "mqtt_ssl";

  public static final String MODIFIED_TM_COL = "modified_tm";
  public static final String MODIFIED_BY_COL = "modified_by";

  public static final String TABLE_NAME = "wmbi_brokers";

  private Long     wmbi_broker_id;
  private Long     company_id;
  private String   uuid;
  private String   broker_nm;
  private String   broker_alias;
  private String   broker_version;


  private String   webadmin_host;
  private Integer  webadmin_port;
  private String   webadmin_username;
  private String   webadmin_password;
  private Integer  webadmin_ssl;

  private String  mqtt_url;
  private String  mqtt_client_id;
  private String  mqtt_username;
  private String  mqtt_password;
  private Integer mqtt_qos;
  private Integer mqtt_ssl;

  private Integer status;
  private Long     modified_tm;
  private String   modified_by;

  /**
   * Status values come from CollectionPolicy, so a broker's status uses the same numbers as a
   * collection policy's started and stopped states.
   */
  public static final Integer STARTED_STATUS = CollectionPolicy.STARTED_STATUS;
  public static final Integer STOPPED_STATUS = CollectionPolicy.STOPPED_STATUS;

  /**
   * Collections.emptyList() is immutable and calling add on it throws
   * UnsupportedOperationException, so attach groups by passing a new list to setExecGroups. The
   * default keeps this field non-null before that.
   */
  private List<WmbiExecGroup> execGroups = Collections.emptyList();

  /**
   * New brokers start as started; callers that load a stored row overwrite this through setStatus.
   */
  public WmbiBroker() {
    setStatus(STARTED_STATUS);
  }
}
