/*
 * Runs an RssCommand for the caller's TO as the delegate's user and returns the TO from the
 * command that run() hands back. A failure becomes a QflexApplicationException with the RSS error
 * code and the original cause.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.rss.RssCommand;
import com.valrino.qflex.business.commands.rss.transferobjects.RssTO;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class RssDelegate extends AbstractDelegate {

	public RssDelegate(QflexUser user){
		super(user);
	}
	
	public RssTO findFeed(RssTO to) throws QflexApplicationException {
		   RssCommand cmd = new RssCommand(to);
		   cmd.setUser(user);
								
		try {
			cmd = (RssCommand) cmd.run();	
		} catch (CommandException e) {
			throw new QflexApplicationException(ErrorConstants.RSS_ERROR, e);
		}
			
		return cmd.getTo();
	}
}
