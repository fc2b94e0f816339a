-- Seed rows of the qflex database, loaded once after schema.sql into an empty database.
-- Ids are fixed by Java constants (named per table). Descriptions are message keys (db.<table>.<id>).
-- No company and no user: the install wizard creates company 1 and the admin principal.

-- IntervalType: CreateDefaultQmanagerMonitorsCommand reads id 1 (minute).
INSERT INTO interval_types (interval_type_id, millis, display_seq_no, description) VALUES
(1, 60000, 1, 'db.interval_types.1'),
(2, 3600000, 2, 'db.interval_types.2'),
(3, 86400000, 3, 'db.interval_types.3'),
(4, 604800000, 4, 'db.interval_types.4');

-- CriticalityType.FAILURE_CRITICALITY 1 .. INFO_CRITICALITY 4 (RssCommand: Failures, Problems, Warnings, Infos).
INSERT INTO criticality_types (criticality_type_id, display_seq_no, description) VALUES
(1, 1, 'db.criticality_types.1'),
(2, 2, 'db.criticality_types.2'),
(3, 3, 'db.criticality_types.3'),
(4, 4, 'db.criticality_types.4');

-- AlertStatusEnum NEW 5, ASSIGNED 10, RESOLVED 15.
INSERT INTO alert_status_types (alert_status_type_id, display_seq_no, description) VALUES
(5, 1, 'db.alert_status_types.5'),
(10, 2, 'db.alert_status_types.10'),
(15, 3, 'db.alert_status_types.15');

-- AlertType SMTP 3, SNMP 4, RSS 5 (alertTypeClasses.properties maps them to SmtpAlertType, SnmpAlertType,
-- RssAlertType). LOG 2 has no implementation class and is not offered.
INSERT INTO alert_types (alert_type_id, display_seq_no, description) VALUES
(3, 1, 'db.alert_types.3'),
(4, 2, 'db.alert_types.4'),
(5, 3, 'db.alert_types.5');

-- MonitorTypeEnum: 1 queue, 2 qmanager, 3 channel, 4 QoS, 5 broker, 6 flow, 7 topic.
INSERT INTO monitor_types (monitor_type_id, display_seq_no, description) VALUES
(1, 1, 'db.monitor_types.1'),
(2, 2, 'db.monitor_types.2'),
(3, 3, 'db.monitor_types.3'),
(4, 4, 'db.monitor_types.4'),
(5, 5, 'db.monitor_types.5'),
(6, 6, 'db.monitor_types.6'),
(7, 7, 'db.monitor_types.7');

-- QueueStatsIdleness.REASON_COLLECTION_DISABLED 1, REASON_NO_CONNECTION 2.
INSERT INTO idle_reason_types (idle_reason_type_id, display_seq_no, description) VALUES
(1, 1, 'db.idle_reason_types.1'),
(2, 2, 'db.idle_reason_types.2');

-- Trigger conditions, one per class in business/commands/alerts/triggers; conditionTriggerClasses.properties
-- maps each id to its class. Fixed by TrigConditionType: 4, 9, 10, 16, 30, 33, 63; MonitorValidationCommand
-- treats 30..33 as the percentage triggers. Ids and classes:
--   1 QueueFullTrigger
--   2 QueueEmptyTrigger
--   3 QueueDepthLessThanTrigger
--   4 QueueDepthGreaterThanTrigger
--   5 QueueDepthLessThanEqualsTrigger
--   6 QueueDepthGreaterThanEqualsTrigger
--   7 GetDisabledTrigger
--   8 PutDisabledTrigger
--   9 CommandServerDownTrigger
--   10 QmanagerNotAvailableTrigger
--   11 ChannelIsRunningTrigger
--   12 ChannelIsStoppedTrigger
--   13 ChannelIsRetryingTrigger
--   14 ChannelIsInactiveTrigger
--   15 ChannelIsBindingTrigger
--   16 ChannelIsNotRunningTrigger
--   17 ChannelIsStartingTrigger
--   18 ChannelIsInitializingTrigger
--   19 ChannelIsRequestingTrigger
--   20 ChannelIsPausedTrigger
--   21 ChannelIsIndoubtTrigger
--   22 ChannelHungInBindingTrigger
--   23 ChannelHungInRunningTrigger
--   24 InputCountGreaterThanTrigger
--   25 InputCountLessThanTrigger
--   26 InputCountGreaterThanEqualsTrigger
--   27 InputCountLessThanEqualsTrigger
--   28 OutputCountGreaterThanTrigger
--   29 OutputCountLessThanTrigger
--   30 QueueDepthLessThanPercentageTrigger
--   31 QueueDepthGreaterThanPercentageTrigger
--   32 QueueDepthLessThanEqualsPercentageTrigger
--   33 QueueDepthGreaterThanEqualsPercentageTrigger
--   34 OutputCountGreaterThanEqualsTrigger
--   35 OutputCountLessThanEqualsTrigger
--   36 QueueMessageTimeGreaterThanTrigger
--   37 StaleMessageTrigger
--   38 StaleMessageFilteredByPriorityTrigger
--   40 EnqueueRateGreaterThanTrigger
--   41 EnqueueRateLessThanTrigger
--   42 DequeueRateGreaterThanTrigger
--   43 DequeueRateLessThanTrigger
--   50 ChannelBytesSentGreaterThanTrigger
--   51 ChannelBytesSentLessThanTrigger
--   52 ChannelBytesReceivedGreaterThanTrigger
--   53 ChannelBytesReceivedLessThanTrigger
--   54 ChannelConnectionCountEqualsTrigger
--   55 ChannelConnectionCountGreaterThanTrigger
--   56 ChannelConnectionCountLessThanTrigger
--   60 QmanagerTcpConnectionsEqualsTrigger
--   61 QmanagerTcpConnectionsGreaterThanTrigger
--   62 QmanagerTcpConnectionsLessThanTrigger
--   63 QmanagerNewFdcFileTrigger
--   64 QmanagerMqErrorCodeTrigger
--   70 BrokerDownTrigger (broker monitors)
--   71 FlowAggregateTimeoutTrigger, 72 FlowBackedOutTrigger, 73 FlowHasMqErrorsTrigger, 74 FlowHasMsgErrorsTrigger (flow monitors)
INSERT INTO trig_condition_types (trig_condition_type_id, monitor_type_id, trig_condition_type_nm, requires_param, display_seq_no, description) VALUES
(1, 1, 'Queue full', 'N', 1, 'db.trig_condition_types.1'),
(2, 1, 'Queue empty', 'N', 2, 'db.trig_condition_types.2'),
(3, 1, 'Queue depth less than', 'Y', 3, 'db.trig_condition_types.3'),
(4, 1, 'Queue depth greater than', 'Y', 4, 'db.trig_condition_types.4'),
(5, 1, 'Queue depth less than or equal to', 'Y', 5, 'db.trig_condition_types.5'),
(6, 1, 'Queue depth greater than or equal to', 'Y', 6, 'db.trig_condition_types.6'),
(7, 1, 'Get disabled', 'N', 7, 'db.trig_condition_types.7'),
(8, 1, 'Put disabled', 'N', 8, 'db.trig_condition_types.8'),
(9, 2, 'Command server down', 'N', 1, 'db.trig_condition_types.9'),
(10, 2, 'Queue manager not available', 'N', 2, 'db.trig_condition_types.10'),
(11, 3, 'Channel running', 'N', 1, 'db.trig_condition_types.11'),
(12, 3, 'Channel stopped', 'N', 2, 'db.trig_condition_types.12'),
(13, 3, 'Channel retrying', 'N', 3, 'db.trig_condition_types.13'),
(14, 3, 'Channel inactive', 'N', 4, 'db.trig_condition_types.14'),
(15, 3, 'Channel binding', 'N', 5, 'db.trig_condition_types.15'),
(16, 3, 'Channel not running', 'N', 6, 'db.trig_condition_types.16'),
(17, 3, 'Channel starting', 'N', 7, 'db.trig_condition_types.17'),
(18, 3, 'Channel initializing', 'N', 8, 'db.trig_condition_types.18'),
(19, 3, 'Channel requesting', 'N', 9, 'db.trig_condition_types.19'),
(20, 3, 'Channel paused', 'N', 10, 'db.trig_condition_types.20'),
(21, 3, 'Channel in doubt', 'N', 11, 'db.trig_condition_types.21'),
(22, 3, 'Channel hung in binding', 'N', 12, 'db.trig_condition_types.22'),
(23, 3, 'Channel hung in running', 'N', 13, 'db.trig_condition_types.23'),
(24, 1, 'Open input count greater than', 'Y', 9, 'db.trig_condition_types.24'),
(25, 1, 'Open input count less than', 'Y', 10, 'db.trig_condition_types.25'),
(26, 1, 'Open input count greater than or equal to', 'Y', 11, 'db.trig_condition_types.26'),
(27, 1, 'Open input count less than or equal to', 'Y', 12, 'db.trig_condition_types.27'),
(28, 1, 'Open output count greater than', 'Y', 13, 'db.trig_condition_types.28'),
(29, 1, 'Open output count less than', 'Y', 14, 'db.trig_condition_types.29'),
(30, 1, 'Queue depth less than percentage', 'Y', 15, 'db.trig_condition_types.30'),
(31, 1, 'Queue depth greater than percentage', 'Y', 16, 'db.trig_condition_types.31'),
(32, 1, 'Queue depth less than or equal to percentage', 'Y', 17, 'db.trig_condition_types.32'),
(33, 1, 'Queue depth greater than or equal to percentage', 'Y', 18, 'db.trig_condition_types.33'),
(34, 1, 'Open output count greater than or equal to', 'Y', 19, 'db.trig_condition_types.34'),
(35, 1, 'Open output count less than or equal to', 'Y', 20, 'db.trig_condition_types.35'),
(36, 1, 'Oldest message age greater than', 'Y', 21, 'db.trig_condition_types.36'),
(37, 1, 'Stale messages', 'Y', 22, 'db.trig_condition_types.37'),
(38, 1, 'Stale messages by priority', 'Y', 23, 'db.trig_condition_types.38'),
(40, 4, 'Enqueue rate greater than', 'Y', 1, 'db.trig_condition_types.40'),
(41, 4, 'Enqueue rate less than', 'Y', 2, 'db.trig_condition_types.41'),
(42, 4, 'Dequeue rate greater than', 'Y', 3, 'db.trig_condition_types.42'),
(43, 4, 'Dequeue rate less than', 'Y', 4, 'db.trig_condition_types.43'),
(50, 3, 'Channel bytes sent greater than', 'Y', 14, 'db.trig_condition_types.50'),
(51, 3, 'Channel bytes sent less than', 'Y', 15, 'db.trig_condition_types.51'),
(52, 3, 'Channel bytes received greater than', 'Y', 16, 'db.trig_condition_types.52'),
(53, 3, 'Channel bytes received less than', 'Y', 17, 'db.trig_condition_types.53'),
(54, 3, 'Channel connection count equal to', 'Y', 18, 'db.trig_condition_types.54'),
(55, 3, 'Channel connection count greater than', 'Y', 19, 'db.trig_condition_types.55'),
(56, 3, 'Channel connection count less than', 'Y', 20, 'db.trig_condition_types.56'),
(60, 2, 'Queue manager TCP connections equal to', 'Y', 3, 'db.trig_condition_types.60'),
(61, 2, 'Queue manager TCP connections greater than', 'Y', 4, 'db.trig_condition_types.61'),
(62, 2, 'Queue manager TCP connections less than', 'Y', 5, 'db.trig_condition_types.62'),
(63, 2, 'New FDC file', 'N', 6, 'db.trig_condition_types.63'),
(64, 2, 'MQ error code', 'Y', 7, 'db.trig_condition_types.64'),
(70, 5, 'Broker down', 'N', 1, 'db.trig_condition_types.70'),
(71, 6, 'Flow aggregation timeouts', 'N', 1, 'db.trig_condition_types.71'),
(72, 6, 'Flow backed out messages', 'N', 2, 'db.trig_condition_types.72'),
(73, 6, 'Flow has MQ errors', 'N', 3, 'db.trig_condition_types.73'),
(74, 6, 'Flow has message errors', 'N', 4, 'db.trig_condition_types.74');

-- Configuration attributes watched by cflex, per ConfigObjectChange type (1 queue, 2 qmanager, 3 channel).
-- mq_attribute_id = PCF id (MQConstants), data_type = java.sql.Types (4 INTEGER, 12 VARCHAR). Queues and channels
-- need their alteration date and time (2027, 2028, immutable): the collection reads them to tell a changed object.
INSERT INTO config_attribute_types (config_attribute_type_id, config_object_type_id, display_seq_no, description, mq_attribute_id, data_type, immutable, required_for_change) VALUES
(101, 1, 1, 'db.config_attribute_types.101', 2016, 12, 'Y', 'Y'),
(102, 1, 2, 'db.config_attribute_types.102', 20, 4, 'Y', 'Y'),
(103, 1, 3, 'db.config_attribute_types.103', 2013, 12, 'N', 'N'),
(104, 1, 4, 'db.config_attribute_types.104', 15, 4, 'N', 'N'),
(105, 1, 5, 'db.config_attribute_types.105', 9, 4, 'N', 'N'),
(106, 1, 6, 'db.config_attribute_types.106', 10, 4, 'N', 'N'),
(107, 1, 7, 'db.config_attribute_types.107', 5, 4, 'N', 'N'),
(108, 1, 8, 'db.config_attribute_types.108', 13, 4, 'N', 'N'),
(109, 1, 9, 'db.config_attribute_types.109', 2027, 12, 'Y', 'N'),
(110, 1, 10, 'db.config_attribute_types.110', 2028, 12, 'Y', 'N'),
(201, 2, 1, 'db.config_attribute_types.201', 2015, 12, 'Y', 'N'),
(202, 2, 2, 'db.config_attribute_types.202', 2014, 12, 'N', 'N'),
(203, 2, 3, 'db.config_attribute_types.203', 2006, 12, 'N', 'N'),
(204, 2, 4, 'db.config_attribute_types.204', 11, 4, 'N', 'N'),
(301, 3, 1, 'db.config_attribute_types.301', 3501, 12, 'Y', 'Y'),
(302, 3, 2, 'db.config_attribute_types.302', 1511, 4, 'Y', 'Y'),
(303, 3, 3, 'db.config_attribute_types.303', 3502, 12, 'N', 'N'),
(304, 3, 4, 'db.config_attribute_types.304', 3506, 12, 'N', 'N'),
(305, 3, 5, 'db.config_attribute_types.305', 3505, 12, 'N', 'N'),
(306, 3, 6, 'db.config_attribute_types.306', 2027, 12, 'Y', 'N'),
(307, 3, 7, 'db.config_attribute_types.307', 2028, 12, 'Y', 'N');

-- Settings read at first start (property_nm = QflexProperty key, id = its number). LDAP (50) is off; its other
-- settings (51-61) are inserted by UpdateLdapPropertiesCommand when first saved.
INSERT INTO qflex_properties (qflex_property_id, company_id, property_type, property_nm, property_val) VALUES
(1, 1, 1, 'db.qflex_properties.1', '127.0.0.1'),
(2, 1, 1, 'db.qflex_properties.2', '162'),
(3, 1, 1, 'db.qflex_properties.3', '1.3.6.1.4.1.0'),
(4, 1, 1, 'db.qflex_properties.4', 'public'),
(5, 1, 1, 'db.qflex_properties.5', '1'),
(6, 1, 1, 'db.qflex_properties.6', '1500'),
(7, 1, 1, 'db.qflex_properties.7', '6'),
(8, 1, 1, 'db.qflex_properties.8', '1'),
(9, 1, 1, 'db.qflex_properties.9', '1'),
(14, 1, 2, 'db.qflex_properties.14', 'qflex@localhost'),
(15, 1, 2, 'db.qflex_properties.15', 'localhost'),
(16, 1, 2, 'db.qflex_properties.16', 'admin@localhost'),
(17, 1, 2, 'db.qflex_properties.17', 'false'),
(18, 1, 2, 'db.qflex_properties.18', ''),
(19, 1, 2, 'db.qflex_properties.19', ''),
(30, 1, 3, 'db.qflex_properties.30', 'admin@localhost'),
(31, 1, 3, 'db.qflex_properties.31', ''),
(32, 1, 3, 'db.qflex_properties.32', ''),
(33, 1, 3, 'db.qflex_properties.33', ''),
(34, 1, 3, 'db.qflex_properties.34', '10'),
(35, 1, 3, 'db.qflex_properties.35', '90'),
(37, 1, 3, 'db.qflex_properties.37', 'true'),
(38, 1, 3, 'db.qflex_properties.38', 'false'),
(40, 1, 3, 'db.qflex_properties.40', '3'),
(41, 1, 3, 'db.qflex_properties.41', '3'),
(42, 1, 3, 'db.qflex_properties.42', '3'),
(43, 1, 3, 'db.qflex_properties.43', '3'),
(50, 1, 4, 'db.qflex_properties.50', 'false');

-- Message cleanup: once a day, company 1's captured messages older than the retention setting (43) are dropped.
INSERT INTO message_cleanup_policies (message_cleanup_policy_id, company_id, interval_type_id, interval_value, status) VALUES
(1, 1, 3, 1, 1);

-- Recovery actions with ids up to 50 are built in: DeleteRecoveryActionsCommand never deletes them, so the ids of
-- the actions users add start above. The one built in stops the monitor whose alert it recovers.
INSERT INTO recovery_actions (recovery_action_id, action_nm, java_class, company_id, recovery_action_type_id) VALUES
(1, 'Stop monitor', 'com.valrino.qflex.business.commands.alerts.recovery.StopMonitorRecoveryAction', 1, 2);
ALTER TABLE recovery_actions AUTO_INCREMENT = 51;
