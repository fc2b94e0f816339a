/*
 * Adds a check for update actions: the consumer being saved must already exist for the company and
 * keep the type it was stored with. If either condition fails, the check throws before anything is
 * saved.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

abstract class AbstractProcessUpdateStatConsumerAction extends AbstractProcessNewStatConsumerAction {
    protected void failOnTypeMismatch(
            long companyId,
            StatisticsConsumer consumer) throws CommandException, QflexApplicationException {
        // A missing consumer throws the same error code as a type change, so callers cannot tell
        // the two cases apart.
        var existingConsumer = statisticsConsumerService.findById(companyId, consumer.getConsumer_id())
                .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_CONSUMER_UPDATE_ERROR));

        // The consumer type may not change when updating
        if (!existingConsumer.getCons_type().equals(consumer.getCons_type())) {
            throw new QflexApplicationException(ErrorConstants.STAT_CONSUMER_UPDATE_ERROR);
        }
    }
}
