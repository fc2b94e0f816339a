/*
 * Validates a recovery action form. It adds required-field checks that depend on the recovery
 * action type, on top of the declarative rules.
 */
package com.valrino.qflex.forms;

import com.valrino.qflex.data.enums.RecoveryActionTypeEnum;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;

public class RecoveryActionForm extends DynaValidatorForm {

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors errors = super.validate(mapping, request);

		if (errors.size() > 0) {
			return errors;
		}

		Long recoveryActionTypeId = (Long) this.get("recovery_action_type_id");
		String command = (String) this.get("command");
		String commandArgs = (String) this.get("command_args");

		String javaClass = (String) this.get("java_class");

		// With no type id, none of the type-specific checks run.
		if (recoveryActionTypeId != null) {
			RecoveryActionTypeEnum recoveryType = RecoveryActionTypeEnum.getEnum(recoveryActionTypeId.intValue());

			// SSH and SCRIPT each require command and arguments. Each blank field adds its own
			// error, so both may appear. Any other result, including a null from getEnum, requires
			// a Java class instead.
			if ((RecoveryActionTypeEnum.SSH.equals(recoveryType)) || (RecoveryActionTypeEnum.SCRIPT.equals(recoveryType))) {
				if (StringUtils.isBlank(command)) {
					ActionMessage error = new ActionMessage("errors.required", "Command");
					errors.add("command", error);
				}
				if (StringUtils.isBlank(commandArgs)) {
					ActionMessage error = new ActionMessage("errors.required", "Command Arguments");
					errors.add("command_args", error);
				}

			} else if (StringUtils.isBlank(javaClass)) {
				ActionMessage error = new ActionMessage("errors.required", "Java Class");
				errors.add("java_class", error);
			}

		}

		return errors;
	}

}
