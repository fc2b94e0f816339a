/*
 * Maps a collection policy status to one of two values: started stays started, and any other
 * value, null included, becomes stopped.
 */
package com.valrino.qflex.util;

import com.valrino.qflex.data.CollectionPolicy;

public class CollectionPolicyStatusSanitizer {
  private final Integer status;

  public Integer sanitize() {
    if (!CollectionPolicy.STARTED_STATUS.equals(status))
      return CollectionPolicy.STOPPED_STATUS;

    return CollectionPolicy.STARTED_STATUS;
  }

  public CollectionPolicyStatusSanitizer(Integer status) {
    this.status = status;
  }
}
