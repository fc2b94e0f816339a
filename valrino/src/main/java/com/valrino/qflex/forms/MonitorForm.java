/*
 * Validates a monitor after the declarative Struts rules pass. It checks the polling interval
 * against the chosen policies and monitor type, requires at least one monitored object, and
 * requires the log file or email list for each matching alert type. It then hands the trigger
 * condition to a validation command. All checks add to one error set, so several problems are
 * reported together. For the QMANAGER_MONITOR type it also writes qmanager_id into the form as a
 * side effect.
 */
package com.valrino.qflex.forms;

import com.valrino.qflex.business.commands.monitors.MonitorValidationCommand;
import com.valrino.qflex.business.commands.monitors.transferobjects.MonitorValidationTO;
import com.valrino.qflex.data.AlertType;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.util.QflexLoggerFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;
import org.valrino.api.command.CommandException;

public class MonitorForm extends DynaValidatorForm {

	public static final String POLLING_INTERVAL_KEY = "polling_interval";
	public static final String MONITOR_OBJECT_ID_KEY = "monitor_object_ids";
	public static final String ALERT_TYPES_KEY = "alert_type_ids";
	public static final String LOG_FILE_KEY = "log_file";
	public static final String EMAIL_LIST_KEY = "email_list";
	public static final String POLLING_POLICY_IDS_KEY = "polling_policy_ids";
	public static final String MONITOR_TYPE_ID_KEY = "monitor_type_id";
	public static final String QMGR_ID_KEY = "qmanager_id";

	/**
	 * Validate polling, monitor objects, alert type fields and the trigger condition
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		ActionErrors errors = super.validate(mapping, request);

		if (!errors.isEmpty())
			return errors;

		Long monitorTypeId = (Long) this.get(MONITOR_TYPE_ID_KEY);
		Long pollingInterval = (Long) this.get(POLLING_INTERVAL_KEY);
		Long[] pollingPolicyIds = (Long[]) this.get(POLLING_POLICY_IDS_KEY);
		Long[] monitorObjectIds = (Long[]) this.get(MONITOR_OBJECT_ID_KEY);
		Long[] alertTypeIds = (Long[]) this.get(ALERT_TYPES_KEY);
		String logFile = (String) this.get(LOG_FILE_KEY);
		String emailList = (String) this.get(EMAIL_LIST_KEY);

		// An interval is needed when no polling policy is chosen or the type is QOS_MONITOR, and
		// both null and 0 count as missing. For example, QOS_MONITOR with policies [3] and
		// interval 0 gives an error, while another type with policies [3] and interval 0 passes.
		if ((pollingPolicyIds == null || pollingPolicyIds.length == 0 || monitorTypeId
				.equals(MonitorTypeEnum.QOS_MONITOR.getValue()))
				&& (pollingInterval == null || pollingInterval == 0L)) {
			ActionMessage error = new ActionMessage(
					"mtemplateForm.errors.polling_interval.positive");
			errors.add(POLLING_INTERVAL_KEY, error);
		}

		// Only when at least one object is selected and the type is QMANAGER_MONITOR is the first
		// selected id copied into qmanager_id; later ids do not reach that field.
		if (monitorObjectIds == null || monitorObjectIds.length == 0) {
			ActionMessage error = new ActionMessage(
					"monitorForm.errors.monitor_object.required");
			errors.add("monitor_object_id", error);
		}else if(monitorTypeId.equals(MonitorTypeEnum.QMANAGER_MONITOR.getValue())){
			// use the first one to populate qmanager_id
			this.set(QMGR_ID_KEY, monitorObjectIds[0]);
		}

		// validate other required fields corresponding to selected alert types
		for (Long alertTypeId : alertTypeIds) {
			// Each selected log or SMTP alert type requires its own field. If both are selected,
			// both fields are required.
			if (AlertType.LOG_ALERT_TYPE.equals(alertTypeId)) {
				if (StringUtils.isBlank(logFile)) {
					ActionMessage error = new ActionMessage(
							"monitorForm.errors.log_file.required");
					errors.add(LOG_FILE_KEY, error);
				}
			} else if (AlertType.SMTP_ALERT_TYPE.equals(alertTypeId)) {
				if (StringUtils.isBlank(emailList)) {
					ActionMessage error = new ActionMessage(
							"monitorForm.errors.email_list.required");
					errors.add(EMAIL_LIST_KEY, error);
				}
			}
		}

		// The trigger condition type and parameter are read from the form properties and checked
		// by the command, which gathers its own error set.
		Long trigCondTypeId = (Long) this.get("trig_condition_type_id");
		Long trigConditionParam = (Long) this.get("trig_condition_param");

		MonitorValidationTO to = new MonitorValidationTO();
		to.setTrig_cond_type_id(trigCondTypeId);
		to.setTrig_condition_param(trigConditionParam);
		MonitorValidationCommand cmd = new MonitorValidationCommand(to);
		// A CommandException is logged and added to the errors the command gathered before
		// failing, which are merged below.
		try {
			cmd.run();
		} catch (CommandException e) {
			QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
			cmd.getActionErrors().add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(String.valueOf(e.getMessage()), false));
		}
		// Command errors are merged after the field checks, so one submission can report field
		// problems and trigger condition problems at the same time.
		ActionErrors commandErrors = cmd.getActionErrors();
		if (!commandErrors.isEmpty()) {
			errors.add(commandErrors);
		}

		return errors;
	}

}
