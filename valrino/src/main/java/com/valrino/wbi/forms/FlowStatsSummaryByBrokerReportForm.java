/*
 * Report form that inherits everything from NodeCpuStatsByFlowReportForm unchanged.
 */
package com.valrino.wbi.forms;

public class FlowStatsSummaryByBrokerReportForm extends NodeCpuStatsByFlowReportForm
  {

  public FlowStatsSummaryByBrokerReportForm()
    {
    }

  }
