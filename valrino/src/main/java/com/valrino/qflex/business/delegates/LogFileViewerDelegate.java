/*
 * Runs the two log viewer commands. Each method builds its command from the caller's transfer
 * object, sets this delegate's user, runs it and returns the transfer object from the command that
 * run() gives back. Only CommandException is wrapped into QflexApplicationException; other
 * exceptions reach the caller unwrapped.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.logs.ViewLogFileCommand;
import com.valrino.qflex.business.commands.logs.ViewLogFileViewerCommand;
import com.valrino.qflex.business.commands.logs.transferobjects.LogFileTO;
import com.valrino.qflex.business.commands.logs.transferobjects.ViewLogViewerTO;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class LogFileViewerDelegate extends AbstractDelegate {

    public LogFileViewerDelegate(QflexUser user) {
        super(user);
    }

    /**
     * Failure reports code 185 with no argument, unlike viewLogFile, which names the file.
     */
    public ViewLogViewerTO viewLogFileViewer(ViewLogViewerTO to) throws QflexApplicationException {
        ViewLogFileViewerCommand cmd = new ViewLogFileViewerCommand(to);
        cmd.setUser(user);
        try {
            // The cast result replaces cmd, so getTO reads from the object run() returned. A
            // different type there throws ClassCastException, which this catch does not handle.
            cmd = (ViewLogFileViewerCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_LOG_FILE_VIEWER_ERROR, e);
        }
    }

    public LogFileTO viewLogFile(LogFileTO to) throws QflexApplicationException {
        // On failure the catch block calls getFileName on to.getLogFile(), so that log file needs
        // to be set for the wrapped error to be built.
        ViewLogFileCommand cmd = new ViewLogFileCommand(to);
        cmd.setUser(user);
        try {
            cmd = (ViewLogFileCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            // The file name comes from to.getLogFile(). String.valueOf turns a null name into the
            // text "null".
            throw new QflexApplicationException(ErrorConstants.VIEW_LOG_FILE_ERROR, new String[]{String.valueOf(to.
                    getLogFile().getFileName())}, e);
        }
    }
}
