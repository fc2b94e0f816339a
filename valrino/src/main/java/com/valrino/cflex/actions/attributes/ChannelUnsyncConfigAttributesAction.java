/*
 * Supplies the unsynchronised channel attribute view to the flow in
 * AbstractUnsyncConfigAttributesAction, which fills the form without the deployment inputs.
 */
package com.valrino.cflex.actions.attributes;

import com.valrino.cflex.business.commands.attributes.transferobjects.ViewAttributesTO;
import com.valrino.cflex.business.delegates.ConfigAttributeDelegate;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;

/*
 * ChannelUnsyncConfigAttributesAction class.
 */
public class ChannelUnsyncConfigAttributesAction extends AbstractUnsyncConfigAttributesAction {

    @Override
    public ViewAttributesTO getViewAttributes(QflexUser user, ViewAttributesTO to)
                 throws QflexApplicationException  {

        // A new delegate is created per call for the given user, and its returned transfer object
        // replaces the one passed in.
        return new ConfigAttributeDelegate(user).viewUnsyncChannelConfigAttributes(to);
    }

}
