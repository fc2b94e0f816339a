/*
 * Supplies the CPU-time report type to the shared broker-summary form setup.
 */
package com.valrino.wbi.actions.reports.flows;

import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.enums.ReportTypeEnum;

public class FlowCpuTimeByBrokerReportAction extends AbstractFlowSummaryByBrokerReportAction {

  /* (non-Javadoc)
   * @see com.valrino.wbi.actions.reports.flows.AbstractFlowSummaryByBrokerReportAction#getReportType()
   */
  @Override
  public ReportType getReportType() {
    // The type record is looked up by the string form of FLOW_CPU_REPORT's value.
    return (ReportType)StaticTypeRecordFactory.getInstance().getType(String.valueOf(ReportTypeEnum.FLOW_CPU_REPORT.getValue()), ReportType.class);
  }
}
