/*
 * Struts dynamic validator form adding nothing to its base class.
 */
package com.valrino.wbi.forms;

import org.apache.struts.validator.DynaValidatorForm;

public class BrokerForm extends DynaValidatorForm
  {


  public BrokerForm()
    {
    }

  }
