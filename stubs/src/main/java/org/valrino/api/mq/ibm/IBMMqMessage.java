// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.mq.ibm;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.CodingErrorAction;
import java.util.HexFormat;

import com.ibm.mq.MQMessage;

import org.valrino.api.mq.MqMessage;
import org.valrino.api.mq.MqMessageHeader;

/**
 * A message as the screens and jobs keep it: the MsgId in hex, the body as text (decoded from the
 * message's CCSID, unmappable bytes replaced) and a copy of the MQMD.
 */
public class IBMMqMessage implements MqMessage {

    private static final long serialVersionUID = 1L;
    private static final int UTF8_CCSID = 1208;

    private String id;
    private String data;
    private MqMessageHeader messageHeader;

    public IBMMqMessage() {
    }

    public IBMMqMessage(MQMessage message) {
        id = HexFormat.of().withUpperCase().formatHex(message.messageId);
        messageHeader = new IBMMqMessageHeader(message);
        CodingErrorAction action = message.unmappableAction;
        try {
            message.unmappableAction = CodingErrorAction.REPLACE;
            message.seek(0);
            data = message.readStringOfByteLength(message.getMessageLength());
            message.seek(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            message.unmappableAction = action;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public MqMessageHeader getMessageHeader() {
        return messageHeader;
    }

    @Override
    public void setMessageHeader(MqMessageHeader messageHeader) {
        this.messageHeader = messageHeader;
    }

    /** One line on the message: format, type and body length, e.g. "MQSTR DATAGRAM, 12 characters". */
    public String getDescription() {
        String length = (data == null ? 0 : data.length()) + " characters";
        return messageHeader == null ? length
                : messageHeader.getMessageFormat() + " " + messageHeader.getMessageType() + ", " + length;
    }

    /** The message to put: the header's fields and the text in UTF-8 (CCSID 1208). */
    public MQMessage toMQMessage() throws IOException {
        MQMessage message = new MQMessage();
        if (messageHeader != null) {
            ((IBMMqMessageHeader) messageHeader).applyTo(message);
        }
        message.characterSet = UTF8_CCSID;
        message.writeString(data == null ? "" : data);
        return message;
    }
}
