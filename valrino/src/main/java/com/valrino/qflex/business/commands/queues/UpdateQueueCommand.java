/*
 * Persists one queue record through the queue DAO as the current user. The held queue is replaced
 * by the object that update returns, so getQueue gives the updated record after execute.
 */
package com.valrino.qflex.business.commands.queues;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Queue;

import org.valrino.api.command.CommandException;

public class UpdateQueueCommand extends QflexCommand {
	private QueueDAO queueDao = DaoFactory.getQueueDao();
	private Queue q;
	
	public UpdateQueueCommand( Queue q ){
		this.q = q;
	}
	
	public void execute() throws CommandException {
		q = (Queue)queueDao.update( q, (QflexUser)getUser() );
	}	
	
	public Queue getQueue(){
		return q;
	}
}
