/* Replacement of the in-house library org.valrino.api, written from its callers. */
package org.valrino.api.ssh.jsch.mq;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.jcraft.jsch.ChannelSftp;

import org.valrino.api.ssh.SshException;
import org.valrino.api.ssh.SshManager;
import org.valrino.api.ssh.jsch.JschSshManager;

/**
 * Reads IBM MQ diagnostics under a host's data root (the SshManager's working directory):
 * error logs in qmgrs/&lt;QM&gt;/errors/AMQERR0n.LOG and FFST files in errors/*.FDC.
 */
public class MqErrorFileManager {

    private static final String ERRORS = "errors";
    private static final int FDC_HEADER_MAX_LINES = 200;

    private static final Pattern ERROR_LOG = Pattern.compile("AMQERR0\\d\\.LOG", Pattern.CASE_INSENSITIVE);
    /** The message line of a record, e.g. "AMQ9999E: Channel 'X' ended abnormally." */
    private static final Pattern MESSAGE = Pattern.compile("^(AMQ\\d{4})([A-Z]?):\\s*(.*)$");
    /** The UTC stamp of newer logs, e.g. "Time(2024-01-20T10:15:32.123Z)". */
    private static final Pattern ISO_TIME = Pattern.compile("Time\\((\\d{4}-\\d{2}-\\d{2}T[^)]+)\\)");
    /** The local stamp opening a record, e.g. "01/20/2024 10:15:32 AM - Process(1234.1) ...". */
    private static final Pattern HEADER_TIME =
            Pattern.compile("^\\s*(\\d{1,4}[/.-]\\d{1,2}[/.-]\\d{1,4}\\s+\\d{1,2}:\\d{2}:\\d{2}(?:\\s*[AaPp][Mm])?)\\s+-");
    private static final DateTimeFormatter[] HEADER_FORMATS = {
        DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US),
        DateTimeFormatter.ofPattern("M/d/yyyy H:mm:ss", Locale.US),
        DateTimeFormatter.ofPattern("M/d/yy h:mm:ss a", Locale.US),
        DateTimeFormatter.ofPattern("yyyy-M-d H:mm:ss", Locale.US),
        DateTimeFormatter.ofPattern("d.M.yyyy H:mm:ss", Locale.US)
    };
    /** A header field of an FDC file, e.g. "| Probe Id          :- XC130003        |". */
    private static final Pattern FDC_FIELD = Pattern.compile("^\\|\\s*([^:|]+?)\\s*:-?\\s*(.*?)\\s*\\|?\\s*$");

    /**
     * The latest record with this message id (e.g. "AMQ9999") whose time lies in [start, end]
     * (epoch ms) in the queue manager's error logs, or null.
     */
    public AmqRecord getErrorCodeOnInterval(SshManager sshManager, String errorCode, String qmanager, long start,
            long end) throws SshException {
        JschSshManager ssh = (JschSshManager) sshManager;
        String dir = "qmgrs/" + directoryName(qmanager) + "/" + ERRORS;
        AmqRecord found = null;
        for (ChannelSftp.LsEntry entry : ssh.listFiles(dir)) {
            // A log last written before the window holds no record in it.
            if (!ERROR_LOG.matcher(entry.getFilename()).matches() || changedSeconds(entry) < start / 1000) {
                continue;
            }
            String text = ssh.getTextFileContent(dir + "/" + entry.getFilename());
            for (AmqRecord record : parseErrorLog(entry.getFilename(), text)) {
                long time = record.getTime().getTime();
                if (record.getErrorCode().equalsIgnoreCase(errorCode) && time >= start && time <= end
                        && (found == null || time > found.getTime().getTime())) {
                    found = record;
                }
            }
        }
        return found;
    }

    /**
     * The FDC files changed in [start, end] (epoch ms) that belong to this queue manager, or to no
     * queue manager (their header has no QueueManager field).
     */
    public List<FdcFile> getNewFdcFilesOnInterval(SshManager sshManager, String qmanager, long start, long end)
            throws SshException {
        JschSshManager ssh = (JschSshManager) sshManager;
        List<FdcFile> files = new ArrayList<>();
        for (ChannelSftp.LsEntry entry : ssh.listFiles(ERRORS)) {
            long changed = changedSeconds(entry);
            if (!entry.getFilename().toUpperCase(Locale.ROOT).endsWith(".FDC") || changed < start / 1000
                    || changed > end / 1000) {
                continue;
            }
            LinkedHashMap<String, String> header = readFdcHeader(ssh, ERRORS + "/" + entry.getFilename());
            String owner = header.get("QueueManager");
            if (owner == null || owner.isEmpty() || owner.equalsIgnoreCase(qmanager)) {
                files.add(new FdcFile(entry.getFilename(), entry.getAttrs().getSize(), new Date(changed * 1000L), header));
            }
        }
        return files;
    }

    /** MQ names a queue manager's directory with '.' as '!' and '/' as '&amp;'. */
    private static String directoryName(String qmanager) {
        return qmanager.replace('.', '!').replace('/', '&');
    }

    private static long changedSeconds(ChannelSftp.LsEntry entry) {
        return Integer.toUnsignedLong(entry.getAttrs().getMTime());
    }

    /** Records are closed by "----- file.c : line ---" lines; records without a readable time are left out. */
    static List<AmqRecord> parseErrorLog(String fileName, String text) {
        List<AmqRecord> records = new ArrayList<>();
        List<String> block = new ArrayList<>();
        for (String line : text.split("\\r?\\n")) {
            if (line.startsWith("-----")) {
                addRecord(records, fileName, block);
                block.clear();
            } else {
                block.add(line);
            }
        }
        addRecord(records, fileName, block);
        return records;
    }

    private static void addRecord(List<AmqRecord> records, String fileName, List<String> block) {
        Date time = null;
        String code = null;
        String severity = null;
        StringBuilder message = new StringBuilder();
        StringBuilder explanation = new StringBuilder();
        StringBuilder action = new StringBuilder();
        StringBuilder section = null;
        for (String line : block) {
            String text = line.trim();
            if (code == null) {
                Matcher m = MESSAGE.matcher(text);
                Matcher iso = ISO_TIME.matcher(text);
                Matcher local = HEADER_TIME.matcher(line);
                if (m.matches()) {
                    code = m.group(1);
                    severity = m.group(2);
                    message.append(m.group(3));
                    section = message;
                } else if (iso.find()) {
                    time = parseIso(iso.group(1), time);
                } else if (time == null && local.find()) {
                    time = parseLocal(local.group(1));
                }
            } else if ("EXPLANATION:".equals(text)) {
                section = explanation;
            } else if ("ACTION:".equals(text)) {
                section = action;
            } else if (text.isEmpty()) {
                if (section == message) {
                    section = null;
                }
            } else if (section != null) {
                section.append(section.length() > 0 ? " " : "").append(text);
            }
        }
        if (code != null && time != null) {
            records.add(new AmqRecord(fileName, time, code, severity, message.toString(), explanation.toString(),
                    action.toString()));
        }
    }

    private static Date parseIso(String value, Date fallback) {
        try {
            return Date.from(OffsetDateTime.parse(value).toInstant());
        } catch (DateTimeParseException e) {
            return fallback;
        }
    }

    /** The record's local stamp, read in this JVM's time zone. */
    private static Date parseLocal(String value) {
        String normalized = value.replaceAll("\\s+", " ").toUpperCase(Locale.ROOT);
        for (DateTimeFormatter format : HEADER_FORMATS) {
            try {
                return Date.from(LocalDateTime.parse(normalized, format).atZone(ZoneId.systemDefault()).toInstant());
            } catch (DateTimeParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /** The "| Key :- value |" fields between the first two "+---" border lines. */
    private static LinkedHashMap<String, String> readFdcHeader(JschSshManager ssh, String path) throws SshException {
        LinkedHashMap<String, String> header = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ssh.openFile(path), StandardCharsets.UTF_8))) {
            int borders = 0;
            String line;
            for (int n = 0; n < FDC_HEADER_MAX_LINES && (line = reader.readLine()) != null; n++) {
                if (line.startsWith("+")) {
                    if (++borders == 2) {
                        break;
                    }
                    continue;
                }
                Matcher m = FDC_FIELD.matcher(line);
                if (m.matches()) {
                    header.putIfAbsent(m.group(1), m.group(2));
                }
            }
        } catch (IOException e) {
            throw new SshException("Cannot read " + path + ": " + e.getMessage(), e);
        }
        return header;
    }
}
