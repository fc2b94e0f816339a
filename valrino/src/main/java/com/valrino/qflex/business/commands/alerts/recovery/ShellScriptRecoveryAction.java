package com.valrino.qflex.business.commands.alerts.recovery;

import com.valrino.qflex.data.RecoveryAction;
import com.valrino.qflex.statistics.data.Alert;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Recovery that runs the configured script on the Qflex host itself, through the local shell, and
 * waits for it to end. A non-zero exit code is a failure.
 */
public class ShellScriptRecoveryAction implements IRecoveryAction {

	private static Logger logger = LoggerFactory.getLogger(ShellScriptRecoveryAction.class.getName());

	public ShellScriptRecoveryAction() {

	}

	/**
	 * Runs specified recovery strategy.
	 */
	@Override
	public void recover(Alert alert, RecoveryAction recoveryAction) throws CommandException {
		// Command and arguments are joined with a single space into one shell line, as for SSH.
		String commandLine = recoveryAction.getCommand() + " " + recoveryAction.getCommand_args();
		try {
			Process process = new ProcessBuilder("/bin/sh", "-c", commandLine).redirectErrorStream(true).start();
			String output;
			try (InputStream in = process.getInputStream()) {
				output = new String(in.readAllBytes(), Charset.defaultCharset());
			}
			int exitCode = process.waitFor();
			logger.debug("{} exited with {}: {}", commandLine, exitCode, output);
			if (exitCode != 0) {
				throw new CommandException(commandLine + " exited with " + exitCode + ": " + output);
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			throw new CommandException(e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CommandException(commandLine + " interrupted", e);
		}
	}
}
