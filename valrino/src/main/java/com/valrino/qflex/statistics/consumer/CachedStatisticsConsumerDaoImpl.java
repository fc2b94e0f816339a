/*
 * Holds only an ORM logger and a no-argument constructor, with no query methods.
 */
package com.valrino.qflex.statistics.consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CachedStatisticsConsumerDaoImpl {

    private static final Logger log = LoggerFactory.getLogger("Qflex.OrmLogger");

    public CachedStatisticsConsumerDaoImpl() {
    }

}
