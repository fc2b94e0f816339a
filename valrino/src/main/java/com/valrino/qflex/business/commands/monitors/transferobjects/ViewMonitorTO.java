/*
 * Extends the shared monitor view data with one monitor's id and its loaded record. Both start
 * null and are set separately, so the id and the record can disagree if only one is updated.
 */
package com.valrino.qflex.business.commands.monitors.transferobjects;

import com.valrino.qflex.data.Monitor;

public class ViewMonitorTO extends AbstractViewMonitorTO {
  private Long monitor_id;
  private Monitor monitor;

  public ViewMonitorTO() {
    super();
  } //constructor

  public Long getMonitor_id() {
    return monitor_id;
  } //getMonitor_id

  public void setMonitor_id(Long monitor_id) {
    this.monitor_id = monitor_id;
  } //setMonitor_id

  public Monitor getMonitor() {
    return monitor;
  } //getMonitor

  public void setMonitor(Monitor monitor) {
    this.monitor = monitor;
  } //setMonitor
}//class ViewMonitorTO
