package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.properties.UpdatePropertiesCommand;
import com.valrino.qflex.business.commands.properties.ViewPropertiesCommand;
import com.valrino.qflex.business.commands.properties.transferobjects.ViewPropertiesTO;
import com.valrino.qflex.util.ErrorConstants;

import java.util.Map;

import org.valrino.api.command.CommandException;

/**
 * Delegate class that brokers requests to create, update, view Property
 * configuration.
 * 
 * 
 */
public class PropertyDelegate extends AbstractDelegate {

	/**
	 * Constructor that accepts the <code>User</code>.
	 * 
	 * @param user
	 *            the <code>User</code>
	 */
	public PropertyDelegate(QflexUser user) {
		super(user);
	}

	/**
	 * Method that updates the properties.
	 * 
	 * @param properties
	 *            the <code>Property</code> collection
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see UpdatePropertiesCommand
	 */
	public void updateProperties(Map properties) throws QflexApplicationException {

		// The whole map goes to one command, so a failure covers all properties at once.
		UpdatePropertiesCommand cmd = new UpdatePropertiesCommand(properties);
		cmd.setUser(user);

		try {
			cmd.run();
		} catch (CommandException e) {
			// The message argument for 1000 is the map's toString, so every key and value appears
			// in the text.
			throw new QflexApplicationException(ErrorConstants.PROPERTIES_UPDATE_ERROR,
					new String[] { properties.toString() }, e);
		}
	}

	/**
	 * Method that views the properties.
	 * 
	 * @param to
	 *            the <code>ViewPropertiesTO</code>
	 * @return a populated <code>ViewPropertiesTO</code>
	 * @throws QflexApplicationException
	 *             if a Command exception occurs
	 * @see ViewPropertiesCommand
	 */
	public ViewPropertiesTO viewProperties(ViewPropertiesTO to)
			throws QflexApplicationException {

		ViewPropertiesCommand cmd = new ViewPropertiesCommand(to);
		cmd.setUser(user);

		try {
			// The result is read from the returned command through getTo.
			cmd = (ViewPropertiesCommand) cmd.run();
		} catch (CommandException e) {
			// Code 1001 has no message arguments.
			throw new QflexApplicationException(ErrorConstants.VIEW_PROPERTIES_ERROR, e);
		}

		return cmd.getTo();
	}
}
