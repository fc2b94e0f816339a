/*
 * Carries a trigger condition type id and a numeric parameter for it, both as nullable Long values
 * that start unset.
 */
package com.valrino.qflex.business.commands.monitors.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;

public class MonitorValidationTO extends AbstractTransferObject {

  public MonitorValidationTO() {
    super();
  } //constructor

  private Long trig_cond_type_id;
  /**
   * The parameter is a Long, so it cannot hold a fractional value. Null means not given, and
   * unboxing it while null throws NullPointerException.
   */
  private Long trig_condition_param;

  public Long getTrig_cond_type_id() {
    return trig_cond_type_id;
  } //getTrig_cond_type_id

  public Long getTrig_condition_param() {
    return trig_condition_param;
  } //getTrig_condition_param

  public void setTrig_cond_type_id(Long trig_cond_type_id) {
    this.trig_cond_type_id = trig_cond_type_id;
  } //setTrig_cond_type_id

  public void setTrig_condition_param(Long trig_condition_param) {
    this.trig_condition_param = trig_condition_param;
  } //setTrig_condition_param


}
