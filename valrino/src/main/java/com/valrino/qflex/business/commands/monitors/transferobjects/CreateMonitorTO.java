package com.valrino.qflex.business.commands.monitors.transferobjects;

import com.valrino.qflex.data.Monitor;

import java.util.Collections;
import java.util.List;

/**
 * The monitors to create, each with the same alert types, polling policies and recovery actions.
 * The list starts as an immutable empty list.
 */
public class CreateMonitorTO extends AbstractMonitorTO {
  private List<Monitor> monitors = Collections.emptyList();

  public List<Monitor> getMonitors() {
    return monitors;
  } //getMonitors

  public void setMonitors(List<Monitor> monitors) {
    this.monitors = monitors;
  } //setMonitors
} //class CreateMonitorTO
