/*
 * Validates a statistics report form and computes its time bounds in epoch milliseconds, stored in
 * plain fields beside the dyna properties. After declarative rules pass, report_by_datetime picks
 * between absolute bounds and a relative window. Absolute bounds come from request parameters or
 * from parsed dates with hour and minute offsets. The relative window ends at the current time
 * unless both bounds are passed in. The getters expose the results once validate has run, and
 * reset clears them.
 */
package com.valrino.qflex.forms;

import com.valrino.qflex.util.DateUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.text.ParseException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;

public class QmStatReportForm extends DynaValidatorForm {

	public static final String END_MINUTES = "end_minutes";
	public static final String START_MINUTES = "start_minutes";
	public static final String END_HOURS = "end_hours";
	public static final String START_HOURS = "start_hours";
	public static final String END_TM = "end_tm";
	public static final String START_TM = "start_tm";
	public static final String END_DT = "end_dt";
	public static final String START_DT = "start_dt";
	public static final String INTERVAL_HOURS = "interval_hours";
	public static final String INTERVAL_MINUTES = "interval_minutes";
	public static final String INTERVAL_DAYS = "interval_days";
	public static final String INTERVAL_END_TM = "interval_end_tm";
	public static final String INTERVAL_START_TM = "interval_start_tm";
	public static final String REPORT_BY_DATETIME = "report_by_datetime";
	public static final String REPORT_TYPE_ID = "report_type_id";
	public static final String REPORT_AND_SAVE = "report_and_save";
	public static final String REPORT_NAME = "report_name";

	/**
	 * validate fills start_tm and end_tm in datetime mode and the interval pair otherwise. The
	 * unused pair stays null after reset.
	 */
	private Long start_tm;
	private Long interval_start_tm;
	private Long end_tm;
	private Long interval_end_tm;

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

		ActionErrors errors = super.validate(mapping, request);
		
		// An early return keeps the casts and unboxing below from running on input that failed
		// field rules.
		if (errors.size() > 0 ) return errors;
		
		Boolean reportByDatetime = (Boolean) this.get(REPORT_BY_DATETIME);

		if (reportByDatetime != null && reportByDatetime) {

			String startDtStr = (String) this.get(START_DT);
			String endDtStr = (String) this.get(END_DT);

			Long startTm = StrutsUtil.getLongParameter(START_TM, request);
			Long endTm = StrutsUtil.getLongParameter(END_TM, request);

			// Storing the parameters first means two supplied values skip parsing entirely. If
			// parsing or ordering later fails, these values are what remains.
			setStart_tm(startTm);
			setEnd_tm(endTm);

			if (startTm == null || endTm == null) {

				Date startDt = null, endDt = null;

				// Each date is parsed on its own, so two bad dates produce two separate errors.
				try {
					startDt = DateUtil.fUSA8.parse(startDtStr);
				} catch (ParseException e) {
					ActionMessage error = new ActionMessage("errors.date",
							"Start date");
					errors.add(START_DT, error);
				}

				try {
					endDt = DateUtil.fUSA8.parse(endDtStr);
				} catch (ParseException e) {
					ActionMessage error = new ActionMessage("errors.date",
							"Until date");
					errors.add(END_DT, error);
				}

				// The check compares the parsed dates alone, before the hour and minute offsets
				// are added.
				if (endDt != null && startDt != null)
					if (endDt.before(startDt)) {
						ActionMessage error = new ActionMessage(
								"reports.startLessThanEndDate");
						errors.add(END_DT, error);
					}

				// The null dates cannot reach here, since a parse failure has added an error.
				if (errors.size() == 0) {

					Long startHours = (Long) this.get(START_HOURS);
					Long endHours = (Long) this.get(END_HOURS);
					Long startMinutes = (Long) this.get(START_MINUTES);
					Long endMinutes = (Long) this.get(END_MINUTES);

					long startMillis = 0, endMillis = 0;
					startMillis += startDt.getTime();				
					// Example: end date D at midnight, end_hours 8 and end_minutes 15 give D plus
					// 28,800,000 plus 900,000 ms, that is 08:15 on D.
					startMillis += startHours * 3600000L;
					startMillis += startMinutes * 60000L;

					endMillis += endDt.getTime();
					endMillis += endHours * 3600000L;
					endMillis += endMinutes * 60000L;

					setStart_tm(startMillis);
					setEnd_tm(endMillis);
				}
			}
		} else {
			
			Long intervalStartTm = StrutsUtil.getLongParameter(
					INTERVAL_START_TM, request);
			Long intervalEndTm = StrutsUtil.getLongParameter(INTERVAL_END_TM,
					request);

			setInterval_start_tm(intervalStartTm);
			setInterval_end_tm(intervalEndTm);

			if (intervalStartTm == null || intervalEndTm == null) {

				Long intervalDays = (Long) this.get(INTERVAL_DAYS);
				Long intervalHours = (Long) this.get(INTERVAL_HOURS);
				Long intervalMinutes = (Long) this.get(INTERVAL_MINUTES);

				// A single clock reading serves as the end, and the start is subtracted from it.
				// Example: 0 days, 3 hours and 45 minutes puts the start 13,500,000 ms earlier.
				long intervalEndMillis = System.currentTimeMillis();
				long intervalStartMillis = intervalEndMillis;
				intervalStartMillis -= intervalHours
						* 3600000L;
				intervalStartMillis -= intervalMinutes
						* 60000L;
				intervalStartMillis -= intervalDays
						* 86400000L;

				setInterval_start_tm(intervalStartMillis);
				setInterval_end_tm(intervalEndMillis);

			} else if (intervalEndTm.compareTo(0L) == 0) {
				// An explicit end of 0 with a present start is turned into the current time.
				setInterval_end_tm(System.currentTimeMillis());
			}
		}

		return errors;

	}

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Clearing these prevents bounds from a prior submission surviving on a reused form
		// instance.
		start_tm = null;
		end_tm = null;
		interval_start_tm = null;
		interval_end_tm = null;
		super.reset(mapping, request);
	}
	

	// The above end tm and start tm are in millis since epoch.  Hence the type is long
	// instead of string.
	public Long getEnd_tm() {
		return end_tm;
	}

	public void setEnd_tm(Long end_tm) {
		this.end_tm = end_tm;
	}

	public Long getStart_tm() {
		return start_tm;
	}

	public void setStart_tm(Long start_tm) {
		this.start_tm = start_tm;
	}

	public Long getInterval_end_tm() {
		return interval_end_tm;
	}

	public void setInterval_end_tm(Long interval_end_tm) {
		this.interval_end_tm = interval_end_tm;
	}

	public Long getInterval_start_tm() {
		return interval_start_tm;
	}

	public void setInterval_start_tm(Long interval_start_tm) {
		this.interval_start_tm = interval_start_tm;
	}
}
