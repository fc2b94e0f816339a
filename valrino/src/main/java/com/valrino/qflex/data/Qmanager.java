/*
 * Holds one row of the "qmanagers" table as a mutable bean, with Lombok @Data generating the
 * getters, setters, equals, hashCode and toString. Each column-name constant's string equals the
 * name of a field of this class, so column names map straight onto bean properties. Other fields
 * hold related objects and a connection flag that have no column constant.
 */
package com.valrino.qflex.data;

import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
public class Qmanager implements IModifiable{
    public static final String QMANAGER_ID_COL = "qmanager_id";
    public static final String COMPANY_ID_COL              = "company_id";
    public static final String STATUS_COL                  = "status";
    public static final String QMANAGER_NM_COL             = "qmanager_nm";
    public static final String QMANAGER_ALIAS_COL          = "qmanager_alias";
    public static final String HOST_NM_COL                 = "host_nm";
    public static final String HOST_DATA_ROOT_COL          = "host_data_root";
    public static final String HOST_USER_COL               = "host_user";
    public static final String HOST_PWD_COL                = "host_pwd";
    public static final String CHANNEL_NM_COL              = "channel_nm";
    public static final String PORT_COL                    = "port";
    public static final String COMMAND_SERVER_QNAME_COL    = "command_server_qname";
    public static final String COMMAND_SERVER_REPLY_QUEUE_COL= "command_server_reply_queue";
    public static final String OS_COL                      = "os";
    public static final String OS_VERSION_COL              = "os_version";
    public static final String MQ_VERSION_COL              = "mq_version";
    public static final String MODIFIED_TM_COL             = "modified_tm";
    public static final String MODIFIED_BY_COL             = "modified_by";
    public static final String SSL_KEYSTORE_COL            = "ssl_keystore";
    public static final String SSL_KEYSTORE_PWD_COL        = "ssl_keystore_pwd";
    public static final String SSL_TRUSTSTORE_COL          = "ssl_truststore";
    public static final String SSL_TRUSTSTORE_PWD_COL      = "ssl_truststore_pwd";
    public static final String SSL_CIPHER_SPEC_COL         = "ssl_cipher_spec";
    public static final String SSL_PEER_NM_COL             = "ssl_peer_nm";

    /**
     * Table name to pair with the column constants above.
     */
    public static final String TABLE_NAME = "qmanagers";

    private Long qmanager_id;
    private Long company_id;
    private Integer status;
    private String qmanager_nm;
    private String qmanager_alias;
    private String host_nm;
    private String host_data_root;
    private String host_user;
    private String host_pwd;
    private String channel_nm;
    private Integer port;
    private String command_server_qname;
    private String command_server_reply_queue;
    private String os;
    private String os_version;
    private String mq_version;
    private Long modified_tm;
    private String modified_by;
    private String ssl_keystore;
    private String ssl_keystore_pwd;
    private String ssl_truststore;
    private String ssl_truststore_pwd;
    private String ssl_cipher_spec;
    private String ssl_peer_nm;

    /**
     * Both status codes come from CollectionPolicy, so a queue manager and its collection policy
     * compare by the same values.
     */
    public static final  Integer STARTED_STATUS = CollectionPolicy.STARTED_STATUS;
    public static final Integer STOPPED_STATUS  = CollectionPolicy.STOPPED_STATUS;

    /**
     * A new instance starts with status STARTED_STATUS rather than null, so callers that skip
     * setStatus still get a started record.
     */
    public Qmanager() {
        setStatus( STARTED_STATUS );
    }

    /**
     * Defaults to an immutable empty list, so the getter never returns null; adding to it throws,
     * so callers must assign a new list through the setter.
     */
    private List queues = Collections.emptyList();

    private List channels = Collections.emptyList();

    private CollectionPolicy collectionPolicy;

    private ConfigCollectionPolicy configCollectionPolicy;

    private Channel channel;

    public static final int CONNECTED = 1;
    public static final int NOT_CONNECTED = 0;

    /**
     * A primitive int, so it is never null and starts at NOT_CONNECTED (0) until set to CONNECTED
     * (1).
     */
    private int connectable = NOT_CONNECTED;

    public static final String HOST_NM_PASSIVE_COL = "host_nm_passive";
    public static final String PORT_PASSIVE_COL    = "port_passive";
    public static final String SSH_PORT_COL        = "ssh_port";

    /**
     * Boxed types, so these stay null when no value is set, unlike connectable.
     */
    private String  host_nm_passive;
    private Integer port_passive;
    private Integer ssh_port;

    /**
     * No column constant is declared for these two fields.
     */
    private String mca_user;
    private String mca_password;

}
