-- MariaDB schema of the qflex database: one table per ORM-mapped data class (com.valrino.qflex.data),
-- columns = the class's private Long/Integer/int/Byte/String fields with lowercase names. Times are epoch ms.
-- Lookup tables (filled by data.sql only) have plain BIGINT keys; no foreign keys or unique constraints.

CREATE TABLE IF NOT EXISTS alert_cleanup_policies (
    alert_cleanup_policy_id BIGINT NOT NULL AUTO_INCREMENT,
    application_id BIGINT,
    interval_type_id BIGINT,
    interval_value BIGINT,
    clean_open_alerts INT,
    last_call_tm BIGINT,
    last_call_status VARCHAR(2000),
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (alert_cleanup_policy_id),
    KEY ix_alert_cleanup_policies_application_id (application_id),
    KEY ix_alert_cleanup_policies_interval_type_id (interval_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS alert_status_types (
    alert_status_type_id BIGINT NOT NULL,
    display_seq_no INT,
    description VARCHAR(1000),
    PRIMARY KEY (alert_status_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS alert_types (
    alert_type_id BIGINT NOT NULL,
    display_seq_no INT,
    description VARCHAR(1000),
    PRIMARY KEY (alert_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS application_destinations (
    application_destination_id BIGINT NOT NULL AUTO_INCREMENT,
    application_id BIGINT,
    destination_id BIGINT,
    destination_type_id INT,
    destination_purpose_type_id INT,
    destination_nm VARCHAR(255),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (application_destination_id),
    KEY ix_application_destinations_application_id (application_id),
    KEY ix_application_destinations_destination_id (destination_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS applications (
    application_id BIGINT NOT NULL AUTO_INCREMENT,
    application_type VARCHAR(255),
    application_nm VARCHAR(255),
    description VARCHAR(1000),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    company_id BIGINT,
    PRIMARY KEY (application_id),
    KEY ix_applications_company_id (company_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS channels (
    channel_id BIGINT NOT NULL AUTO_INCREMENT,
    qmanager_id BIGINT,
    channel_nm VARCHAR(255),
    channel_tp INT,
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (channel_id),
    KEY ix_channels_qmanager_id (qmanager_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS collection_policies (
    collection_policy_id BIGINT NOT NULL AUTO_INCREMENT,
    qmanager_id BIGINT,
    interval_type_id BIGINT,
    interval_val BIGINT,
    status INT,
    filter TEXT,
    channel_filter TEXT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (collection_policy_id),
    KEY ix_collection_policies_qmanager_id (qmanager_id),
    KEY ix_collection_policies_interval_type_id (interval_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS companies (
    company_id BIGINT NOT NULL AUTO_INCREMENT,
    company_nm VARCHAR(255),
    serial_no TEXT,
    addr VARCHAR(255),
    city VARCHAR(255),
    state VARCHAR(255),
    zip VARCHAR(255),
    email VARCHAR(255),
    phone VARCHAR(255),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (company_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS config_attribute_types (
    config_attribute_type_id BIGINT NOT NULL,
    config_object_type_id BIGINT,
    display_seq_no INT,
    description VARCHAR(1000),
    mq_attribute_id INT,
    data_type INT,
    immutable CHAR(1),
    required_for_change CHAR(1),
    PRIMARY KEY (config_attribute_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS config_attributes (
    config_attribute_id BIGINT NOT NULL AUTO_INCREMENT,
    config_object_change_id BIGINT,
    config_attribute_type_id BIGINT,
    attribute_val TEXT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (config_attribute_id),
    KEY ix_config_attributes_config_object_change_id (config_object_change_id),
    KEY ix_config_attributes_config_attribute_type_id (config_attribute_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS config_collection_policies (
    config_collection_policy_id BIGINT NOT NULL AUTO_INCREMENT,
    qmanager_id BIGINT,
    interval_type_id BIGINT,
    interval_val BIGINT,
    status INT,
    queue_filter TEXT,
    channel_filter TEXT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (config_collection_policy_id),
    KEY ix_config_collection_policies_qmanager_id (qmanager_id),
    KEY ix_config_collection_policies_interval_type_id (interval_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS config_deploy_policies (
    config_deploy_policy_id BIGINT NOT NULL AUTO_INCREMENT,
    config_object_change_id BIGINT,
    target_qmanager_id BIGINT,
    status INT,
    deploy_tm BIGINT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (config_deploy_policy_id),
    KEY ix_config_deploy_policies_config_object_change_id (config_object_change_id),
    KEY ix_config_deploy_policies_target_qmanager_id (target_qmanager_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS config_object_changes (
    config_object_change_id BIGINT NOT NULL AUTO_INCREMENT,
    config_object_type_id BIGINT,
    config_object_id BIGINT,
    release_num INT,
    revision_num INT,
    changed_tm BIGINT,
    status INT,
    change_nm VARCHAR(255),
    sub_revision_num INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    user_id VARCHAR(255),
    PRIMARY KEY (config_object_change_id),
    KEY ix_config_object_changes_config_object_type_id (config_object_type_id),
    KEY ix_config_object_changes_config_object_id (config_object_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS criticality_types (
    criticality_type_id BIGINT NOT NULL,
    display_seq_no INT,
    description VARCHAR(1000),
    PRIMARY KEY (criticality_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS frequency_types (
    frequency_type_id BIGINT NOT NULL,
    min_interval_type_id BIGINT,
    millis BIGINT,
    display_seq_no INT,
    description VARCHAR(1000),
    PRIMARY KEY (frequency_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS idle_reason_types (
    idle_reason_type_id BIGINT NOT NULL,
    display_seq_no INT,
    description VARCHAR(1000),
    PRIMARY KEY (idle_reason_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS interval_types (
    interval_type_id BIGINT NOT NULL,
    millis BIGINT,
    display_seq_no INT,
    description VARCHAR(1000),
    PRIMARY KEY (interval_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS maintenance_window_policies (
    maintenance_window_id BIGINT NOT NULL AUTO_INCREMENT,
    qmanager_id BIGINT,
    start_policy_id BIGINT,
    end_policy_id BIGINT,
    description VARCHAR(1000),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (maintenance_window_id),
    KEY ix_maintenance_window_policies_qmanager_id (qmanager_id),
    KEY ix_maintenance_window_policies_start_policy_id (start_policy_id),
    KEY ix_maintenance_window_policies_end_policy_id (end_policy_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS message_cleanup_policies (
    message_cleanup_policy_id BIGINT NOT NULL AUTO_INCREMENT,
    company_id BIGINT,
    interval_type_id BIGINT,
    interval_value BIGINT,
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (message_cleanup_policy_id),
    KEY ix_message_cleanup_policies_company_id (company_id),
    KEY ix_message_cleanup_policies_interval_type_id (interval_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS message_purger_policies (
    message_purger_policy_id BIGINT NOT NULL AUTO_INCREMENT,
    queue_id BIGINT,
    interval_type_id BIGINT,
    interval_val BIGINT,
    purger_interval_type_id BIGINT,
    purger_interval_val BIGINT,
    status INT,
    PRIMARY KEY (message_purger_policy_id),
    KEY ix_message_purger_policies_queue_id (queue_id),
    KEY ix_message_purger_policies_interval_type_id (interval_type_id),
    KEY ix_message_purger_policies_purger_interval_type_id (purger_interval_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS message_types (
    message_type_id BIGINT NOT NULL,
    trig_condition_type_id BIGINT,
    display_seq_no INT,
    description VARCHAR(1000),
    PRIMARY KEY (message_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS monitor_templates (
    monitor_template_id BIGINT NOT NULL AUTO_INCREMENT,
    company_id BIGINT,
    monitor_type_id BIGINT,
    trig_condition_type_id BIGINT,
    criticality_type_id BIGINT,
    template_nm VARCHAR(255),
    occurrence_interval INT,
    polling_interval BIGINT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (monitor_template_id),
    KEY ix_monitor_templates_company_id (company_id),
    KEY ix_monitor_templates_monitor_type_id (monitor_type_id),
    KEY ix_monitor_templates_trig_condition_type_id (trig_condition_type_id),
    KEY ix_monitor_templates_criticality_type_id (criticality_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS monitor_types (
    monitor_type_id BIGINT NOT NULL,
    display_seq_no INT,
    description VARCHAR(1000),
    PRIMARY KEY (monitor_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS monitors (
    monitor_id BIGINT NOT NULL AUTO_INCREMENT,
    company_id BIGINT,
    qmanager_id BIGINT,
    monitor_object_id BIGINT,
    monitor_type_id BIGINT,
    trig_condition_type_id BIGINT,
    trig_condition_param BIGINT,
    criticality_type_id BIGINT,
    monitor_nm VARCHAR(255),
    message_text VARCHAR(2000),
    recovery_text VARCHAR(2000),
    occurrence_interval INT,
    polling_interval BIGINT,
    log_file VARCHAR(1024),
    status INT,
    email_list VARCHAR(2000),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (monitor_id),
    KEY ix_monitors_company_id (company_id),
    KEY ix_monitors_qmanager_id (qmanager_id),
    KEY ix_monitors_monitor_object_id (monitor_object_id),
    KEY ix_monitors_monitor_type_id (monitor_type_id),
    KEY ix_monitors_trig_condition_type_id (trig_condition_type_id),
    KEY ix_monitors_criticality_type_id (criticality_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS monitors_alert_types (
    monitors_alert_type_id BIGINT NOT NULL AUTO_INCREMENT,
    monitor_id BIGINT,
    monitor_template_id BIGINT,
    alert_type_id BIGINT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (monitors_alert_type_id),
    KEY ix_monitors_alert_types_monitor_id (monitor_id),
    KEY ix_monitors_alert_types_monitor_template_id (monitor_template_id),
    KEY ix_monitors_alert_types_alert_type_id (alert_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS monitors_polling_policies (
    monitors_polling_policies_id BIGINT NOT NULL AUTO_INCREMENT,
    monitor_id BIGINT,
    polling_policy_id BIGINT,
    monitor_template_id BIGINT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (monitors_polling_policies_id),
    KEY ix_monitors_polling_policies_monitor_id (monitor_id),
    KEY ix_monitors_polling_policies_polling_policy_id (polling_policy_id),
    KEY ix_monitors_polling_policies_monitor_template_id (monitor_template_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS monitors_recovery_actions (
    monitors_recovery_action_id BIGINT NOT NULL AUTO_INCREMENT,
    modified_by VARCHAR(255),
    modified_tm BIGINT,
    monitor_id BIGINT,
    monitor_template_id BIGINT,
    recovery_action_id BIGINT,
    PRIMARY KEY (monitors_recovery_action_id),
    KEY ix_monitors_recovery_actions_monitor_id (monitor_id),
    KEY ix_monitors_recovery_actions_monitor_template_id (monitor_template_id),
    KEY ix_monitors_recovery_actions_recovery_action_id (recovery_action_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS polling_policies (
    polling_policy_id BIGINT NOT NULL AUTO_INCREMENT,
    polling_policy_nm VARCHAR(255),
    company_id BIGINT,
    minutes VARCHAR(255),
    hours VARCHAR(255),
    days_of_week VARCHAR(255),
    days_of_month VARCHAR(255),
    months VARCHAR(255),
    seconds VARCHAR(255),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (polling_policy_id),
    KEY ix_polling_policies_company_id (company_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS principals (
    principal_id BIGINT NOT NULL AUTO_INCREMENT,
    company_id BIGINT,
    principal_nm VARCHAR(255),
    username VARCHAR(255),
    password VARCHAR(255),
    email VARCHAR(255),
    role VARCHAR(8),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (principal_id),
    KEY ix_principals_company_id (company_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS qflex_properties (
    qflex_property_id BIGINT NOT NULL AUTO_INCREMENT,
    company_id BIGINT,
    property_type TINYINT,
    property_nm VARCHAR(255),
    property_val VARCHAR(2000),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (qflex_property_id),
    KEY ix_qflex_properties_company_id (company_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS qmanagers (
    qmanager_id BIGINT NOT NULL AUTO_INCREMENT,
    company_id BIGINT,
    status INT,
    qmanager_nm VARCHAR(255),
    qmanager_alias VARCHAR(255),
    host_nm VARCHAR(255),
    host_data_root VARCHAR(1024),
    host_user VARCHAR(255),
    host_pwd VARCHAR(255),
    channel_nm VARCHAR(255),
    port INT,
    command_server_qname VARCHAR(255),
    command_server_reply_queue VARCHAR(255),
    os VARCHAR(255),
    os_version VARCHAR(255),
    mq_version VARCHAR(255),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    ssl_keystore VARCHAR(1024),
    ssl_keystore_pwd VARCHAR(255),
    ssl_truststore VARCHAR(1024),
    ssl_truststore_pwd VARCHAR(255),
    ssl_cipher_spec VARCHAR(255),
    ssl_peer_nm VARCHAR(255),
    host_nm_passive VARCHAR(255),
    port_passive INT,
    ssh_port INT,
    mca_user VARCHAR(255),
    mca_password VARCHAR(255),
    connectable INT NOT NULL DEFAULT 0,
    PRIMARY KEY (qmanager_id),
    KEY ix_qmanagers_company_id (company_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS queue_stats_idleness (
    queue_stats_idleness_id BIGINT NOT NULL AUTO_INCREMENT,
    qmanager_id BIGINT,
    idle_start_tm BIGINT,
    idle_end_tm BIGINT,
    idle_reason_type_id BIGINT,
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (queue_stats_idleness_id),
    KEY ix_queue_stats_idleness_qmanager_id (qmanager_id),
    KEY ix_queue_stats_idleness_idle_reason_type_id (idle_reason_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS queues (
    queue_id BIGINT NOT NULL AUTO_INCREMENT,
    qmanager_id BIGINT,
    queue_nm VARCHAR(255),
    queue_tp INT,
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (queue_id),
    KEY ix_queues_qmanager_id (qmanager_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS recovery_actions (
    recovery_action_id BIGINT NOT NULL AUTO_INCREMENT,
    action_nm VARCHAR(255),
    command VARCHAR(2000),
    command_args VARCHAR(2000),
    java_class VARCHAR(512),
    modified_by VARCHAR(255),
    modified_tm BIGINT,
    company_id BIGINT,
    recovery_action_type_id BIGINT,
    PRIMARY KEY (recovery_action_id),
    KEY ix_recovery_actions_company_id (company_id),
    KEY ix_recovery_actions_recovery_action_type_id (recovery_action_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS recovery_types (
    recovery_type_id BIGINT NOT NULL,
    trig_condition_type_id BIGINT,
    display_seq_no INT,
    description VARCHAR(1000),
    PRIMARY KEY (recovery_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS report_schedules (
    id BIGINT NOT NULL AUTO_INCREMENT,
    report_id BIGINT,
    polling_policy_id BIGINT,
    email_list VARCHAR(2000),
    PRIMARY KEY (id),
    KEY ix_report_schedules_report_id (report_id),
    KEY ix_report_schedules_polling_policy_id (polling_policy_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS reports (
    report_id BIGINT NOT NULL AUTO_INCREMENT,
    report_type_id BIGINT,
    name VARCHAR(255),
    action VARCHAR(255),
    query_string TEXT,
    comments VARCHAR(2000),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (report_id),
    KEY ix_reports_report_type_id (report_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stat_consumers (
    consumer_id BIGINT NOT NULL AUTO_INCREMENT,
    company_id BIGINT,
    cons_type VARCHAR(32),
    name VARCHAR(255),
    description VARCHAR(1000),
    pattern TEXT,
    config TEXT,
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (consumer_id),
    KEY ix_stat_consumers_company_id (company_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stat_mappers (
    mapper_id BIGINT NOT NULL AUTO_INCREMENT,
    consumer_id BIGINT,
    stat_type VARCHAR(32),
    pattern TEXT,
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (mapper_id),
    KEY ix_stat_mappers_consumer_id (consumer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS topics (
    topic_id BIGINT NOT NULL AUTO_INCREMENT,
    qmanager_id BIGINT,
    topic_nm VARCHAR(255),
    topic_tp INT,
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (topic_id),
    KEY ix_topics_qmanager_id (qmanager_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS trig_condition_types (
    trig_condition_type_id BIGINT NOT NULL,
    monitor_type_id BIGINT,
    trig_condition_type_nm VARCHAR(255),
    requires_param CHAR(1),
    display_seq_no INT,
    description VARCHAR(1000),
    PRIMARY KEY (trig_condition_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_acls (
    wmbi_acl_id BIGINT NOT NULL AUTO_INCREMENT,
    wmbi_broker_id BIGINT,
    wmbi_topic_id BIGINT,
    wmbi_user_id BIGINT,
    publish_ind INT,
    subscribe_ind INT,
    persistent_ind INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (wmbi_acl_id),
    KEY ix_wmbi_acls_wmbi_broker_id (wmbi_broker_id),
    KEY ix_wmbi_acls_wmbi_topic_id (wmbi_topic_id),
    KEY ix_wmbi_acls_wmbi_user_id (wmbi_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_brokers (
    wmbi_broker_id BIGINT NOT NULL AUTO_INCREMENT,
    company_id BIGINT,
    uuid VARCHAR(255),
    broker_nm VARCHAR(255),
    broker_alias VARCHAR(255),
    broker_version VARCHAR(255),
    webadmin_host VARCHAR(255),
    webadmin_port INT,
    webadmin_username VARCHAR(255),
    webadmin_password VARCHAR(255),
    webadmin_ssl INT,
    mqtt_url VARCHAR(1024),
    mqtt_client_id VARCHAR(255),
    mqtt_username VARCHAR(255),
    mqtt_password VARCHAR(255),
    mqtt_qos INT,
    mqtt_ssl INT,
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (wmbi_broker_id),
    KEY ix_wmbi_brokers_company_id (company_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_exec_groups (
    wmbi_exec_group_id BIGINT NOT NULL AUTO_INCREMENT,
    wmbi_broker_id BIGINT,
    uuid VARCHAR(255),
    exec_group_nm VARCHAR(255),
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (wmbi_exec_group_id),
    KEY ix_wmbi_exec_groups_wmbi_broker_id (wmbi_broker_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_flows (
    wmbi_flow_id BIGINT NOT NULL AUTO_INCREMENT,
    wmbi_exec_group_id BIGINT,
    flow_nm VARCHAR(255),
    uuid VARCHAR(255),
    additional_instances INT,
    commit_count INT,
    commit_interval INT,
    coord_transaction_ind INT,
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (wmbi_flow_id),
    KEY ix_wmbi_flows_wmbi_exec_group_id (wmbi_exec_group_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_neighbors (
    wmbi_neighbor_id BIGINT NOT NULL AUTO_INCREMENT,
    wmbi_broker_id BIGINT,
    uuid VARCHAR(255),
    neighbor_nm VARCHAR(255),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (wmbi_neighbor_id),
    KEY ix_wmbi_neighbors_wmbi_broker_id (wmbi_broker_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_nodes (
    wmbi_node_id BIGINT NOT NULL AUTO_INCREMENT,
    wmbi_flow_id BIGINT,
    uuid VARCHAR(255),
    node_nm VARCHAR(255),
    node_tp VARCHAR(255),
    status INT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (wmbi_node_id),
    KEY ix_wmbi_nodes_wmbi_flow_id (wmbi_flow_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_snapshots (
    wmbi_snapshot_id BIGINT NOT NULL AUTO_INCREMENT,
    start_tm BIGINT,
    end_tm BIGINT,
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    wmbi_broker_id BIGINT,
    PRIMARY KEY (wmbi_snapshot_id),
    KEY ix_wmbi_snapshots_wmbi_broker_id (wmbi_broker_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_stats_subscriptions (
    wmbi_stats_subscription_id BIGINT NOT NULL AUTO_INCREMENT,
    wmbi_broker_id BIGINT,
    subscription_object_id BIGINT,
    subscription_object_tp INT,
    status INT,
    node_level VARCHAR(255),
    thread_level VARCHAR(255),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (wmbi_stats_subscription_id),
    KEY ix_wmbi_stats_subscriptions_wmbi_broker_id (wmbi_broker_id),
    KEY ix_wmbi_stats_subscriptions_subscription_object_id (subscription_object_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_subscriptions (
    wmbi_subscription_id BIGINT NOT NULL AUTO_INCREMENT,
    wmbi_broker_id BIGINT,
    wmbi_user_id BIGINT,
    wmbi_topic_id BIGINT,
    client_id VARCHAR(255),
    subscription_point VARCHAR(255),
    filter TEXT,
    persistent_ind INT,
    local_only_ind INT,
    pub_on_req_only_ind INT,
    inform_id_ret_ind INT,
    expiry_tm BIGINT,
    create_tm BIGINT,
    temp_dyno_queue INT,
    client_context VARCHAR(255),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (wmbi_subscription_id),
    KEY ix_wmbi_subscriptions_wmbi_broker_id (wmbi_broker_id),
    KEY ix_wmbi_subscriptions_wmbi_user_id (wmbi_user_id),
    KEY ix_wmbi_subscriptions_wmbi_topic_id (wmbi_topic_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_terminals (
    wmbi_terminal_id BIGINT NOT NULL AUTO_INCREMENT,
    wmbi_node_id BIGINT,
    terminal_nm VARCHAR(255),
    terminal_tp VARCHAR(255),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (wmbi_terminal_id),
    KEY ix_wmbi_terminals_wmbi_node_id (wmbi_node_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_user_types (
    wmbi_user_type_id BIGINT NOT NULL,
    user_type_nm VARCHAR(255),
    PRIMARY KEY (wmbi_user_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wmbi_users (
    wmbi_user_id BIGINT NOT NULL AUTO_INCREMENT,
    wmbi_user_type_id BIGINT,
    username VARCHAR(255),
    modified_tm BIGINT,
    modified_by VARCHAR(255),
    PRIMARY KEY (wmbi_user_id),
    KEY ix_wmbi_users_wmbi_user_type_id (wmbi_user_type_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
