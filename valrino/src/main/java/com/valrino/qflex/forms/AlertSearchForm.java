/*
 * Validates the first and last occurrence date ranges of an alert search on top of the declarative
 * Struts checks, then turns each date into epoch milliseconds for the action. Each of the four
 * date fields is parsed through parseDateAllowingNull, which leaves blank fields null and records
 * unparseable text through a callback. A reversed start range returns at once, before the end
 * fields are read; a reversed end range also returns at once. Only when no error was recorded does
 * it add hours and minutes to each present date and store the result as a request attribute.
 */
package com.valrino.qflex.forms;

import com.valrino.qflex.util.DateUtil;

import java.text.ParseException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;

public class AlertSearchForm extends DynaValidatorForm {
    
    /**
     * Form property names of the four date fields; each name also keys that field's own errors.
     */
    private static final String KEY_START_DATE_FROM = "start_dt_from";
    private static final String KEY_START_DATE_TO = "start_dt_to";
    private static final String KEY_END_DATE_FROM = "end_dt_from";
    private static final String KEY_END_DATE_TO = "end_dt_to";
    
	/**
	 * This method allows us to perform additional validations against the input values.  
	 * This method must be mapped in the struts-config.xml as "validate='true'"
	 * @param actionMapping - The matching ActionMapping configured for this form in struts-config.xml
	 * @param request - The request we are processing
	 */
	
	@Override
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {

        // Declarative rules run first; if any fail, their errors are returned without parsing the
        // dates.
        ActionErrors errors = super.validate(actionMapping, request);
        if (!errors.isEmpty())
            return errors;

        String startDateFromStr = (String) get(KEY_START_DATE_FROM);
        // The lambda adds to the same errors instance that is returned, so a parse failure is
        // recorded without stopping the remaining fields.
        Date startDateFrom = parseDateAllowingNull(startDateFromStr, () ->
            errors.add(KEY_START_DATE_FROM, new ActionMessage("errors.date", "First occurrence date"))
        );
        
        String startDateToStr = (String) get(KEY_START_DATE_TO);
        Date startDateTo = parseDateAllowingNull(startDateToStr, () ->
            errors.add(KEY_START_DATE_TO, new ActionMessage("errors.date", "First occurrence date"))
        );
        
        // A field that failed to parse is null here, so the order check is skipped for it and only
        // its parse error is reported.
        if (startDateFrom != null && startDateTo != null && startDateTo.before(startDateFrom)) {
            ActionMessage error = new ActionMessage("alertForm.errors.startLessThanEndDate");
            errors.add(KEY_START_DATE_FROM, error);
            return errors;
        }
        
        String endDateStrFrom = (String) get(KEY_END_DATE_FROM);
        Date endDateFrom = parseDateAllowingNull(endDateStrFrom, () ->
            errors.add(KEY_END_DATE_FROM, new ActionMessage("errors.date", "Last occurrence date"))
        );
        
        String endDateStrTo = (String) get(KEY_END_DATE_TO);
        Date endDateTo = parseDateAllowingNull(endDateStrTo, () ->
            errors.add(KEY_END_DATE_TO, new ActionMessage("errors.date", "Last occurrence date"))
        );
        
        if (endDateFrom != null && endDateTo != null && endDateTo.before(endDateFrom)) {
            ActionMessage error = new ActionMessage("alertForm.errors.endLessThanEndDate");
            errors.add(KEY_END_DATE_FROM, error);
            return errors;
        }

        // Times are stored only when nothing failed, so a request with any error carries none of
        // these attributes.
        if (errors.isEmpty()) {
            if (startDateFrom != null) {
                Long startHours = (Long) get("start_hours_from");
                Long startMinutes = (Long) get("start_minutes_from");
                // The hour and minute properties must hold values here, since they are unboxed;
                // for example, midnight D plus 2 hours 30 minutes gives D + 7,200,000 + 1,800,000
                // = D + 9,000,000 ms.
                long startMillis = startDateFrom.getTime() + startHours * 3600000L + startMinutes * 60000L;
                request.setAttribute("start_tm_from", startMillis);
            }
            if (startDateTo != null) {
                Long startHours = (Long) get("start_hours_to");
                Long startMinutes = (Long) get("start_minutes_to");
                long startMillis = startDateTo.getTime() + startHours * 3600000L + startMinutes * 60000L;
                request.setAttribute("start_tm_to", startMillis);
            }
            
            if (endDateFrom != null) {
                Long endHours = (Long) get("end_hours_from");
                Long endMinutes = (Long) get("end_minutes_from");
                long endMillis = endDateFrom.getTime() + endHours * 3600000L + endMinutes * 60000L;
                request.setAttribute("end_tm_from", endMillis);
            }
            if (endDateTo != null) {
                Long endHours = (Long) get("end_hours_to");
                Long endMinutes = (Long) get("end_minutes_to");
                long endMillis = endDateTo.getTime() + endHours * 3600000L + endMinutes * 60000L;
                request.setAttribute("end_tm_to", endMillis);
            }
        }
        return errors;
    }
	
	/**
	 * Returns null both for a blank field and for bad text, so the callback is the only way the
	 * caller learns which case occurred.
	 */
	private Date parseDateAllowingNull(String date, Runnable errorHandler) {
	    try {
            return  StringUtils.isEmpty(date) ? null : DateUtil.fUSA8.parse(date);
        } catch (ParseException e) {
            errorHandler.run();
            return null;
        }
	}
}
