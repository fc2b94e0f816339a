/*
 * Runs ViewTopicsCommand for the caller's TO as the delegate's user and returns the topics TO from
 * the command that run() hands back. A CommandException is rethrown as a QflexApplicationException
 * with an ErrorConstants code, and the cause is kept.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.topics.ViewTopicsCommand;
import com.valrino.qflex.business.commands.topics.transferobjects.ViewTopicsTO;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class TopicDelegate extends AbstractDelegate {
	
	public TopicDelegate(QflexUser user) {
		super(user);
	}
	
	public ViewTopicsTO viewTopics(ViewTopicsTO topicsTO) throws QflexApplicationException {
		ViewTopicsCommand cmd = new ViewTopicsCommand(topicsTO);
		cmd.setUser(user);
		
		try {
			cmd = (ViewTopicsCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.VIEW_QUEUES_ERROR, e);
		}
		return cmd.getTopicsTO();
	}
}
