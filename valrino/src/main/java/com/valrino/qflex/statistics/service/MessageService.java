/*
 * Declares storing, age-based deletion and searching of messages, and each default throws
 * UnsupportedOperationException until it is overridden.
 */
package com.valrino.qflex.statistics.service;

import com.valrino.qflex.statistics.data.Message;
import com.valrino.qflex.statistics.request.message.FindMessagesRequest;
import com.valrino.qflex.statistics.response.FindResponse;

import java.util.Collection;

public interface MessageService {

	default void put(Collection<Message> messages) {
		throw new UnsupportedOperationException("Not implemented");
	}

	default void put(Message message) {
		throw new UnsupportedOperationException("Not implemented");
	}

	default void deleteMessagesOlderThanDays(long companyId, int days) {
		throw new UnsupportedOperationException("Not implemented");
	}

    /**
     * Takes queue ids plus the filter fields of a FindMessagesRequest and returns a FindResponse,
     * which carries an offset and record counts alongside the Message items.
     */
    default FindResponse<Message> findMessagesByCompanyQueues(long companyId, long[] queueIds,  FindMessagesRequest request){
		throw new UnsupportedOperationException("Not implemented");
	}
}
