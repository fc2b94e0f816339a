/*
 * Fetches one node's details for a given user: viewNode wraps the request TO in a ViewNodeCommand,
 * attaches the delegate's user, runs it and returns the TO held by the command that run() hands
 * back.
 */
package com.valrino.wbi.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.AbstractDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.wbi.business.commands.nodes.ViewNodeCommand;
import com.valrino.wbi.business.commands.nodes.transferobjects.ViewNodeTO;

import org.valrino.api.command.CommandException;

/**
 * Single read-only view; a command failure surfaces as QflexApplicationException naming the node
 * id from the request.
 */
public class WmbiNodeDelegate extends AbstractDelegate {

    public WmbiNodeDelegate(QflexUser user) {
        super(user);
    }

    public ViewNodeTO viewNode(ViewNodeTO to) throws QflexApplicationException {
        ViewNodeCommand cmd = new ViewNodeCommand(to);
        cmd.setUser(user);
        try {
            // The cast expects run() to return a ViewNodeCommand; any other type raises
            // ClassCastException, which the catch below does not handle.
            cmd = (ViewNodeCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_NODE_ERROR, new String[]{String.valueOf(to.getWmbi_node_id())}, e);
        }
    }
}
