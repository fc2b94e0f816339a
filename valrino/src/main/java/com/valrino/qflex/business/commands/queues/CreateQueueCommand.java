/*
 * Saves a new Queue record through QueueDAO as the current user. It keeps the object that insert
 * returns, so getQueue after execute gives the stored queue, not the one passed in.
 */
package com.valrino.qflex.business.commands.queues;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Queue;

import org.valrino.api.command.CommandException;

public class CreateQueueCommand extends QflexCommand {

    private QueueDAO queueDao = DaoFactory.getQueueDao();
    private Queue q;

    public CreateQueueCommand(Queue q) {
        this.q = q;
    }

    @Override
    public void execute() throws CommandException {
        // The user from getUser is cast to QflexUser; a user of any other type fails here with
        // ClassCastException.
        q = (Queue) queueDao.insert(q, (QflexUser) getUser());
    }

    public Queue getQueue() {
        return q;
    }
}
