/*
 * Adds nothing to ViewQmanagerStatsReportTO. It gives the same fields and accessors a separate
 * type.
 */
package com.valrino.qflex.business.commands.reports.transferobjects;

public class ViewQmanagersStatsReportTO extends ViewQmanagerStatsReportTO {

}
