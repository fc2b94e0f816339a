/*
 * Struts dynamic validator form that also holds a WmbiBroker and exposes the broker's name.
 */
package com.valrino.wbi.forms;

import com.valrino.qflex.data.WmbiBroker;

import org.apache.struts.validator.DynaValidatorForm;

public class ExecGroupForm extends DynaValidatorForm
  {
  private WmbiBroker broker;

  public ExecGroupForm()
    {
    }


  public WmbiBroker getBroker()
    {
    return broker;
    }

  public void setBroker(WmbiBroker b)
    {
    this.broker = b;
    }

  /**
   * Throws NullPointerException until setBroker has given a broker.
   */
  public String getBroker_nm()
    {
    return this.broker.getBroker_nm();
    }

  }
