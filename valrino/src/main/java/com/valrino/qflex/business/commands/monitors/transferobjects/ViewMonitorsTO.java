/*
 * Extends the shared monitor view data with a list of monitors, a raw list of unmonitored queues,
 * and a flag for showing those queues.
 */
package com.valrino.qflex.business.commands.monitors.transferobjects;

import com.valrino.qflex.data.Monitor;

import java.util.Collections;
import java.util.List;

public class ViewMonitorsTO extends AbstractViewMonitorTO {
  /**
   * Both lists start as the immutable empty list, so their getters return an empty list before the
   * setters run. The flag is a primitive boolean and starts false.
   */
  private List<Monitor> monitors = Collections.emptyList();
  private List unmonitoredQueues = Collections.emptyList();
  private boolean showUnmonitoredQueues;

  public ViewMonitorsTO() {
    super();
  } //ViewMonitorsTO

  public List<Monitor> getMonitors() {
    return monitors;
  } //getMonitors

  public List getUnmonitoredQueues() {
    return unmonitoredQueues;
  } //getUnmonitoredQueues

  public boolean isShowUnmonitoredQueues() {
    return showUnmonitoredQueues;
  } //isShowUnmonitoredQueues

  public void setMonitors(List<Monitor> monitors) {
    this.monitors = monitors;
  } //setMonitors

  public void setUnmonitoredQueues(List unmonitoredQueues) {
    this.unmonitoredQueues = unmonitoredQueues;
  } //setUnmonitoredQueues

  public void setShowUnmonitoredQueues(boolean showUnmonitoredQueues) {
    this.showUnmonitoredQueues = showUnmonitoredQueues;
  } //setShowUnmonitoredQueues
}//class ViewMonitorsTO
