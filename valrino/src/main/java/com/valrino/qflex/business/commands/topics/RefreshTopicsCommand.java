/*
 * Brings the stored topics of one qmanager in line with the topics the MQ server lists, and leaves
 * the sorted result for getTopics. execute indexes the stored topics by a type_name key, then asks
 * the server for all its topics. Only if that listing succeeds does it insert unknown names and
 * re-enable stored topics that are not ENABLED. For stored keys missing from the listing, it asks
 * the server for each name again and disables those that come back blank. If the listing fails,
 * the stored topics are returned unchanged.
 */
package com.valrino.qflex.business.commands.topics;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.TopicDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Topic;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;
import org.valrino.api.mq.MqTopic;

public class RefreshTopicsCommand
        extends QflexCommand {

    /**
     * SimpleDateFormat is not thread-safe, so getAlterationDate uses this shared instance only
     * inside a synchronized block on it.
     */
    protected static DateFormat ALTERATION_DATE_FMT = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");

    private TopicDAO topicDao;
    private Qmanager qmanager;
    private List<Topic> topics;
   
    public RefreshTopicsCommand(Qmanager qmanager) {
        this.topicDao = DaoFactory.getTopicDao();
        setInheritTransaction(false);
        this.qmanager = qmanager;
    }

    @Override
    public void execute()
            throws CommandException {

        List<Topic> currentTopics = topicDao.findAllTopicsByQmanager(qmanager.getQmanager_id());
        Map<String, Topic> currentMap = new HashMap();
        for (Topic topic : currentTopics) {
            // The key is the type and the name joined by an underscore, so a type 1 topic named
            // ORDERS.IN becomes 1_ORDERS.IN. The MQ loop below builds the same key, always with
            // type 1.
            String key = topic.getTopic_tp() + "_" + topic.getTopic_nm();
            currentMap.put(key, topic);
        }

        List<MqTopic> mqSeriesTopics = new ArrayList<>();
        MqQmanagerManager manager = null;
        boolean success = false;

        try {
            manager = IBMMqUtil.createMqQmanagerManager(qmanager);
            // success stays false if the manager or its command server is not open, or if an
            // MqException is raised; in all these cases the whole sync below is skipped.
            if (manager.isOpen() && manager.isCommandServerOpen()) {
                mqSeriesTopics = manager.getAllTopics();
                success = true;
            }
        } catch (MqException ex) {
            QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
        } finally {
            // The manager is closed on every path, and a failure to close is only logged, so it
            // cannot change the result of the listing.
            try {
                if (manager != null) {
                    manager.close();
                }
            } catch (MqException ex) {
                QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
            }
        }
        
        if (success) {
            // mqSeriesTopics holds the topics currently defined on MQ; unknown ones
            // are inserted and deleted ones are enabled again
            Set<String> validCurrentTopicKeys = new HashSet<String>();
            for (MqTopic mqTopic : mqSeriesTopics) {
                Topic t = new Topic();
                t.setTopic_nm(mqTopic.getTopicName());

                // Server topics are always matched and inserted as type 1, so stored topics of any
                // other type never get a key in validCurrentTopicKeys.
                String key = "1_" + t.getTopic_nm();
                Topic existing = currentMap.get(key);
                if (existing == null) {
                    QflexLoggerFactory.ORM_LOGGER.debug("Inserting new topic: {}", key);

                    t.setQmanager_id(qmanager.getQmanager_id());
                    t.setTopic_tp(1);
                    t = (Topic) topicDao.insert(t, (QflexUser) getUser());
                    // Putting the inserted row into the map keeps it in the result and makes a
                    // repeated name in the listing match it instead of inserting it again.
                    currentMap.put(key, t);
                }
                else {
                    // If it existed, but was deleted, we need to make it active
                    if (!ObjectStatusEnum.ENABLED.equals(existing.getStatusType())) {
                        QflexLoggerFactory.ORM_LOGGER.debug("Resurrecting topic: {}", key);
                        existing.setStatus(ObjectStatusEnum.ENABLED.getValue());
                        existing = (Topic)topicDao.update(existing, (QflexUser)getUser());
                        // Set it with the newly fetched date
                        existing.setAlterationDate(t.getAlterationDate());
                        currentMap.put(key, existing);
                    }
                    else {
                        // update alteration date
                        existing.setAlterationDate(t.getAlterationDate());
                    }
                }
                validCurrentTopicKeys.add(key);
            }

            // establish set of topic keys, which are in the old
            // list but are not in the new list
            Set<String> oldSet = new HashSet<String>(currentMap.keySet());
            // Example: stored keys 1_A, 1_B and 2_C with a listing of A alone leave 1_B and 2_C
            // here, so both are checked again on the server by name.
            oldSet.removeAll(validCurrentTopicKeys);

            Iterator<String> iter = oldSet.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                // Each key is removed from the map before the check, so these topics are left out
                // of the returned list whether or not they end up disabled.
                Topic t = currentMap.remove(key);
                // Disable it only if MQ confirms that it no longer exists
                if (t != null) {
                    // found starts true, so a manager that is not open, a lookup that throws
                    // MqException, or a non-blank name all leave the topic as it is.
                    boolean found = true;
                    try {
                        manager = IBMMqUtil.createMqQmanagerManager(qmanager);
                        if (manager.isOpen()) {
                            MqTopic foundTopic = manager.getTopic(t.getTopic_nm());
                            // A blank name means the topic has disappeared
                            if (StringUtils.isBlank(foundTopic.getTopicName())) {
                                found = false;
                            }
                        }
                    } catch (MqException ex) {
                        QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
                    } finally {
                        try {
                            if (manager != null) {
                                manager.close();
                            }
                        } catch (MqException ex) {
                            QflexLoggerFactory.MQ_LOGGER.error(ex.getMessage(), ex);
                        }
                    }
                    // Only disable if it was definitely not found
                    if (!found) {
                        QflexLoggerFactory.ORM_LOGGER.debug("Disabling topic: {}", key);
                        (new DisableTopicCommand(qmanager.getCompany_id(), t)).run();
                    }
                }
            }
        }
        
        topics = new ArrayList<Topic>(currentMap.values());
        // TopicComparator orders the result by topic name alone, regardless of type.
        Collections.sort(topics, new TopicComparator());
    }

    public List<Topic> getTopics() {
        return topics;
    }
    
    /**
     * Joins the date and the time with a space and parses them with the yyyy-MM-dd HH.mm.ss
     * pattern. If the text does not match, it returns the current time instead of failing.
     */
    public static Date getAlterationDate(String alterDate, String alterTime) {
        try {
            synchronized (ALTERATION_DATE_FMT) {
                return ALTERATION_DATE_FMT.parse(alterDate + " " + alterTime);
            }
        }
        catch (ParseException ex) {
            return new Date();
        }
    }
    
    static class TopicComparator implements Comparator<Topic> {

        @Override
        public int compare(Topic t1, Topic t2) {

            // Two non-null topics compare by name with String.compareTo, which is case-sensitive;
            // if either is null, they count as equal.
            if (t1 != null && t2 != null) {
                return t1.getTopic_nm().compareTo(t2.getTopic_nm());
            }
            
            return 0;
        }

    }
}
