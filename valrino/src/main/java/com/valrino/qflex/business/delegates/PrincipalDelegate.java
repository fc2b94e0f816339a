package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.principals.CreatePrincipalCommand;
import com.valrino.qflex.business.commands.principals.DeletePrincipalCommand;
import com.valrino.qflex.business.commands.principals.UpdatePrincipalCommand;
import com.valrino.qflex.business.commands.principals.ViewPrincipalCommand;
import com.valrino.qflex.business.commands.principals.ViewPrincipalTO;
import com.valrino.qflex.business.commands.principals.ViewPrincipalsCommand;
import com.valrino.qflex.business.commands.principals.ViewPrincipalsTO;
import com.valrino.qflex.data.Principal;

import org.valrino.api.command.CommandException;

/**
 * Delegate class that brokers requests to create, update, view Principal
 * configuration.
 * 
 */
public class PrincipalDelegate extends AbstractDelegate {

	/**
	 * Constructor that accepts the <code>User</code>.
	 * 
	 * @param user
	 *            the <code>User</code>
	 */
	public PrincipalDelegate(QflexUser user) {
		super(user);
	}

	/**
	 * Method that deletes a <code>Principal</code>.
	 * 
	 * @param principalId
	 *            <code>long</code> primary key of the <code>Principal</code>
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see DeletePrincipalCommand
	 */
	public void deletePrincipal(Long principalId)
			throws QflexApplicationException {

		DeletePrincipalCommand cmd = new DeletePrincipalCommand(principalId);
		cmd.setUser(user);

		try {
			cmd = (DeletePrincipalCommand) cmd.run();
		} catch (CommandException e) {
			// Code 310 takes the id as its argument. A null id is rendered as "null".
			throw new QflexApplicationException(
					310,
					new String[] { String.valueOf(principalId) }, e);
		}
	}

	/**
	 * Method that creates a <code>Principal</code>.
	 * 
	 * @param principal
	 *            <code>Principal</code> to create
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see CreatePrincipalCommand
	 */
	public Principal createPrincipal(Principal principal)
			throws QflexApplicationException {

		CreatePrincipalCommand cmd = new CreatePrincipalCommand(principal);
		cmd.setUser(user);

		try {
			// Keep the command returned by run, because the Principal handed back to the caller is
			// read from it.
			cmd = (CreatePrincipalCommand) cmd.run();
		} catch (CommandException e) {
			// Code 312 is for creation and 311 for update. Both use the submitted principal name
			// as the argument.
			throw new QflexApplicationException(
					312,
					new String[] { principal.getPrincipal_nm() }, e);
		}

		// The result is taken from the command, not from the argument.
		return cmd.getPrincipal();
	}

	/**
	 * Method that updates a <code>Principal</code>.
	 * 
	 * @param principal
	 *            the <code>Principal</code> containing the new Principal
	 *            state
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see UpdatePrincipalCommand
	 */
	public Principal updatePrincipal(Principal principal)
			throws QflexApplicationException {

		UpdatePrincipalCommand cmd = new UpdatePrincipalCommand(principal);
		cmd.setUser(user);

		try {
			cmd = (UpdatePrincipalCommand) cmd.run();
		} catch (CommandException e) {
			throw new QflexApplicationException(
					311,
					new String[] { principal.getPrincipal_nm() }, e);
		}

		// As in createPrincipal, the result comes from the command that run returned.
		return cmd.getPrincipal();
	}

	/**
	 * Method that views a <code>Principal</code>.
	 * 
	 * @param to
	 *            the <code>ViewPrincipalTO</code>
	 * @return a populated <code>ViewPrincipalTO</code>
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see ViewPrincipalCommand
	 */
	public ViewPrincipalTO viewPrincipal(ViewPrincipalTO to)
			throws QflexApplicationException {

		ViewPrincipalCommand cmd = new ViewPrincipalCommand(to);
		cmd.setUser(user);

		try {
			// The reassignment is needed because getTO is read from the command instance that run
			// returns.
			cmd = (ViewPrincipalCommand) cmd.run();
		} catch (CommandException e) {
			// Code 313 carries the id from the request transfer object.
			throw new QflexApplicationException(
					313, new String[] { String
							.valueOf(to.getPrincipal_id()) }, e);
		}

		return cmd.getTO();
	}

	/**
	 * Method that views a collection of <code>Principal</code> objects.
	 * 
	 * @param to
	 *            the <code>ViewPrincipalsTO</code>
	 * @return a populated <code>ViewPrincipalsTO</code>
	 * @throws QflexApplicationException
	 *             if an Command exception occurs
	 * @see ViewPrincipalsCommand
	 */
	public ViewPrincipalsTO viewPrincipals(ViewPrincipalsTO to)
			throws QflexApplicationException {

		ViewPrincipalsCommand cmd = new ViewPrincipalsCommand(to);
		cmd.setUser(user);

		try {
			cmd = (ViewPrincipalsCommand) cmd.run();
		} catch (CommandException e) {
			// Code 314 has no message arguments, so its pattern is used as written.
			throw new QflexApplicationException(
					314, e);
		}

		return cmd.getTO();
	}
}
