package com.valrino.jms;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageFormatException;
import javax.jms.Queue;
import javax.jms.TextMessage;

/**
 * Writes JMS messages to one XML file, read back by StringMessageSource:
 * <pre>
 * &lt;messages&gt;
 * &lt;message type="text|bytes" correlationId=".." jmsType=".." replyTo=".."&gt;
 * &lt;property name=".." type="String|Boolean|Byte|Short|Integer|Long|Float|Double"&gt;..&lt;/property&gt;
 * &lt;body&gt;text, or Base64 of the bytes&lt;/body&gt;
 * &lt;/message&gt;
 * &lt;/messages&gt;
 * </pre>
 * The file is XML 1.1 in plain ASCII: every line break, control or non-ASCII character inside a
 * value is written as a character reference, so the content does not depend on line breaks or on
 * the charset it is read with. Absent headers and a null text body are left out. Only application
 * properties are kept (names starting with JMS are set by the provider).
 */
public class SingleFileMessageStorage {

    private final File file;
    private Writer writer;

    public SingleFileMessageStorage(File file) {
        this.file = file;
    }

    /**
     * Creates the file (and its folder), replacing an earlier dump.
     */
    public void openStorage() throws JMSException {
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.US_ASCII));
            writer.write("<?xml version=\"1.1\" encoding=\"US-ASCII\"?>\n<messages>\n");
        } catch (IOException e) {
            throw jmsException(e);
        }
    }

    public void saveMessage(Message message) throws JMSException {
        StringBuilder xml = new StringBuilder("<message type=\"");
        String body;
        if (message instanceof TextMessage) {
            xml.append("text");
            body = ((TextMessage) message).getText();
        } else if (message instanceof BytesMessage) {
            xml.append("bytes");
            BytesMessage bytesMessage = (BytesMessage) message;
            bytesMessage.reset();
            byte[] bytes = new byte[(int) bytesMessage.getBodyLength()];
            bytesMessage.readBytes(bytes);
            body = Base64.getEncoder().encodeToString(bytes);
        } else {
            throw new MessageFormatException("Only text and bytes messages can be stored: " + message.getJMSMessageID());
        }
        xml.append('"');
        attribute(xml, "correlationId", message.getJMSCorrelationID());
        attribute(xml, "jmsType", message.getJMSType());
        if (message.getJMSReplyTo() instanceof Queue) {
            attribute(xml, "replyTo", ((Queue) message.getJMSReplyTo()).getQueueName());
        }
        xml.append(">\n");
        for (Enumeration<?> names = message.getPropertyNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            Object value = message.getObjectProperty(name);
            if (!name.startsWith("JMS") && value != null) {
                xml.append("<property name=\"").append(escape(name)).append("\" type=\"")
                        .append(value.getClass().getSimpleName()).append("\">")
                        .append(escape(value.toString())).append("</property>\n");
            }
        }
        if (body != null) {
            xml.append("<body>").append(escape(body)).append("</body>\n");
        }
        xml.append("</message>\n");
        try {
            writer.write(xml.toString());
        } catch (IOException e) {
            throw jmsException(e);
        }
    }

    public void closeStorage() throws JMSException {
        try (Writer w = writer) {
            w.write("</messages>\n");
        } catch (IOException e) {
            throw jmsException(e);
        }
    }

    private static void attribute(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        }
    }

    /**
     * Markup characters, and every character outside printable ASCII, become character references.
     */
    static String escape(String value) {
        StringBuilder out = new StringBuilder(value.length());
        value.codePoints().forEach(c -> {
            if (c < 0x20 || c > 0x7e || c == '&' || c == '<' || c == '>' || c == '"') {
                out.append("&#").append(c).append(';');
            } else {
                out.append((char) c);
            }
        });
        return out.toString();
    }

    static JMSException jmsException(Exception cause) {
        JMSException e = new JMSException(cause.getMessage());
        e.setLinkedException(cause);
        e.initCause(cause);
        return e;
    }
}
