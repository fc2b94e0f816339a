/*
 * Runs one polling cycle for a monitor. It loads the monitor and its queue manager and does
 * nothing while a maintenance window is active. Otherwise it resolves the watched object and the
 * trigger and criticality types, then asks the trigger whether its condition holds. When it holds,
 * the last open alert gets fresh text or a new alert is built and stored; notifications follow the
 * skip-first setting and the occurrence period, and recovery actions run. When it clears, the open
 * alert is marked resolved and persisted, the monitor's open alerts are closed, and recovery
 * notifications go out unless disabled.
 */
package com.valrino.qflex.business.commands.jobs;

import com.valrino.qflex.business.commands.alerts.recovery.IRecoveryAction;
import com.valrino.qflex.business.commands.alerts.recovery.ShellScriptRecoveryAction;
import com.valrino.qflex.business.commands.alerts.recovery.SshCommandRecoveryAction;
import com.valrino.qflex.business.commands.alerts.recovery.StopMonitorRecoveryAction;
import com.valrino.qflex.business.commands.alerts.triggers.ConditionTrigger;
import com.valrino.qflex.business.commands.alerts.triggers.ConditionTriggerFactory;
import com.valrino.qflex.business.commands.alerts.types.AlertType;
import com.valrino.qflex.business.commands.alerts.types.AlertTypeFactory;
import com.valrino.qflex.business.commands.jobs.transferobjects.AlertJobTO;
import com.valrino.qflex.business.commands.monitors.AbstractMonitorCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MaintenanceWindowDAO;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.PollingPolicyDAO;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.MaintenanceWindow;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsAlertType;
import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.data.enums.RecoveryActionTypeEnum;
import com.valrino.qflex.service.expression.ExpressionService;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.enums.AlertStatusEnum;
import com.valrino.qflex.statistics.service.AlertService;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.SpringUtil;
import com.valrino.wbi.business.commands.execgroups.ViewExecGroupCommand;
import com.valrino.wbi.business.commands.execgroups.transferobjects.ViewExecGroupTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.ssh.SshException;
import org.valrino.api.ssh.SshManager;
import org.quartz.CronExpression;

/**
 * Job command that evaluates a monitor's trigger and raises or resolves its alert.
 */
public class AdvancedAlertJobCommand extends AbstractMonitorCommand {

	/**
	 * Supplies the monitor id, the Quartz context whose job data map is shared with the trigger,
	 * and the scheduler service handed to stop-monitor recovery actions.
	 */
	private AlertJobTO to;

	/**
	 * DAOs and services are fetched from DaoFactory once, when the command is constructed.
	 */
	private MaintenanceWindowDAO maintenanceWindowDao = DaoFactory.getMaintenanceWindowDao();

	private MonitorDAO monitorDao = DaoFactory.getMonitorDao();

	private PollingPolicyDAO pollingPolicyDao = DaoFactory.getPollingPolicyDao();

	private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();

	private AlertService alertService = DaoFactory.getAlertService();

	private ExpressionService expressionService = DaoFactory.getExpressionService();

	public AdvancedAlertJobCommand(AlertJobTO to) {
		this.to = to;
	}

	/**
	 * Executes the monitor. Creates or updates alerts and <br/>
	 * also creates or updates corresponding database records of alerts.
	 */
	@Override
	public void execute() throws CommandException {

		// The monitor's queue manager id, trigger type, criticality and intervals drive every step
		// below.
		Monitor monitor = monitorDao.findByPK(to.getMonitor_id());

		Qmanager qmanager = qmanagerDao.findByPK(monitor.getQmanager_id());

		// TODO: check if it is correct to use exclusively system time. Note, that the remote host
		// can be on other time-zone.
		boolean inMaintenanceWindow = checkIfMaintenanceWindowIsActiveCurrently(qmanager);

		// do not perform any actions under maintenance
		if (inMaintenanceWindow) {
			// Under maintenance the open alert is left as it is, and no notification or recovery
			// action runs.
			return;
		}

		// For a flow monitor this object is a WmbiFlow, which populateMonitorObject fills with its
		// execution group.
		Object monitorObject = findMonitorObject(monitor);

		populateMonitorObject(monitor, monitorObject);

		// Attaching the queue manager and object lets the trigger and expression service reach
		// them through the monitor alone.
		monitor.setQmanager(qmanager);
		monitor.setMonitorObject(monitorObject);

		// TODO cache should be used
		TrigConditionType trigType = (TrigConditionType) TypeRecordFactory.getInstance().getType(
		        monitor.getTrig_condition_type_id(), TrigConditionType.class);

		CriticalityType critType = (CriticalityType) TypeRecordFactory.getInstance().getType(
		        monitor.getCriticality_type_id(), CriticalityType.class);

		// The trigger implementation is chosen by the trigger condition type id.
		ConditionTrigger trigger = ConditionTriggerFactory.getInstance().getTrigger(
		        trigType.getTrig_condition_type_id());

		monitor.setTrigConditionType(trigType);
		monitor.setCriticalityType(critType);

		// Each entry names one alert type (notification channel) that notifyAllAlertTypes will
		// call.
		List<MonitorsAlertType> alertTypes = monitorDao.findMonitorsAlertTypesByMonitor(monitor.getMonitor_id());

		// shared map used for communication between trigger and expression service
		Map<String, Object> sharedData = to.getContext().getJobDetail().getJobDataMap().getWrappedMap();

		// At most one open alert is taken, scoped by the queue manager's company id; its presence
		// selects the update path over the create path.
		Optional<Alert> lastOpenAlertOpt = alertService.findLastOpenAlertByMonitor(qmanager.getCompany_id(),
		        monitor.getMonitor_id());

		// TODO: check if it is correct to use exclusively system time. Note, that the remote host
		// can be on other time-zone.
		long currentTime = System.currentTimeMillis();
		// One twentieth of the polling interval in milliseconds; a 5 minute interval gives 300000
		// / 20 = 15000 ms. Adding it to the current time lets a poll that runs slightly early
		// still count as having reached the next boundary.
		long bias = monitor.getPolling_interval() * 60000L / 20L;
		if (trigger.check(monitor, sharedData)) {

			QflexLoggerFactory.MONITOR_LOGGER.debug("[QM:{}] Trigger fired for monitor: {}",
			        qmanager.getQmanager_nm(), monitor.getMonitor_nm());

			// Admin properties are re-read on every firing, so a changed setting applies from the
			// next poll.
			Properties props = qflexPropertyDao.findPropertiesByType(QflexProperty.ADMIN_TYPE);

			// A missing key counts as false, so the first notification is sent.
			boolean skipFirstNotification = Boolean.parseBoolean(props.getProperty(
			        QflexProperty.SKIP_FIRST_NOTIFICATION_KEY, "false"));

			if (lastOpenAlertOpt.isPresent()) {
				Alert lastOpenAlert = lastOpenAlertOpt.get();
				QflexLoggerFactory.MONITOR_LOGGER.debug("Found last open alert started at {}", SimpleDateFormat
				        .getInstance().format(new Date(lastOpenAlert.getOccurrence_start_tm().longValue())));
				// Text is re-evaluated with the current shared data, so notifications carry the
				// latest values rather than those from when the alert opened.
				String alertText = expressionService.getText(monitor, monitor.getMessage_text(), sharedData,
				        lastOpenAlert);
				lastOpenAlert.setAlert_text(alertText);
				if (skipFirstNotification) {
					// With skip-first on, notify only once the alert's age plus bias exceeds one
					// polling interval. With polling 5 minutes, bias 15000 and start 0, the next
					// poll at 300000 gives 315000 > 300000 and notifies; a poll at 280000 gives
					// 295000 and waits.
					if ((currentTime + bias - lastOpenAlert.getOccurrence_start_tm()) > monitor.getPolling_interval() * 60000L) {
						sendNotifications(monitor, lastOpenAlert, alertTypes, currentTime, bias);
					}
				} else {
					sendNotifications(monitor, lastOpenAlert, alertTypes, currentTime, bias);
				}

				// Recovery actions run on every firing poll while the alert stays open, not just
				// once.
				processRecoveryAction(qmanager, monitor, lastOpenAlert, alertTypes);
			}
			// no alert or closed found
			else {

				QflexLoggerFactory.MONITOR_LOGGER.debug("Not found old alert. Creating new one");

				// The new alert starts at the current time with status NEW.
				Alert newAlert = createAlert(monitor, sharedData, currentTime);

				// With skip-first on, nothing is sent now; the next firing poll finds this alert
				// open and applies the age check above.
				if (!skipFirstNotification) {
					sendNotifications(monitor, newAlert, alertTypes, currentTime, bias);
				}

				// A failed persist must not prevent
				// recovery actions or swallow the notification we just sent;
				// the alert will be persisted on the next polling cycle.
				try {
					alertService.put(newAlert);
				} catch (RuntimeException e) {
					QflexLoggerFactory.MONITOR_LOGGER.error(
					        "Failed to persist new alert for monitor {} - notification was still sent",
					        monitor.getMonitor_nm(), e);
				}

				processRecoveryAction(qmanager, monitor, newAlert, alertTypes);

			}
		} else { // if(!trig)

			// Reads the queue manager through the monitor, where it was attached earlier.
			QflexLoggerFactory.MONITOR_LOGGER.debug("[QM:{}] Trigger cleared for monitor: {}", monitor
			        .getQmanager().getQmanager_nm(), monitor.getMonitor_nm());

			if (lastOpenAlertOpt.isPresent()) {

				Alert lastOpenAlert = lastOpenAlertOpt.get();
				// A separate Alert carrying only the key fields; the changed fields are copied
				// into it before the update, so only they are sent.
				Alert update = new Alert().setCompanyId(lastOpenAlert.getCompanyId()).setAlert_id(
				        lastOpenAlert.getAlert_id());

				// set closed - resolved state
				lastOpenAlert.setAlert_status_type_id(AlertStatusEnum.RESOLVED.value())
				        .setOccurrence_end_tm(currentTime);

				// The id is compared with the two availability trigger constants below.
				long trigConditionTypeId = trigType.getTrig_condition_type_id();

				// Evaluated after the alert is set RESOLVED with its end time, so expressions see
				// the resolved state.
				String alertName = expressionService.getText(monitor, monitor.getMonitor_nm(), sharedData, lastOpenAlert);

				if (trigConditionTypeId == TrigConditionType.COMMAND_SERVER_DOWN_TRIGGER.longValue()
				        || trigConditionTypeId == TrigConditionType.QMANAGER_NOT_AVAILABLE_TRIGGER.longValue()) {

					// Availability alerts drop to INFO and become, for example, "QM1 recovered.";
					// other monitors become, for example, "Monitor (Depth) resolved.".
					lastOpenAlert.setCriticality_type_id(CriticalityType.INFO_CRITICALITY).setAlert_nm(
					        String.format("%s recovered.", alertName));
				} else {
					lastOpenAlert.setAlert_nm(String.format("Monitor (%s) resolved.", alertName));
				}

				// Evaluated after the name and criticality change, so message expressions see the
				// final resolved fields.
				String clearText = expressionService.getText(monitor, monitor.getMessage_text(), sharedData,
				        lastOpenAlert);
				lastOpenAlert.setAlert_text(clearText);

				update.setAlert_text(lastOpenAlert.getAlert_text()).setAlert_nm(lastOpenAlert.getAlert_nm())
				        .setCriticality_type_id(lastOpenAlert.getCriticality_type_id()).setAlert_status_type_id(
				                lastOpenAlert.getAlert_status_type_id()).setOccurrence_end_tm(
				                lastOpenAlert.getOccurrence_end_tm());

				// A failed persist must not prevent the "resolved" recovery
				// notification below - otherwise the user is never told an
				// alert has cleared. The resolution is naturally re-attempted
				// on the next poll because the alert stays OPEN in the DB.
				try {
					alertService.update(update);
					// Runs only if the update succeeded, since both share one try; it closes any
					// other open alerts of the monitor with the same end time.
					alertService.closeAllOpenAlertsByMonitor(monitor.getCompany_id(), monitor.getMonitor_id(),
					        currentTime);
				} catch (RuntimeException e) {
					QflexLoggerFactory.MONITOR_LOGGER.error(
					        "Failed to persist alert resolution for monitor {} - recovery notification will still be sent",
					        monitor.getMonitor_nm(), e);
				}

				// Stays true when the key is missing or the property read fails, so recovery
				// notifications default to on.
				boolean enableRecoveryNotification = true;
				try {
					Properties props = qflexPropertyDao.findPropertiesByType(QflexProperty.ADMIN_TYPE);
					enableRecoveryNotification = Boolean.parseBoolean(props.getProperty(
					        QflexProperty.NOTIFY_WITH_RECOVERY_KEY, "true"));
				} catch (CommandException e) {
					QflexLoggerFactory.MONITOR_LOGGER.error(
					        "Failed to read recovery-notification setting for monitor {}; defaulting to enabled",
					        monitor.getMonitor_nm(), e);
				}

				if (enableRecoveryNotification) {
					// Sent to every alert type at once, without the occurrence-period check used
					// while the alert fires.
					notifyAllAlertTypes(monitor, lastOpenAlert, alertTypes);
				}
			}
		}

	}

	/**
	 * Loads additional monitor data related to the specified monitor. Data can not be<br/>
	 * loaded more specifically since each monitor should be able to access<br/>
	 * related data.
	 * 
	 * @param monitor
	 * @param monitorObject
	 * @throws CommandException
	 */
	@SuppressWarnings("unchecked")
	public void populateMonitorObject(Monitor monitor, Object monitorObject) throws CommandException {

		// Only flow monitors get extra data; other monitor types leave the object untouched.
		MonitorTypeEnum monitorType = MonitorTypeEnum.getEnum(monitor.getMonitor_type_id());

		if (MonitorTypeEnum.FLOW_MONITOR.equals(monitorType)) {

			WmbiFlow flow = (WmbiFlow) monitorObject;
			// A null flow is skipped, so the flow keeps no execution group.
			if (flow != null) {
				ViewExecGroupTO to = new ViewExecGroupTO();
				to.setWmbi_exec_group_id(flow.getWmbi_exec_group_id());

				ViewExecGroupCommand cmd = new ViewExecGroupCommand(to);
				// The result of run() is cast through Object back to ViewExecGroupCommand, whose
				// transfer object then carries the loaded execution group.
				cmd = (ViewExecGroupCommand) (Object) cmd.run();

				flow.setExecGroup(cmd.getTo().getExecGroup());
			}
		}
	}

	/**
	 * creates a new alert
	 * 
	 * @param monitor
	 * @param sharedData
	 * @param timeMills
	 */
	protected Alert createAlert(Monitor monitor, Map<String, Object> sharedData, long timeMills) {

		// Start time, status NEW and criticality, company, queue manager, object and type ids are
		// all copied from the monitor before the text is evaluated.
		Alert alert = new Alert().setOccurrence_start_tm(timeMills).setMonitor_id(monitor.getMonitor_id())
		        .setAlert_status_type_id(AlertStatusEnum.NEW.value()).setCriticality_type_id(
		                monitor.getCriticality_type_id()).setCompanyId(monitor.getCompany_id()).setQmanager_id(
		                monitor.getQmanager_id()).setMonitor_object_id(monitor.getMonitor_object_id()).setMonitor_type_id(
		                monitor.getMonitor_type_id());

		// The alert is passed to the expression service so expressions can read the fields set
		// above; the name is set before the message text is evaluated.
		alert.setAlert_nm(expressionService.getText(monitor, monitor.getMonitor_nm(), sharedData, alert));
		alert.setAlert_text(expressionService.getText(monitor, monitor.getMessage_text(), sharedData, alert));

		return alert;
	}

	/**
	 * sends all notifications for alert type, associated with to the monitor
	 * 
	 * @param monitor
	 * @param lastOpenAlert
	 * @param alertTypes
	 * @param currentTime
	 * @param bias
	 */
	protected void sendNotifications(Monitor monitor, Alert lastOpenAlert, List<MonitorsAlertType> alertTypes,
	        long currentTime, long bias) {
		// A null or empty list sends nothing.
		if (alertTypes != null && !alertTypes.isEmpty()) {
			// notify on every call when occurrence interval is zero or one
			if ((monitor.getOccurrence_interval().intValue() == 0) || (monitor.getOccurrence_interval().intValue() == 1)) {
				// An occurrence interval of 0 or 1 sends on every call, with no period check.
				notifyAllAlertTypes(monitor, lastOpenAlert, alertTypes);
			} else {
				// The occurrence interval is in minutes; 15 gives 900000 ms.
				long occurrencePeriod = monitor.getOccurrence_interval().intValue()
				        * 60000L;
				QflexLoggerFactory.MONITOR_LOGGER.debug("OccurrencePeriod: {} msec", occurrencePeriod);

				// find last notification time
				long alertLifeTimeMs = currentTime + bias - lastOpenAlert.getOccurrence_start_tm();
				// Counts whole periods elapsed; the last boundary is the start plus that many
				// periods. Right after creation the lifetime is just the bias, the count is 0 and
				// the boundary is the start, so bias < polling interval and it notifies. A poll at
				// 20 minutes gives 1215000 / 900000 = 1 and boundary 900000, then 1215000 - 900000
				// = 315000 >= 300000, so no notification.
				long totalNotificationSent = alertLifeTimeMs / occurrencePeriod;
				long lastNotificationTime = lastOpenAlert.getOccurrence_start_tm()
				        + (totalNotificationSent * occurrencePeriod);

				QflexLoggerFactory.MONITOR_LOGGER.debug("Alert lifetime: {} msec", alertLifeTimeMs);
				QflexLoggerFactory.MONITOR_LOGGER.debug("Notifications sent: {}", totalNotificationSent);
				QflexLoggerFactory.MONITOR_LOGGER.debug("Last notification in: {} msec ago", (alertLifeTimeMs
				        / occurrencePeriod) * occurrencePeriod);
				QflexLoggerFactory.MONITOR_LOGGER.debug("Last notification time: {} msec ({})", lastNotificationTime,
				        SimpleDateFormat.getInstance().format(new Date(lastNotificationTime)));
				QflexLoggerFactory.MONITOR_LOGGER.debug("Polling interval: {} msec", monitor.getPolling_interval()
				        * 60000L);

				// check if notification is scheduled
				QflexLoggerFactory.MONITOR_LOGGER
				        .debug(
				                "Check: (currentTime + bias - lastNotificationTime) <  (monitor.getPolling_interval() * TriggerUtils.MILLISECONDS_IN_MINUTE) : {}  < {}",
				                (currentTime + bias - lastNotificationTime),
				                (monitor.getPolling_interval() * 60000L));
				QflexLoggerFactory.MONITOR_LOGGER.debug("({} + {} - {}) < ({} * {})", currentTime, bias,
				        lastNotificationTime, monitor.getPolling_interval(),
				        60000L);
				// Notify only if this poll, moved on by the bias, falls within one polling interval
				// after the last period boundary. With occurrence 15, polling 5, bias 15000 and
				// the alert starting at 0: a poll 2 s before 30 min counts from the 30 min
				// boundary, 13000 < 300000, so notify. At 35 min, 315000 >= 300000, so skip.
				if ((currentTime + bias - lastNotificationTime) < (monitor.getPolling_interval()
				        * 60000L)) {
					notifyAllAlertTypes(monitor, lastOpenAlert, alertTypes);
				}

			}
		}

	}

	/**
	 * Checks if associated with monitor QManager has active maintenance window
	 * 
	 * @return
	 * @throws CommandException
	 */
	protected boolean checkIfMaintenanceWindowIsActiveCurrently(Qmanager qmanager) throws CommandException {

		// No windows for this queue manager means no maintenance.
		List<MaintenanceWindow> maintenanceWindows = maintenanceWindowDao.findMaintenanceWindowsByQmanager(qmanager
		        .getQmanager_id());

		if (maintenanceWindows == null || maintenanceWindows.isEmpty()) {
			return false;
		}

		// Windows name their start and end policies by id, so company polling policies are loaded
		// to resolve the cron expressions.
		List<PollingPolicy> pollingPolicies = pollingPolicyDao
		        .findPollingPoliciesByCompany(qmanager.getCompany_id());

		// Without policies no window can be evaluated, so it is treated as inactive.
		if (pollingPolicies == null || pollingPolicies.isEmpty()) {
			return false;
		}

		// Collectors.toMap throws IllegalStateException on duplicate policy ids; that is not
		// caught here.
		Map<Long, PollingPolicy> pollingLookup = pollingPolicies.stream().collect(
		        Collectors.toMap(p -> p.getPolling_policy_id(), p -> p));

		Date now = new Date();

		for (MaintenanceWindow mw : maintenanceWindows) {
			try {
				// TODO: possible to use caching for this objects?
				PollingPolicy startPolicy = pollingLookup.get(mw.getStart_policy_id());
				// A policy id missing from the lookup yields null and a NullPointerException,
				// which the generic catch below turns into skipping this window.
				CronExpression startExpressionCron = new CronExpression(startPolicy.getQuartzCronExpression());

				PollingPolicy endPolicy = pollingLookup.get(mw.getEnd_policy_id());
				CronExpression endExpressionCron = new CronExpression(endPolicy.getQuartzCronExpression());

				// means we are in maintenance window now
				boolean inMaintenanceWindow = (startExpressionCron.getNextValidTimeAfter(now)
				        .compareTo(endExpressionCron.getNextValidTimeAfter(now)) > 0);

				if (inMaintenanceWindow) {
					// The first active window is enough; the remaining windows are not checked.
					return true;
				}

			} catch (ParseException pe) {
				// An invalid cron expression only skips its window; the loop goes on to the next.
				QflexLoggerFactory.MONITOR_LOGGER.debug("Invalid cron expression");
			} catch (Exception e) {
				// Any other failure, such as a missing policy, also skips just this window.
				QflexLoggerFactory.MONITOR_LOGGER.debug("Maintenance policy processing exception");
			}
		}

		return false;
	}

	protected void processRecoveryAction(Qmanager qmanager, Monitor monitor, Alert alert,
	        List<MonitorsAlertType> alertTypes) throws CommandException {

		// A null list means no actions; an empty list runs none.
		List<RecoveryAction> recoveryActions = monitorDao.findRecoveryActionsByMonitor(monitor.getMonitor_id());

		if (recoveryActions == null) {
			return;
		}

		for (RecoveryAction ra : recoveryActions) {

			try {
				// Dispatch is by action type: SSH, SCRIPT, otherwise a named Java class; an action
				// matching none of these is ignored.
				if (RecoveryActionTypeEnum.SSH.equals(ra.getRecoveryActionType())) {

					processSshRecovery(qmanager, monitor, alert, ra);

				} else if (RecoveryActionTypeEnum.SCRIPT.equals(ra.getRecoveryActionType())) {

					processScriptRecovery(qmanager, monitor, alert, ra);

				} else if (StringUtils.isNotBlank(ra.getJava_class())) {

					processClassRecovery(qmanager, monitor, alert, ra);

				}
			} catch (CommandException ce) {

				// A CommandException from one action is logged so the remaining actions still run.
				QflexLoggerFactory.MONITOR_LOGGER.error("[QM:" + qmanager.getQmanager_nm() + " MON:"
				        + monitor.getMonitor_nm() + "]" + ra.getRecoveryActionType().value() + ": recovery failed", ce);
			}
		}
	}

	protected void processSshRecovery(Qmanager qmanager, Monitor monitor, Alert alert, RecoveryAction ra)
	        throws CommandException {

		// Expressions in the arguments are resolved against the alert, with no shared data, and
		// written back into the action, so the log below shows the resolved arguments.
		ra.setCommand_args(expressionService.getText(monitor, ra.getCommand_args(), null, alert));

		SshManager sshManager = null;

		try {

			// Connects on the queue manager's SSH port (22 when unset) with its host credentials.
			sshManager = SpringUtil.getSshManager(qmanager.getHost_nm(), Optional.ofNullable(qmanager.getSsh_port()).orElse(22), qmanager.getHost_user(), qmanager
			        .getHost_pwd(), qmanager.getHost_data_root());

			SshCommandRecoveryAction recovery = new SshCommandRecoveryAction();
			recovery.setSshManager(sshManager);
			// A CommandException from recover propagates to processRecoveryAction's catch, after
			// the finally block closes the connection.
			recovery.recover(alert, ra);

			QflexLoggerFactory.MONITOR_LOGGER.debug("[QM:" + qmanager.getQmanager_nm() + " MON:"
			        + monitor.getMonitor_nm() + "] Executed SSH recovery with args=" + ra.getCommand() + " "
			        + ra.getCommand_args());

		} catch (SshException se) {

			// SSH connection or execution errors are only logged and not rethrown, so the caller
			// sees no failure.
			QflexLoggerFactory.MONITOR_LOGGER.error(se.getMessage(), se);

		} finally {
			// The connection is closed whether the recovery succeeded or threw; a failing close is
			// only logged.
			if (sshManager != null) {
				try {
					sshManager.close();
				} catch (SshException se) {
					QflexLoggerFactory.MONITOR_LOGGER.error(se.getMessage(), se);
				}
			}
		}
	}

	protected void processScriptRecovery(Qmanager qmanager, Monitor monitor, Alert alert, RecoveryAction ra)
	        throws CommandException {

		// Arguments are resolved the same way as for SSH and written back into the action.
		ra.setCommand_args(expressionService.getText(monitor, ra.getCommand_args(), null, alert));

		ShellScriptRecoveryAction recovery = new ShellScriptRecoveryAction();
		// A CommandException here is not caught locally; processRecoveryAction logs it.
		recovery.recover(alert, ra);

		QflexLoggerFactory.MONITOR_LOGGER.debug("[QM:" + qmanager.getQmanager_nm() + " MON:"
		        + monitor.getMonitor_nm() + "] Executed SCRIPT recovery with args=" + ra.getCommand() + " "
		        + ra.getCommand_args());

	}

	protected void processClassRecovery(Qmanager qmanager, Monitor monitor, Alert alert, RecoveryAction ra)
	        throws CommandException {

		try {
			// The class is loaded by name and built with its public no-argument constructor.
			IRecoveryAction recovery = (IRecoveryAction) (Class.forName(ra.getJava_class()).newInstance());
			if (recovery instanceof StopMonitorRecoveryAction) {
				((StopMonitorRecoveryAction) recovery).setAlertSchedulerService(to.getAlertSchedulerService());
			}

			recovery.recover(alert, ra);

			QflexLoggerFactory.MONITOR_LOGGER.debug("[QM:" + qmanager.getQmanager_nm() + " MON:"
			        + monitor.getMonitor_nm() + "] Executed CLASS recovery with args=" + ra.getCommand() + " "
			        + ra.getCommand_args());

		} catch (InstantiationException | IllegalAccessException | ClassNotFoundException | CommandException e) {
			// Reflection errors and CommandException are logged here, so the caller's catch never
			// sees them from class actions.
			QflexLoggerFactory.MONITOR_LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * sends all notifications related to monitor and corresponding type
	 * 
	 * @param monitor
	 * @param alert
	 * @param alertTypes
	 */
	protected void notifyAllAlertTypes(Monitor monitor, Alert alert, List<MonitorsAlertType> alertTypes) {
		for (MonitorsAlertType mat : alertTypes) {
			// Each entry's alert type is looked up by id through AlertTypeFactory.
			AlertType alertType = AlertTypeFactory.getInstance().getAlertType(mat.getAlert_type_id());
			try {
				alertType.alert(alert, monitor);
			} catch (CommandException e) {
				// A failing channel is logged and the remaining channels are still tried.
				QflexLoggerFactory.MONITOR_LOGGER.error(e.getMessage(), e);
			}
		}
	}

}
