/*
 * Reads JMS messages back from an XML dump held in a StringReader, using a StAX pull parser whose
 * cursor is shared by all methods. open must come first: it creates the reader and moves it to the
 * first message element, or to the closing root tag when the dump is empty. Callers then alternate
 * hasMoreMessages, which tests whether the cursor is on a message start tag, with nextMessage,
 * which builds one message and leaves the cursor on the following element. close releases the
 * parser and the string source.
 */
package com.valrino.jms;

import java.io.StringReader;
import java.util.Base64;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads back the messages of a dump written by SingleFileMessageStorage (see its format). Only
 * the leaf elements carry text, so whitespace or missing line breaks between elements do not
 * matter.
 */
public class StringMessageSource implements MessageSource {

    private final StringReader source;
    private XMLStreamReader reader;
    /**
     * Set to OPENED in open and CLOSED in close; no method of this class checks it before using
     * the reader.
     */
    private State state = State.NEW;

    public StringMessageSource(StringReader source) {
        this.source = source;
    }

    public void open() throws JMSException {
        try {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false); // the dump is an upload: no entities
            reader = factory.createXMLStreamReader(source);
            reader.nextTag(); // <messages>
            reader.nextTag(); // first <message> or </messages>
            state = State.OPENED;
        } catch (XMLStreamException e) {
            throw SingleFileMessageStorage.jmsException(e);
        }
    }

    /**
     * Depends on nextMessage ending on the tag after </message>. For "<messages></messages>" the
     * second nextTag in open lands on an END_ELEMENT, so this is false at once and no message is
     * built.
     */
    public boolean hasMoreMessages() {
        return reader.getEventType() == XMLStreamConstants.START_ELEMENT && "message".equals(reader.getLocalName());
    }

    public Message nextMessage(QueueSession session) throws JMSException {
        try {
            // Any type other than exactly "text", including a missing attribute, gives a bytes
            // message.
            boolean text = "text".equals(reader.getAttributeValue(null, "type"));
            Message message = text ? session.createTextMessage() : session.createBytesMessage();
            String correlationId = reader.getAttributeValue(null, "correlationId");
            if (correlationId != null) {
                message.setJMSCorrelationID(correlationId);
            }
            String jmsType = reader.getAttributeValue(null, "jmsType");
            if (jmsType != null) {
                message.setJMSType(jmsType);
            }
            String replyTo = reader.getAttributeValue(null, "replyTo");
            if (replyTo != null) {
                // Only the queue name is stored, so the reply-to destination is rebuilt by name
                // through the given session.
                message.setJMSReplyTo(session.createQueue(replyTo));
            }
            // Each pass handles one child of message; getElementText leaves the cursor on that
            // child's end tag, so the next nextTag reaches the next child or, at </message>, an
            // END_ELEMENT that ends the loop. Any child not named property is read as the body.
            while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
                if ("property".equals(reader.getLocalName())) {
                    String name = reader.getAttributeValue(null, "name");
                    String type = reader.getAttributeValue(null, "type");
                    // The type attribute carries the Java class simple name written by the
                    // storage. For example, type="Integer" with text "42" sets Integer 42, and
                    // "String" falls through to the plain text.
                    message.setObjectProperty(name, propertyValue(type, reader.getElementText()));
                } else if (text) {
                    ((TextMessage) message).setText(reader.getElementText());
                } else {
                    ((BytesMessage) message).writeBytes(Base64.getDecoder().decode(reader.getElementText()));
                }
            }
            reader.nextTag(); // next <message> or </messages>
            return message;
        } catch (XMLStreamException e) {
            throw SingleFileMessageStorage.jmsException(e);
        }
    }

    /**
     * If open was never called, reader is still null; the string source is closed either way.
     */
    public void close() throws JMSException {
        try {
            if (reader != null) {
                reader.close();
            }
            source.close();
            state = State.CLOSED;
        } catch (XMLStreamException e) {
            throw SingleFileMessageStorage.jmsException(e);
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Boolean.valueOf returns false for any text other than "true" in any case. The numeric cases
     * throw NumberFormatException on malformed text, which escapes nextMessage unwrapped because
     * it only catches XMLStreamException. A null type makes the switch throw NullPointerException.
     */
    private static Object propertyValue(String type, String value) {
        switch (type) {
            case "Boolean": return Boolean.valueOf(value);
            case "Byte": return Byte.valueOf(value);
            case "Short": return Short.valueOf(value);
            case "Integer": return Integer.valueOf(value);
            case "Long": return Long.valueOf(value);
            case "Float": return Float.valueOf(value);
            case "Double": return Double.valueOf(value);
            default: return value;
        }
    }
}
