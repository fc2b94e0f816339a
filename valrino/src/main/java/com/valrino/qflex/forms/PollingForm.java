/*
 * Turns the polling form's multi-select lists into Quartz cron fields and checks them. The
 * selected minutes, hours, days of week and days of month are each joined with commas. An optional
 * mode then prefixes the minutes or suffixes the single day of week. Checks run in stages and stop
 * as soon as errors exist: mode rules first, then each component, then clashes between the two day
 * fields. Only a form that passes every stage gets the joined fields written back and its full
 * cron expression built and parsed.
 */
package com.valrino.qflex.forms;

import com.valrino.qflex.data.PollingPolicy;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.DynaValidatorForm;
import org.quartz.CronExpression;

public class PollingForm extends DynaValidatorForm {

	public final static String POLLING_POLICY_NM_KEY = "polling_policy_nm";

	/**
	 * Minutes mode prefix: validate prepends whatever minutes_expr holds, so "0/" with minute 15
	 * gives "0/15".
	 */
	public final static String EVERY_EXPR = "0/";
	/**
	 * This mode selects the first such weekday of the month, so day "2" becomes "2#1".
	 */
	public final static String FIRST_EXPR = "1#";
	/**
	 * Day-of-week mode that appends L to the single selected day, so day 6 becomes 6L, which
	 * Quartz reads as the last such weekday of the month.
	 */
	public final static String LAST_EXPR = "L";

	public final static String DATE_ERROR_KEY = "date_error";
	public final static String TIME_ERROR_KEY = "time_error";

	public final static String MINUTES_EXPR = "minutes_expr";
	public final static String DAYS_OF_WEEK_EXPR = "days_of_week_expr";
	public static final String LIST_POSTFIX = "_list";

	/**
	 * Build the cron fields from the selected lists and validate the
	 * resulting polling policy expression
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		ActionErrors errors = super.validate(mapping, request);

		if (errors.size() > 0) {
			return errors;
		}

		String minutesExpr = (String) this.get(MINUTES_EXPR);
		String daysOfWeekExpr = (String) this.get(DAYS_OF_WEEK_EXPR);

		String[] minutesList = (String[]) this.get("minutes" + LIST_POSTFIX);
		String[] hoursList = (String[]) this.get("hours"
				+ LIST_POSTFIX);
		String[] daysOfWeekList = (String[]) this.get("days_of_week"
				+ LIST_POSTFIX);
		String[] daysOfMonthList = (String[]) this.get("days_of_month"
				+ LIST_POSTFIX);

		// Each list is joined with commas, so ["5","35"] becomes "5,35", and these strings feed
		// both the character checks and the fields written back later.
		String minutes = StringUtils.join(minutesList, ",");
		String hours = StringUtils.join(hoursList, ",");
		String daysOfWeek = StringUtils.join(daysOfWeekList, ",");
		String daysOfMonth = StringUtils.join(daysOfMonthList, ",");

		// validate minutes:
		if (StringUtils.isNotEmpty(minutesExpr)) {
			// A minutes mode allows only one selected minute, and two or more selections give the
			// nolistsallowed error.
			if (minutesList.length > 1) {
				ActionMessage error = new ActionMessage(
						"pollingForm.errors.minutes.nolistsallowed");
				errors.add(TIME_ERROR_KEY, error);

			} else if (minutesList != null && minutesList.length == 1
					&& hoursList != null && hoursList.length == 1) {
				// "every" mode seem to be not applicable when minute and hour
				// were not explicitly specified
				if (minutes.indexOf("*") > -1 && hours.indexOf("*") > -1) {
					// In a minutes mode, a single minute and a single hour that both contain * are
					// rejected together.
					ActionMessage error = new ActionMessage(
							"pollingForm.errors.every.notapplicable");
					errors.add(TIME_ERROR_KEY, error);
				}
			}
			// The prefix is applied even after a mode error, but the early return below keeps such
			// a value from going further.
			minutes = minutesExpr + minutes;
		}

		// validate days of week:
		if (StringUtils.isNotEmpty(daysOfWeekExpr)) {
			if (daysOfWeekList.length > 1) {
				ActionMessage error = new ActionMessage(
						"pollingForm.errors.days_of_week.nolistsallowed");
				errors.add(DATE_ERROR_KEY, error);
			} else if ("?".equals(daysOfWeek) || "*".equals(daysOfWeek)) {
				// A day-of-week mode needs a real day, so ? or * as the only selection is
				// rejected.
				ActionMessage error = new ActionMessage(
						"pollingForm.errors.days_of_week.nomixallowed");
				errors.add(DATE_ERROR_KEY, error);
			} else if (LAST_EXPR.equals(daysOfWeekExpr)) {
				daysOfWeek = daysOfWeek + "L";
			} else if (FIRST_EXPR.equals(daysOfWeekExpr)) {
				daysOfWeek = daysOfWeek + "#1";
			}
		}

		// Mode errors end validation here, so the component checks below never see lists that
		// broke a mode rule.
		if (errors.size() > 0) {
			return errors;
		}

		// Validate minute component:

		if (minutesList == null || minutesList.length == 0) {
			ActionMessage error = new ActionMessage(
					"pollingForm.errors.minutes.missing");
			errors.add(TIME_ERROR_KEY, error);
		} else if (minutesList.length > 1 && minutes.indexOf("*") > -1) {
			// * cannot be mixed with other values, so ["*","10"] joins to "*,10" and is rejected,
			// while a lone * passes; the hours check below follows the same rule.
			ActionMessage error = new ActionMessage(
					"pollingForm.errors.minutes.allnotcombinable");
			errors.add(TIME_ERROR_KEY, error);
		}

		// Validate hours component:

		if (hoursList == null || hoursList.length == 0) {
			ActionMessage error = new ActionMessage(
					"pollingForm.errors.hours.missing");
			errors.add(TIME_ERROR_KEY, error);
		} else if (hoursList.length > 1 && hours.indexOf("*") > -1) {
			ActionMessage error = new ActionMessage(
					"pollingForm.errors.hours.allnotcombinable");
			errors.add(TIME_ERROR_KEY, error);
		}

		// Validate days of week component:

		boolean dowSpecialChar = false;

		// A ? or * in the days of week marks that field as special for the clash check below, and
		// it is an error only when combined with other days.
		if (daysOfWeekList == null || daysOfWeekList.length == 0) {
			ActionMessage error = new ActionMessage(
					"pollingForm.errors.days_of_week.missing");
			errors.add(DATE_ERROR_KEY, error);
		} else if (daysOfWeek.indexOf("?") > -1
				|| daysOfWeek.indexOf("*") > -1) {
			if (daysOfWeekList.length > 1) {
				ActionMessage error = new ActionMessage(
						"pollingForm.errors.days_of_week.allnotcombinable");
				errors.add(DATE_ERROR_KEY, error);
			}
			dowSpecialChar = true;
		}

		// Validate days of month component:

		boolean domSpecialChar = false;

		// Days of month also treat L as special, so a selection holding ?, * or L must stand
		// alone.
		if (daysOfMonthList == null || daysOfMonthList.length == 0) {
			ActionMessage error = new ActionMessage(
					"pollingForm.errors.days_of_month.missing");
			errors.add(DATE_ERROR_KEY, error);
		} else if (daysOfMonth.indexOf("?") > -1
				|| daysOfMonth.indexOf("*") > -1
				|| daysOfMonth.indexOf("L") > -1) {
			if (daysOfMonthList.length > 1) {
				ActionMessage error = new ActionMessage(
						"pollingForm.errors.days_of_month.allnotcombinable");
				errors.add(DATE_ERROR_KEY, error);
			}
			domSpecialChar = true;
		}

		if (errors.size() > 0) {
			return errors;
		}

		// When both day fields are special, ? in both or * in both is rejected, while mixed pairs
		// such as ? with * go on to the cron parse.
		if (dowSpecialChar && domSpecialChar) {
			if ("?".equals(daysOfWeek) && "?".equals(daysOfMonth)) {
				ActionMessage error = new ActionMessage(
						"pollingForm.errors.days_of.speccharcombination");
				errors.add(DATE_ERROR_KEY, error);
			} else if ("*".equals(daysOfWeek) && "*".equals(daysOfMonth)) {
				ActionMessage error = new ActionMessage(
						"pollingForm.errors.days_of.speccharcombination");
				errors.add(DATE_ERROR_KEY, error);
			}
		}

		if (errors.size() > 0) {
			return errors;
		}

		// The joined and prefixed strings overwrite the form fields so that fillInFields copies
		// them into the PollingPolicy whose cron expression is checked next.
		this.set("minutes", minutes);
		this.set("hours", hours);
		this.set("days_of_week", daysOfWeek);
		this.set("days_of_month", daysOfMonth);

		// validate whole expression
		PollingPolicy pollingpolicy = (PollingPolicy) StrutsUtil.fillInFields(
				PollingPolicy.class, this);

		try {
			CronExpression expression = new CronExpression(
					pollingpolicy.getQuartzCronExpression());
			// Asking for the next fire time after now makes Quartz evaluate the expression. Any
			// exception from construction or evaluation is reported under polling_policy_nm with
			// the expression and the exception message.
			expression.getNextValidTimeAfter(new Date());
		} catch (Exception e) {
			ActionMessage error = new ActionMessage(
					"pollingForm.errors.invalid.expression",
					new Object[] { pollingpolicy.getQuartzCronExpression(),
							e.getMessage() });
			errors.add(POLLING_POLICY_NM_KEY, error);
		}
		return errors;
	}

}
