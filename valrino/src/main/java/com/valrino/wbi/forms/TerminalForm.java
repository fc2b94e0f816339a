/*
 * Struts dynamic validator form that also holds a WmbiNode and exposes its name.
 */
package com.valrino.wbi.forms;

import com.valrino.qflex.data.WmbiNode;

import org.apache.struts.validator.DynaValidatorForm;

public class TerminalForm extends DynaValidatorForm
  {
  private WmbiNode node;

  public TerminalForm()
    {
    }

  public WmbiNode getNode()
    {
    return node;
    }

  public void setNode(WmbiNode n)
    {
    this.node = n;
    }

  /**
   * Throws NullPointerException until setNode has given a node.
   */
  public String getNode_nm()
    {
    return this.node.getNode_nm();
    }

  }
