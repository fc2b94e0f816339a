/*
 * Binds the shared report-parameter parsing to exposeVars=true, so HTML report actions also get
 * the resolved start and end dates and interval fields as request attributes.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.AbstractReportTO;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractHtmlReportAction extends AbstractReportAction {

    @SuppressWarnings({"SameParameterValue"})
    protected boolean extractReportParameters(HttpServletRequest request, AbstractReportTO to) {
        return extractReportParameters(request, to, true);
    }

}
