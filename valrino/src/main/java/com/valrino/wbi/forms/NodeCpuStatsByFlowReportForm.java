/*
 * Report form that adds nothing to the QmStatReportForm it extends.
 */
package com.valrino.wbi.forms;

import com.valrino.qflex.forms.QmStatReportForm;

public class NodeCpuStatsByFlowReportForm extends QmStatReportForm
  {

  public NodeCpuStatsByFlowReportForm()
    {
    }

  }
