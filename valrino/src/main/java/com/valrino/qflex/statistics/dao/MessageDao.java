package com.valrino.qflex.statistics.dao;

import com.valrino.qflex.statistics.data.Message;
import com.valrino.qflex.statistics.request.message.FindMessagesRequest;
import com.valrino.qflex.statistics.response.FindResponse;

import java.util.Collection;

public interface MessageDao {
  /**
   * @param messages Collection of messages to be inserted
   */
  default void put(Collection<Message> messages) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param message message
   */
  default void put(Message message) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * days is a whole-day count, not milliseconds like the other time arguments in these interfaces.
   * Only the given companyId is targeted.
   */
  default void deleteMessagesOlderThanDays(long companyId, int days) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * @param companyId company id
   * @param queueIds  queue ids
   * @param request   detailed querying
   * @return found messages
   */
  default FindResponse<Message> findMessagesByCompanyQueues(long companyId, long[] queueIds, FindMessagesRequest request) {
    // Returns a FindResponse, not a List. Filtering beyond company and queues comes from the
    // request object.
    throw new UnsupportedOperationException("Not implemented");
  }
}
