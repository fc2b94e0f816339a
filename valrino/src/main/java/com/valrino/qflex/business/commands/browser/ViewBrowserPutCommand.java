/*
 * Builds the data a put-message form needs for one company. It loads that company's queue managers
 * and lists the enabled queues of the chosen reply-to manager. It then resolves the selected
 * target manager and queue. execute reads ids from the transfer object given to the constructor
 * and writes its results back through setters; getTO returns that same object once execute has
 * run.
 */
package com.valrino.qflex.business.commands.browser;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewBrowserPutTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.ObjectStatusEnum;
import com.valrino.qflex.util.DormUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;

public class ViewBrowserPutCommand extends QflexCommand {

    private ViewBrowserPutTO to; 
    /**
     * Both DAOs come from DaoFactory when the command is constructed, not when execute runs.
     */
    private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
    private QueueDAO queueDao = DaoFactory.getQueueDao();
    
    public ViewBrowserPutCommand(ViewBrowserPutTO to) {
        this.to = to;
    }
    
    public void execute() throws CommandException {
        
        List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
        RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata(Qmanager.class);
        // The map is built only from this company's managers and is keyed by qmanager_id, so every
        // later lookup by id returns null for a manager of another company.
        Map qmanagerMap = RecordUtil.createRecordMap(qmanagerMetadata, qmanagers, "qmanager_id");
    
        Qmanager qm = null; 
        // With no reply-to id, qm falls back to the first company manager, or stays null if the
        // company has none; queues are still not loaded in that case, because the next check also
        // requires a reply-to id.
        if (to.getReplyto_qmanager_id() == null) {
            if (!qmanagers.isEmpty()) {
                qm = qmanagers.get(0);
            } 
        } else {
            qm = (Qmanager) qmanagerMap.get(to.getReplyto_qmanager_id());
        }
                    
        if (to.getReplyto_qmanager_id() != null && qm != null) {
            // When this is skipped, the queues list keeps whatever value the transfer object
            // already held, which may be null.
            to.setQueues(queueDao.findAllQueuesByQmanager(qm.getQmanager_id(), ObjectStatusEnum.ENABLED));  
        }
        
        
        if (to.getQmanager_id() != null) {
            
            to.setQmanager((Qmanager) qmanagerMap.get(to.getQmanager_id()));
            
            // qmanager_id is non-null here, so this branch runs only when both ids are equal and
            // qm was found; in that case the queue list was already loaded above, and the loop can
            // walk it without another query.
            if (qm != null && Objects.equals(to.getQmanager_id(), to.getReplyto_qmanager_id())) {
            
                // Same queue manager: reuse the already loaded queue list.
                for (Queue q : to.getQueues()) {
                    // If queue_id is null or names no queue in the list, nothing matches and the
                    // queue field is left unset.
                    if (q.getQueue_id().equals(to.getQueue_id())) {
                        to.setQueue(q);
                        break;
                    } 
                }  
                
            } else {
                // A queue loaded by key is kept only when its manager is one of this company's
                // managers; otherwise the queue field stays unset.
                Queue queue = queueDao.findByPK(to.getQueue_id());
                if (queue != null && qmanagerMap.containsKey(queue.getQmanager_id())) {
                    to.setQueue(queue);
                }
            }
            
            
        }            
        
        to.setQmanagers(qmanagers);
        
    }

    public ViewBrowserPutTO getTO() {
        return to;
    }

}
