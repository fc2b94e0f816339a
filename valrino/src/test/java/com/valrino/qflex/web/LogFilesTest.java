/*
 * Starts one Apache MINA SSHD server on a free loopback port for the whole class and serves a
 * temporary directory tree over SFTP behind a fixed user and password. It then drives the web
 * app's log viewer pages against queue managers whose host settings point at that server. The
 * static server and its tree are built once in startHost and shared by every test. Each test gets
 * a fresh company, admin and queue manager rows from start before it makes any request. The tests
 * check which files are listed, that file text comes back HTML-escaped, and that reads outside the
 * allowed folders or for another company's queue manager show nothing.
 */
package com.valrino.qflex.web;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The MQ error logs and FDC files of a queue manager's host, read over SSH from an SSH server on loopback. */
class LogFilesTest {

    private static SshServer sshd;
    private static Path host;
    private WebApp admin;

    @BeforeAll
    static void startHost() throws Exception {
        // The directory lies under target and also holds the generated host key in hostkey.ser,
        // next to the served fs tree.
        host = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "mqhost");
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        // Port 0 lets the OS pick a free port, and sshd.getPort() read after start gives the real
        // one, which start() writes into ssh_port.
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(host.resolve("hostkey.ser")));
        // Only the pair mqm / mqm-pw logs in, matching host_user and host_pwd of the inserted
        // rows, so changing host_pwd later makes every login fail.
        sshd.setPasswordAuthenticator((user, password, session) -> "mqm".equals(user) && "mqm-pw".equals(password));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // The virtual file system roots each SFTP session at fs, so the app's absolute path
        // /var/mqm lands on fs/var/mqm here.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(host.resolve("fs")));
        Files.createDirectories(host.resolve("fs/var/mqm/qmgrs/QM1/errors"));
        Files.createDirectories(host.resolve("fs/var/mqm/errors"));
        Files.writeString(host.resolve("fs/var/mqm/errors/AMQERR01.LOG"), "AMQ6287I: IBM MQ V9.4.1.0 (p941-L241014).\n");
        Files.writeString(host.resolve("fs/var/mqm/errors/AMQ4711.0.FDC"), "| Probe Id          :- XC130003 |\n");
        Files.writeString(host.resolve("fs/var/mqm/qmgrs/QM1/errors/AMQERR01.LOG"), "AMQ9999E: Channel 'TO.QM2' to host 'remote' ended <abnormally>.\n");
        // secret.txt sits outside every errors folder, and the tests use it to show it is neither
        // listed nor readable, even through ../ in the file name.
        Files.writeString(host.resolve("fs/var/mqm/secret.txt"), "not a log");
        sshd.start();
    }

    @AfterAll
    static void stopHost() throws Exception {
        sshd.stop();
    }

    /** Queue manager 1 (Main) on the SSH server's port, queue manager 2 (Other) of another company, whose host is the same. */
    @BeforeEach
    void start() throws Exception {
        admin = WebApp.adminOfACleanCompany();
        // Both rows share host, port, data root and credentials and differ only in company_id, so
        // any difference in what they show comes from the company. The same port fills both
        // placeholders.
        WebApp.update("INSERT INTO qmanagers (qmanager_id, company_id, status, qmanager_nm, qmanager_alias, host_nm, port, channel_nm, host_data_root,"
                + " host_user, host_pwd, ssh_port) VALUES (1, 1, 1, 'QM1', 'Main', '127.0.0.1', 1414, 'SYSTEM.DEF.SVRCONN', '/var/mqm', 'mqm', 'mqm-pw', ?),"
                + " (2, 2, 1, 'QM1', 'Other', '127.0.0.1', 1414, 'SYSTEM.DEF.SVRCONN', '/var/mqm', 'mqm', 'mqm-pw', ?)", sshd.getPort(), sshd.getPort());
    }

    static String file(String path, String name) {
        // Builds a link as the listing page renders it, with slashes in the path percent-encoded
        // and & written as &amp;. For example, file("/var/mqm/errors", "AMQERR01.LOG") gives
        // displayLogFile.do?qmanager_id=1&amp;path=%2Fvar%2Fmqm%2Ferrors&amp;fileName=AMQERR01.LOG.
        return "displayLogFile.do?qmanager_id=1&amp;path=" + path.replace("/", "%2F") + "&amp;fileName=" + name;
    }

    @Test
    void theErrorLogsAndFdcFilesOfTheQueueManagersHostAreListedAndRead() throws Exception {
        // No qmanager_id is passed, yet every expected link carries qmanager_id=1, so the page
        // picks Main by itself.
        String page = admin.get("/logFileViewer.do").body();
        for (String link : List.of(file("/var/mqm/errors", "AMQ4711.0.FDC"), file("/var/mqm/errors", "AMQERR01.LOG"), file("/var/mqm/qmgrs/QM1/errors", "AMQERR01.LOG"))) {
            assertTrue(page.contains(link), link + " in " + page);
        }
        assertFalse(page.contains("secret.txt"));

        // The path has a trailing slash here. The quotes and angle brackets of the log line must
        // come back as HTML entities, not raw.
        page = admin.get("/displayLogFile.do?qmanager_id=1&path=/var/mqm/qmgrs/QM1/errors/&fileName=AMQERR01.LOG").body();
        assertTrue(page.contains("AMQ9999E: Channel &#39;TO.QM2&#39; to host &#39;remote&#39; ended &lt;abnormally&gt;."), page);
        assertTrue(admin.get("/displayLogFile.do?qmanager_id=1&path=/var/mqm/errors&fileName=AMQ4711.0.FDC").body().contains("XC130003"));

        // A ../ in fileName would reach /var/mqm/secret.txt, so the page must report the failed
        // read and show none of that file's text.
        page = admin.get("/displayLogFile.do?qmanager_id=1&path=/var/mqm/errors&fileName=../secret.txt").body();
        assertTrue(page.contains("The file could not be read.") && !page.contains("not a log"), page);
    }

    @Test
    void onlyFilesDirectlyInAnErrorsFolderOfTheCompanysQueueManagersAreShown() throws Exception {
        // The parent folder, a folder below errors and another queue manager's errors folder are
        // each refused, though the file name has no ../ in it.
        for (String path : List.of("/var/mqm", "/var/mqm/errors/sub", "/var/mqm/qmgrs/QM2/errors")) {
            String page = admin.get("/displayLogFile.do?qmanager_id=1&path=" + path + "&fileName=secret.txt").body();
            assertTrue(page.contains("The file could not be read."), page);
        }
        // Queue manager 2 points at the same host and credentials, so an empty listing can only
        // come from it belonging to another company.
        assertFalse(admin.get("/logFileViewer.do?qmanager_id=2").body().contains("AMQERR01.LOG"), "a queue manager of another company");

        // With no WHERE clause this breaks the password of both rows, so the SSH login fails. The
        // page must still name the queue manager and say there are no log files.
        WebApp.update("UPDATE qmanagers SET host_pwd = 'wrong'");
        String page = admin.get("/logFileViewer.do?qmanager_id=1").body();
        assertTrue(page.contains("<b>Main</b>") && page.contains("No log files"), page);
    }
}
