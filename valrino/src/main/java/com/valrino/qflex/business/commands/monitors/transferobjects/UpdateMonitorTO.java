package com.valrino.qflex.business.commands.monitors.transferobjects;

import com.valrino.qflex.data.Monitor;

/**
 * The monitor to update with its alert types, polling policies and recovery actions.
 */
public class UpdateMonitorTO extends AbstractMonitorTO {
  private Monitor monitor;

  public Monitor getMonitor() {
    return monitor;
  } //getMonitor

  public void setMonitor(Monitor monitor) {
    this.monitor = monitor;
  } //setMonitor
} //class UpdateMonitorTO
