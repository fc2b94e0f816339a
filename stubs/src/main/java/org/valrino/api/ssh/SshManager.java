/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.ssh;

import java.util.List;

/**
 * Files and commands on one host over SSH. Relative names are taken from the working directory,
 * which starts at the data root the manager was made with.
 */
public interface SshManager {

    void changeWorkingDirectory(String directory) throws SshException;

    /** The working directory, as it was given. */
    String getRootDir() throws SshException;

    /** Names of the plain files in the working directory, sorted. */
    List<String> getFileListing() throws SshException;

    String getTextFileContent(String fileName) throws SshException;

    /** Runs a command line on the host; a non-zero exit status is an SshException. */
    void executeShellCommand(String command) throws SshException;

    /** Gives the session back; the manager is not used afterwards. */
    void close() throws SshException;
}
