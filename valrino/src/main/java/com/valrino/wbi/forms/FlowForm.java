/*
 * Struts dynamic validator form that also holds a WmbiExecGroup and exposes its name as
 * exec_group_nm.
 */
package com.valrino.wbi.forms;

import com.valrino.qflex.data.WmbiExecGroup;

import org.apache.struts.validator.DynaValidatorForm;

public class FlowForm extends DynaValidatorForm
  {
  private WmbiExecGroup execGroup;

  public FlowForm()
    {
    }

  /**
   * Throws NullPointerException until setExecGroup has given a group.
   */
  public String getExec_group_nm()
    {
    return this.execGroup.getExec_group_nm();
    }

  public WmbiExecGroup getExecGroup()
    {
    return execGroup;
    }

  public void setExecGroup(WmbiExecGroup f)
    {
    this.execGroup = f;
    }

  }
