/*
 * Passes message writes, age-based deletion and lookups by company queues straight to a MessageDao
 * supplied through setMessageDao, which must be called first. getObject returns this instance, so
 * ObjectFactory lookups share it.
 */
package com.valrino.qflex.statistics.service.impl;

import com.valrino.qflex.statistics.dao.MessageDao;
import com.valrino.qflex.statistics.data.Message;
import com.valrino.qflex.statistics.request.message.FindMessagesRequest;
import com.valrino.qflex.statistics.response.FindResponse;
import com.valrino.qflex.statistics.service.MessageService;

import java.util.Collection;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class MessageServiceImpl implements MessageService, ObjectFactory<MessageService> {

    private MessageDao messageDao;

    @Override
    public MessageService getObject() throws BeansException {
        return this;
    }

    @Override
    public void put(Collection<Message> messages) {
        messageDao.put(messages);
    }

    @Override
    public void put(final Message message) {
        messageDao.put(message);
    }

    @Override
    public void deleteMessagesOlderThanDays(long companyId, int days) {
        messageDao.deleteMessagesOlderThanDays(companyId, days);
    }

    @Override
    public FindResponse<Message> findMessagesByCompanyQueues(long companyId, long[] queueIds,
                                                        FindMessagesRequest request) {
        // The request object and the FindResponse wrapper pass through untouched, so any paging or
        // filtering happens in the DAO.
        return messageDao.findMessagesByCompanyQueues(companyId, queueIds, request);
    }

    public void setMessageDao(MessageDao messageDao) {
        this.messageDao = messageDao;
    }

}
