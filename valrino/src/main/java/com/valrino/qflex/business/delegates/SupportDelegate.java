/*
 * Builds a problem-report command from the caller's TO, attaches the delegate's user, runs it, and
 * returns the TO read from the command instance that run() hands back.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.support.CreateProblemReportCommand;
import com.valrino.qflex.business.commands.support.transferobjects.CreateProblemReportTO;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

/**
 * Wraps problem report creation for the current user.
 */
public class SupportDelegate extends AbstractDelegate {
	
	public SupportDelegate(QflexUser user) {
		super(user);
	}
	
	public CreateProblemReportTO createProblemReport(CreateProblemReportTO to) throws QflexApplicationException {
		CreateProblemReportCommand cmd = new CreateProblemReportCommand(to);
		// No company id is stamped on this TO, so any scoping rests on the TO and the user.
		cmd.setUser(user);
		
		try {
			cmd = (CreateProblemReportCommand) cmd.run();
		} catch (CommandException e) {
			// Any failure to create the report maps to code 875.
			throw new QflexApplicationException(ErrorConstants.CREATE_PROBLEM_REPORT_ERROR, e);
		}
		// This command exposes its result through getTO(), not getTo().
		return cmd.getTO();
	}
}
