package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.operations.ViewOperationsCommand;
import com.valrino.qflex.business.commands.operations.transferobjects.ViewOperationsTO;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

/**
 * Delegate class that brokers requests to view <code>Operation</code>
 * information.
 * 
 * 
 */
public class OperationDelegate extends AbstractDelegate {

	/**
	 * Constructor that takes the <code>User</code>.
	 * 
	 * @param user
	 *            the <code>User</code>
	 */
	public OperationDelegate(QflexUser user) {
		super(user);
	}

	/**
	 * Method that views <code>Operations</code>.
	 * 
	 * @param to
	 *            the <code>ViewOperationsTO</code>
	 * @return a populated <code>ViewOperationsTO</code>
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see ViewOperationsCommand
	 */
	public ViewOperationsTO viewOperations(ViewOperationsTO to)
			throws QflexApplicationException {

		ViewOperationsCommand cmd = new ViewOperationsCommand(to);
		cmd.setUser(user);

		try {
			// The transfer object is read from the command returned by run, hence the
			// reassignment.
			cmd = (ViewOperationsCommand) cmd.run();
		} catch (CommandException e) {
			// No message arguments are passed, so the message for code 225 is used as written. The
			// cause is logged when this exception is built.
			throw new QflexApplicationException(ErrorConstants.VIEW_OPERATIONS_ERROR, e);
		}

		return cmd.getTO();
	}
}
