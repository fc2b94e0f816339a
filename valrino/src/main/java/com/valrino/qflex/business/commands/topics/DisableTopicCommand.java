/*
 * Marks one topic of a company with the DELETED status and saves it as the command's user. The
 * command is built either from a loaded Topic, which is used as it is, or from a topic id. With an
 * id, execute first loads the topic and looks up its qmanager for the company before changing it.
 * After execute, getTopic returns the object the DAO gave back from the update.
 */
package com.valrino.qflex.business.commands.topics;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.TopicDAO;
import com.valrino.qflex.data.Topic;
import com.valrino.qflex.data.enums.ObjectStatusEnum;

import org.valrino.api.command.CommandException;

public class DisableTopicCommand
        extends QflexCommand {

    private Topic topic;
    private Long topicId;
    private long companyId;
    private TopicDAO topicDao;
   
    public DisableTopicCommand(long companyId, Topic topic) {
        this.topicDao = DaoFactory.getTopicDao();
        this.topic = topic;
        this.companyId = companyId;
    }

    public DisableTopicCommand(long companyId, Long topicId) {
        this.topicDao = DaoFactory.getTopicDao();
        this.topicId = topicId;
        this.companyId = companyId;
    }

    @Override
    public void execute()
            throws CommandException {
        if (topic == null) {
            topic = topicDao.findByPK(topicId);
            // A topic of another company is reported as not found and is left as it is.
            DaoFactory.getQmanagerDao().findCompanyQmanager(companyId, topic.getQmanager_id());
        }
        topic.setStatus(ObjectStatusEnum.DELETED.getValue());
        topic = (Topic) topicDao.update(topic, (QflexUser) getUser());
    }

    public Topic getTopic() {
        return topic;
    }

}
