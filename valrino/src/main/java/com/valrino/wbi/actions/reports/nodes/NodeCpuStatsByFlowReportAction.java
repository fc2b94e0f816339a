/*
 * Prepares the selection form for the node CPU by flow report. It reads the broker and execution
 * group ids from the request, asks WmbiReportDelegate for the matching lists, and then fills both
 * the form and the request with choices for the view. The report type is always fixed to
 * NODE_CPU_REPORT here.
 */
package com.valrino.wbi.actions.reports.nodes;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.qflex.util.FeatureLimitationUtil;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.reports.transferobjects.ViewNodeCpuStatsByFlowTO;
import com.valrino.wbi.business.delegates.WmbiReportDelegate;
import com.valrino.wbi.forms.NodeCpuStatsByFlowReportForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class NodeCpuStatsByFlowReportAction extends QflexAction {

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {
        // The form must be a NodeCpuStatsByFlowReportForm, or this cast throws ClassCastException.
        // That class is also a DynaActionForm, so it can be passed to populateForm.
        NodeCpuStatsByFlowReportForm reportForm = (NodeCpuStatsByFlowReportForm) form;
        this.populateForm(request, response, mapping, reportForm);
        // Runs after populateForm, so any limit it applies acts on a form that is already filled.
        FeatureLimitationUtil.limitReportForm(request);
        return mapping.findForward("action.success");

    }


    /**
     * Returns the TO sent back by the delegate, which holds the broker, execution group, flow and
     * report lists shown to the view.
     */
    public ViewNodeCpuStatsByFlowTO populateForm(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, DynaActionForm form) throws QflexApplicationException {

        Long wmbiBrokerId = StrutsUtil.getLongParameter("wmbi_broker_id", request);
        Long wmbiExecGroupId = StrutsUtil.getLongParameter("wmbi_exec_group_id", request);
        Company company = StrutsUtil.getApplicationState(request).getCompany();
        // The report type record is looked up by the string form of NODE_CPU_REPORT's numeric
        // value.
        ReportType reportType =
                (ReportType) StaticTypeRecordFactory.getInstance().getType(String.valueOf(ReportTypeEnum.NODE_CPU_REPORT.getValue()), ReportType.class);

        ViewNodeCpuStatsByFlowTO to = new ViewNodeCpuStatsByFlowTO();
        to.setReportType(reportType);
        to.setCompany_id(company.getCompany_id());
        to.setWmbi_broker_id(wmbiBrokerId);
        to.setWmbi_exec_group_id(wmbiExecGroupId);
        // The local TO is replaced by the one the delegate returns, so every later read uses the
        // delegate's values.
        to = new WmbiReportDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewNodeCPUStatsByFlow(to);

        // The report type id is stored as a String on the record, so it is parsed to a Long for
        // the form.
        form.set("report_type_id", Long.parseLong(reportType.getId()));
        // Broker and execution group ids come from the returned TO, not from the raw request, so
        // they may differ from the values that were asked for.
        form.set("wmbi_broker_id", to.getWmbi_broker_id());

        form.set("wmbi_exec_group_id", to.getWmbi_exec_group_id());

        StrutsUtil.expose("brokers", to.getBrokers(), request);
        StrutsUtil.expose("execGroups", to.getExecGroups(), request);
        StrutsUtil.expose("flows", to.getFlows(), request);

        // Numeric choices for the interval pickers. Minutes start at 1, while days and hours start
        // at 0.
        StrutsUtil.expose("days", QflexUtil.getDigitList(0, 31), request);
        StrutsUtil.expose("hours", QflexUtil.getDigitList(0, 23), request);
        StrutsUtil.expose("minutes", QflexUtil.getDigitList(1, 59), request);
        StrutsUtil.expose("interval_types", to.getIntervalTypes(), request);
        StrutsUtil.expose("reports", to.getReports(), request);
        StrutsUtil.expose("reportType", to.getReportType(), request);
        return to;
    }
}
