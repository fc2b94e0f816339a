/*
 * Reads and updates the LDAP settings for a user, each through its own command, and rewraps a
 * CommandException with a code for that operation.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.ldap.DisplayLdapPropertiesCommand;
import com.valrino.qflex.business.commands.ldap.UpdateLdapPropertiesCommand;
import com.valrino.qflex.service.ldap.LdapConfig;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class LdapDelegate extends AbstractDelegate {
    public LdapDelegate(QflexUser user) {
        super(user);
    }

    public void updateLdapProperties(long companyId, LdapConfig config) throws
                                                                         QflexApplicationException {
        // The company id comes with each call rather than from the delegate, so one delegate can
        // update settings for any company id it is given.
        UpdateLdapPropertiesCommand cmd = new UpdateLdapPropertiesCommand(companyId, config);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.LDAP_UPDATE_PROPERTIES_ERROR, e);
        }
    }

    public LdapConfig viewLdapProperties() throws QflexApplicationException {
        // Built with no arguments. The settings come back through getTo on the command that run
        // returns.
        DisplayLdapPropertiesCommand cmd = new DisplayLdapPropertiesCommand();
        cmd.setUser(user);
        try {
            cmd = (DisplayLdapPropertiesCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.LDAP_DISPLAY_PROPERTIES_ERROR, e);
        }
    }
}
