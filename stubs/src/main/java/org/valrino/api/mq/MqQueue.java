// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq;

import java.io.Serializable;

/**
 * A queue's attributes as DISPLAY QUEUE gives them. Types and usage are the MQ values (MQQT_*,
 * MQQDT_*, MQUS_*); the alteration date is yyyy-MM-dd and its time HH.mm.ss.
 */
public interface MqQueue extends Serializable {

    String getQueueName();

    Integer getQueueType();

    Integer getDefType();

    Integer getUsage();

    Integer getCurrentQueueDepth();

    Integer getMaxQueueDepth();

    Integer getOpenInputCount();

    Integer getOpenOutputCount();

    Integer getInhibitGet();

    Integer getInhibitPut();

    String getAlterationDate();

    String getAlterationTime();
}
