/*
 * Pairs an edition value with a raw list of monitors, and stores and returns both as given.
 */
package com.valrino.qflex.business.commands.monitors.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.enums.QflexEditionTypeEnum;

import java.util.Collections;
import java.util.List;

public class EditionValidatorTO extends AbstractTransferObject {
  private QflexEditionTypeEnum edition;
  /**
   * Starts as the immutable empty list, so it is not null unless setMonitors is passed null. The
   * edition field starts null.
   */
  private List monitors = Collections.emptyList();

  public EditionValidatorTO() {
    super();
  } //constructor

  public QflexEditionTypeEnum getEdition() {
    return edition;
  } //getEdition

  public List getMonitors() {
    return monitors;
  } //getMonitors

  public void setEdition(QflexEditionTypeEnum edition) {
    this.edition = edition;
  } //setEdition

  public void setMonitors(List monitors) {
    this.monitors = monitors;
  } //setMonitors


}
