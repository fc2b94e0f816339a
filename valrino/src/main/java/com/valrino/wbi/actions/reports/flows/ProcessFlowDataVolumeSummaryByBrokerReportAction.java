/*
 * Inherits all processing; the report type comes from the submitted form.
 */
package com.valrino.wbi.actions.reports.flows;

public class ProcessFlowDataVolumeSummaryByBrokerReportAction extends AbstractProcessFlowSummaryByBrokerReportAction {

}
