/*
 * Runs the queue browser operations for one user by turning each call into a command object,
 * running it and handing back the transfer object it produced. Each method keeps the same order:
 * build the command from the caller's transfer object, attach the user held by the base delegate,
 * run it, cast the returned command back to its own type and read its result. A CommandException
 * is not passed on as it is. It is rewrapped as a QflexApplicationException that carries an error
 * code and, for most methods, the value that identifies the request.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.browser.BrowseQueueCommand;
import com.valrino.qflex.business.commands.browser.PutMessageOnQueueCommand;
import com.valrino.qflex.business.commands.browser.SaveQueueMessagesCommand;
import com.valrino.qflex.business.commands.browser.ViewBrowserCommand;
import com.valrino.qflex.business.commands.browser.ViewBrowserPutCommand;
import com.valrino.qflex.business.commands.browser.ViewQueueMessageCommand;
import com.valrino.qflex.business.commands.browser.transferobjects.BrowseQueueTO;
import com.valrino.qflex.business.commands.browser.transferobjects.PutMessageOnQueueTO;
import com.valrino.qflex.business.commands.browser.transferobjects.SaveQueueMessagesTO;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewBrowserPutTO;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewBrowserTO;
import com.valrino.qflex.business.commands.browser.transferobjects.ViewQueueMessageTO;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class BrowserDelegate extends AbstractDelegate {
    public BrowserDelegate(QflexUser user) {
        super(user);
    }

    public ViewBrowserTO viewBrowserData(ViewBrowserTO to) throws QflexApplicationException {
        // The command is built from the transfer object alone, so the user has to be attached here
        // before run.
        ViewBrowserCommand cmd = new ViewBrowserCommand(to);
        cmd.setUser(user);
        try {
            // The result is read from the object run returns, cast back to the command type. A
            // ClassCastException there is not caught, because the catch takes only
            // CommandException.
            cmd = (ViewBrowserCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_BROWSER_ERROR, e);
        }
    }

    public ViewBrowserPutTO viewBrowserPutData(ViewBrowserPutTO to) throws
                                                                    QflexApplicationException {
        ViewBrowserPutCommand cmd = new ViewBrowserPutCommand(to);
        cmd.setUser(user);
        try {
            cmd = (ViewBrowserPutCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            // Shares its error code with viewBrowserData, so both views report failure the same
            // way.
            throw new QflexApplicationException(ErrorConstants.VIEW_BROWSER_ERROR, e);
        }
    }

    public PutMessageOnQueueTO putMessage(PutMessageOnQueueTO to) throws QflexApplicationException {
        PutMessageOnQueueCommand cmd = new PutMessageOnQueueCommand(to);
        cmd.setUser(user);
        try {
            cmd = (PutMessageOnQueueCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            // The queue id becomes text through String.valueOf, so the message still builds if a
            // wrapper id is null and prints as "null".
            throw new QflexApplicationException(ErrorConstants.PUT_MESSAGE_ON_QUEUE_ERROR, new String[]{String.valueOf(
                    to.getQueue_id())}, e);
        }
    }

    public ViewQueueMessageTO viewQueueMessage(ViewQueueMessageTO to) throws
                                                                      QflexApplicationException {
        ViewQueueMessageCommand cmd = new ViewQueueMessageCommand(to);
        cmd.setUser(user);
        try {
            cmd = (ViewQueueMessageCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            // The message id is already a string and is passed as it is, so the error names the
            // message that could not be shown.
            throw new QflexApplicationException(ErrorConstants.VIEW_Q_MSG_ERROR, new String[]{to.getMessage_id()}, e);
        }
    }

    public BrowseQueueTO browseQueue(BrowseQueueTO to) throws QflexApplicationException {
        BrowseQueueCommand cmd = new BrowseQueueCommand(to);
        cmd.setUser(user);
        try {
            cmd = (BrowseQueueCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            // Both bounds go into the message. A request for positions 0 to 49 yields the
            // arguments "0" and "49".
            throw new QflexApplicationException(ErrorConstants.BROWSE_Q_ERROR, new String[]{String.valueOf(
                    to.getStartPos()), String.valueOf(to.getEndPos())}, e);
        }
    }

    public SaveQueueMessagesTO saveQueueMessages(SaveQueueMessagesTO to) throws
                                                                         QflexApplicationException {
        SaveQueueMessagesCommand cmd = new SaveQueueMessagesCommand(to);
        cmd.setUser(user);
        try {
            cmd = (SaveQueueMessagesCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            // No argument identifies the request here, so the error carries only the code and the
            // cause.
            throw new QflexApplicationException(ErrorConstants.SAVE_Q_MESSAGES_ERROR, e);
        }
    }
}
