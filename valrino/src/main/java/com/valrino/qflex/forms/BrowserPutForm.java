/*
 * Dynamic Struts form whose validate runs only the declarative rules and returns their errors
 * unchanged. The public constants hold property names for message settings such as correlation id,
 * expiry, format, reply-to and target queue, persistence and message type, so other code can read
 * the fields by shared names.
 */
package com.valrino.qflex.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * BrowserPutForm maps a struts form.
 * 
 * @see org.apache.struts.validator.DynaValidatorForm
 * @see org.apache.struts.validator.ValidatorForm
 */
public class BrowserPutForm extends DynaValidatorForm {
	
	public static final String CORREL_ID_STRING = "correlID_string";
	public static final String CORREL_ID = "correlID";
	public static final String EXPIRY_STRING = "expiry_string";
	public static final String EXPIRY = "expiry";
	public static final String FORMAT_STRING = "format_string";
	public static final String FORMAT = "format";
	public static final String REPLYTO_QMANAGER_ID = "replyto_qmanager_id";
	public static final String REPLYTO_QUEUE_ID = "replyto_queue_id";
	public static final String REPLYTO_QMANAGER_STRING = "replyto_qmanager_string";
	public static final String REPLYTO_QUEUE_STRING = "replyto_queue_string";
	public static final String TARGET_QM_NM = "target_qm_nm";
	public static final String TARGET_Q_NM = "target_q_nm";
	public static final String SOURCE = "source";
	public static final String SIZE = "size";
	public static final String PERSISTENCE = "persistence";
	public static final String MSG_TYPE = "msg_type";

	
	public BrowserPutForm() {
		
	}

	public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {

		ActionErrors errors = super.validate(actionMapping, request);
		// Returning early and falling through give the same result: any declarative errors, or an
		// empty set, go back to Struts.
		if (errors.size() > 0)
			return errors;
		
		//Only the base validation is performed.

		return errors;
	}
}
