/*
 * Fills a ViewTopicsTO for the qmanager whose id it already carries. It loads that qmanager and
 * all of its topics, attaches the same qmanager object to every topic, and stores both in the
 * transfer object, which getTopicsTO returns.
 */
package com.valrino.qflex.business.commands.topics;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.topics.transferobjects.ViewTopicsTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.TopicDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Topic;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewTopicsCommand
        extends QflexCommand {

    private ViewTopicsTO topicsTO;

    private TopicDAO topicDao;   
    private QmanagerDAO qmanagerDao;
    
    public ViewTopicsCommand(ViewTopicsTO topicsTO) {
        this.topicsTO = topicsTO;
        this.topicDao = DaoFactory.getTopicDao();
        this.qmanagerDao = DaoFactory.getQmanagerDao();
    }

    @Override
    public void execute()
            throws CommandException {
        Qmanager qmanager = qmanagerDao.findByPK(topicsTO.getQmanager_id());
        List<Topic> topics = topicDao.findAllTopicsByQmanager(topicsTO.getQmanager_id());
        // Every topic gets the same qmanager instance that is stored in the transfer object; an
        // empty topic list is passed through with no calls made.
        topics.forEach(t -> t.setQmanager(qmanager));
        topicsTO.setTopics(topics);
        topicsTO.setQmanager(qmanager);
    }

    public ViewTopicsTO getTopicsTO() {
        return topicsTO;
    }

}
