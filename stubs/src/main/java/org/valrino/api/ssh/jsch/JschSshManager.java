/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.ssh.jsch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;

import org.apache.commons.pool2.KeyedObjectPool;
import org.valrino.api.ssh.SshException;
import org.valrino.api.ssh.SshManager;
import org.valrino.api.ssh.jsch.pool.JschPoolableKey;
import org.valrino.api.ssh.jsch.pool.JschSessionWrapper;

/**
 * SshManager over a pooled JSch session: SFTP for directories and files, an exec channel for
 * commands. The working directory is kept here as a path (it starts at dataRoot), so getRootDir
 * gives back the path as the caller wrote it.
 */
public class JschSshManager implements SshManager {

    private static final int CONNECT_TIMEOUT_MS = 30000;

    private final KeyedObjectPool<JschPoolableKey, JschSessionWrapper> pool;
    private final JschPoolableKey key;
    private JschSessionWrapper wrapper;
    private ChannelSftp sftp;
    private String rootDir;

    public JschSshManager(KeyedObjectPool<JschPoolableKey, JschSessionWrapper> pool, String host, int port,
            String user, String password, String dataRoot) throws SshException {
        this.pool = pool;
        this.key = new JschPoolableKey(host, port, user, password);
        this.rootDir = dataRoot;
        try {
            wrapper = pool.borrowObject(key);
            if (!wrapper.getSession().isConnected()) {
                pool.invalidateObject(key, wrapper);
                wrapper = pool.borrowObject(key);
            }
        } catch (Exception e) {
            wrapper = null;
            throw new SshException("Cannot open an SSH session to " + key + ": " + e.getMessage(), e);
        }
    }

    private ChannelSftp sftp() throws SshException {
        if (wrapper == null) {
            throw new SshException("SSH manager for " + key + " is closed");
        }
        if (sftp == null || !sftp.isConnected()) {
            try {
                sftp = (ChannelSftp) wrapper.getSession().openChannel("sftp");
                sftp.connect(CONNECT_TIMEOUT_MS);
            } catch (JSchException e) {
                throw new SshException("Cannot open SFTP to " + key + ": " + e.getMessage(), e);
            }
        }
        return sftp;
    }

    /** A relative name is taken from the working directory. */
    private String resolve(String name) {
        if (name.startsWith("/") || rootDir == null || rootDir.isEmpty()) {
            return name;
        }
        return rootDir.endsWith("/") ? rootDir + name : rootDir + "/" + name;
    }

    @Override
    public void changeWorkingDirectory(String directory) throws SshException {
        String path = resolve(directory);
        try {
            if (!sftp().stat(path).isDir()) {
                throw new SshException(path + " on " + key.getHost() + " is not a directory");
            }
        } catch (SftpException e) {
            throw new SshException("Cannot change to " + path + " on " + key.getHost() + ": " + e.getMessage(), e);
        }
        rootDir = path;
    }

    @Override
    public String getRootDir() throws SshException {
        if (rootDir != null) {
            return rootDir;
        }
        try {
            return sftp().pwd();
        } catch (SftpException e) {
            throw new SshException("Cannot read the working directory on " + key.getHost() + ": " + e.getMessage(), e);
        }
    }

    @Override
    public List<String> getFileListing() throws SshException {
        List<String> names = new ArrayList<>();
        for (ChannelSftp.LsEntry entry : listFiles(".")) {
            names.add(entry.getFilename());
        }
        return names;
    }

    /** The entries (with size and times) of the files, not directories, in a directory, sorted by name. */
    public List<ChannelSftp.LsEntry> listFiles(String directory) throws SshException {
        String path = ".".equals(directory) && rootDir != null ? rootDir : resolve(directory);
        try {
            List<ChannelSftp.LsEntry> files = new ArrayList<>();
            for (ChannelSftp.LsEntry entry : sftp().ls(path)) {
                if (!entry.getAttrs().isDir()) {
                    files.add(entry);
                }
            }
            files.sort(Comparator.comparing(ChannelSftp.LsEntry::getFilename));
            return files;
        } catch (SftpException e) {
            throw new SshException("Cannot list " + path + " on " + key.getHost() + ": " + e.getMessage(), e);
        }
    }

    /** A stream over a file's bytes; close it before the next call on this manager. */
    public InputStream openFile(String fileName) throws SshException {
        String path = resolve(fileName);
        try {
            return sftp().get(path);
        } catch (SftpException e) {
            throw new SshException("Cannot read " + path + " on " + key.getHost() + ": " + e.getMessage(), e);
        }
    }

    @Override
    public String getTextFileContent(String fileName) throws SshException {
        try (InputStream in = openFile(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SshException("Cannot read " + fileName + " on " + key.getHost() + ": " + e.getMessage(), e);
        }
    }

    @Override
    public void executeShellCommand(String command) throws SshException {
        if (wrapper == null) {
            throw new SshException("SSH manager for " + key + " is closed");
        }
        ChannelExec exec = null;
        try {
            exec = (ChannelExec) wrapper.getSession().openChannel("exec");
            exec.setCommand(command);
            exec.setInputStream(null);
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            exec.setErrStream(err);
            InputStream out = exec.getInputStream();
            exec.connect(CONNECT_TIMEOUT_MS);
            out.transferTo(OutputStream.nullOutputStream());
            while (!exec.isClosed()) {
                Thread.sleep(20);
            }
            int status = exec.getExitStatus();
            if (status != 0) {
                throw new SshException("Command on " + key.getHost() + " ended with exit status " + status + ": "
                        + err.toString(StandardCharsets.UTF_8).trim());
            }
        } catch (JSchException | IOException e) {
            throw new SshException("Cannot run a command on " + key.getHost() + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new SshException("Interrupted while running a command on " + key.getHost(), e);
        } finally {
            if (exec != null) {
                exec.disconnect();
            }
        }
    }

    @Override
    public void close() throws SshException {
        if (wrapper == null) {
            return;
        }
        try {
            if (sftp != null) {
                sftp.disconnect();
            }
            if (wrapper.getSession().isConnected()) {
                pool.returnObject(key, wrapper);
            } else {
                pool.invalidateObject(key, wrapper);
            }
        } catch (Exception e) {
            throw new SshException("Cannot give back the SSH session to " + key + ": " + e.getMessage(), e);
        } finally {
            wrapper = null;
            sftp = null;
        }
    }
}
