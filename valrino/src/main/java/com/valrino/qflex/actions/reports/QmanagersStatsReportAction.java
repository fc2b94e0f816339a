/*
 * Prepares the page for defining a report that covers all queue managers of the current company.
 * execute fetches the queue-managers report type and sends it with the company id to
 * ReportDelegate.viewQmanagersStatsReport. The saved reports and the type come back on the
 * returned object and are exposed with the interval picker lists. The type id is written into the
 * form, and FeatureLimitationUtil.limitReportForm runs before the success forward.
 */
package com.valrino.qflex.actions.reports;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.reports.transferobjects.ViewQmanagersStatsReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.ReportDelegate;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.util.FeatureLimitationUtil;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class QmanagersStatsReportAction extends QflexAction {
  /**
   * Injected through the setter and given to the ReportDelegate created in execute.
   */
  private MailReportSchedulerService mailReportSchedulerService;

  @Override
  public ActionForward execute(HttpServletRequest request,
                               HttpServletResponse response,
                               ActionMapping mapping,
                               ActionForm form
                               ) throws QflexApplicationException {

    DynaActionForm reportForm = (DynaActionForm) form;

    long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    StaticTypeRecordFactory factory = StaticTypeRecordFactory.getInstance();
    // Keyed by the string form of the QMANAGERS_REPORT enum value; no manager or item selection is
    // involved here.
    ReportType reportType = (ReportType) factory.getType(String.valueOf(ReportTypeEnum.QMANAGERS_REPORT.getValue()), ReportType.class);

    ViewQmanagersStatsReportTO to = new ViewQmanagersStatsReportTO();
    to.setCompany_id(companyId);
    to.setReportType(reportType);

    ReportDelegate delegate = new ReportDelegate(companyId, mailReportSchedulerService,
                                                  StrutsUtil.getApplicationState(request).getQflexUser());

    // The returned object, not the one that was sent, provides the reports and type exposed below.
    to = delegate.viewQmanagersStatsReport(to);

    // Long.parseLong requires the type id to be a decimal number, otherwise it throws
    // NumberFormatException.
    reportForm.set("report_type_id", Long.parseLong(reportType.getId()));
    // Interval picker options: days from 0 to 31, hours from 0 to 23, and minutes starting at 1
    // with 59 as the upper bound.
    StrutsUtil.expose("days", QflexUtil.getDigitList(0, 31), request);
    StrutsUtil.expose("hours", QflexUtil.getDigitList(0, 23), request);
    StrutsUtil.expose("minutes", QflexUtil.getDigitList(1, 59), request);
    StrutsUtil.expose("reports", to.getReports(), request);
    StrutsUtil.expose("reportType", to.getReportType(), request);
    FeatureLimitationUtil.limitReportForm(request);

    return mapping.findForward("action.success");
  }

  public void setMailReportSchedulerService(MailReportSchedulerService mailReportSchedulerService) {
    this.mailReportSchedulerService = mailReportSchedulerService;
  }
}
