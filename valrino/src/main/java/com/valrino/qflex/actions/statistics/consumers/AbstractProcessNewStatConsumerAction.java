/*
 * Base for actions that save a statistics consumer and then bring its remote counterpart in line
 * with the saved status. The three services are looked up once per instance and shared with
 * subclasses, which use them to load, save and control consumers. startStopConsumer handles an
 * existing consumer, and startConsumer handles one that has just been created.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerFactory;
import com.valrino.qflex.statistics.consumer.RemoteConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;

abstract class AbstractProcessNewStatConsumerAction extends QflexAction {
    protected final RemoteConsumerFactory consumerFactory = DaoFactory.getRemoteConsumerFactory();
    protected final StatisticsConsumerService statisticsConsumerService = DaoFactory.getStatisticsConsumerService();
    protected final RemoteConsumerService remoteConsumerService = DaoFactory.getRemoteConsumerService();

    /**
     * Any status other than started ends in a stop. A started status ends in a stop followed by a
     * start, using the consumer's own company and consumer ids.
     */
    protected void startStopConsumer(StatisticsConsumer consumer) {
        if (CollectionPolicy.STARTED_STATUS.equals(consumer.getStatus())) {
            // A running consumer is stopped first, so that it runs with the settings just saved.
            remoteConsumerService.stopRemoteConsumer(consumer.getCompany_id(), consumer.getConsumer_id());
            remoteConsumerService.startRemoteConsumer(consumer);
        } else {
            remoteConsumerService.stopRemoteConsumer(consumer.getCompany_id(), consumer.getConsumer_id());
        }
    }

    /**
     * Unlike startStopConsumer, this never calls stop. A consumer whose status is not started is
     * left alone.
     */
    protected void startConsumer(StatisticsConsumer consumer) {
        if (CollectionPolicy.STARTED_STATUS.equals(consumer.getStatus())) {
            remoteConsumerService.startRemoteConsumer(consumer);
        }
    }
}
