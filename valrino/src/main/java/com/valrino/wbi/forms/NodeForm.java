/*
 * Struts dynamic validator form that also holds a WmbiFlow and exposes its name.
 */
package com.valrino.wbi.forms;

import com.valrino.qflex.data.WmbiFlow;

import org.apache.struts.validator.DynaValidatorForm;

public class NodeForm extends DynaValidatorForm
  {
  private WmbiFlow flow;

  public NodeForm()
    {
    }

  public WmbiFlow getFlow()
    {
    return flow;
    }

  public void setFlow(WmbiFlow f)
    {
    this.flow = f;
    }

  /**
   * Throws NullPointerException until setFlow has given a flow.
   */
  public String getFlow_nm()
    {
    return this.flow.getFlow_nm();
    }

  }
