/*
 * Writes each stored MQ message to an output stream as text rendered from a FreeMarker template,
 * followed by CR-LF. The caller supplies and owns the stream and the template name. Each call
 * wraps the message, puts it and a date formatter into the template model, renders the template
 * and writes the result as UTF-8.
 */
package com.valrino.qflex.business.commands.browser;

import com.ibm.mq.MQMessage;
import com.valrino.qflex.freemarker.FormatLongToDateMethod;
import com.valrino.qflex.freemarker.FreemarkerUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

import org.valrino.api.mq.MqMessagePreserver;
import org.valrino.api.mq.ibm.IBMMqMessage;

public class MqOutputStreamMessagePreserver implements MqMessagePreserver {

    /**
     * One model map is reused on every call; both keys are overwritten each time, so nothing from
     * an earlier message remains in it.
     */
    private Map formData = new HashMap();

    private OutputStream os;
    private String templateName;
    private static final byte[] NEW_LINE = { 13, 10}; //CR-LF

    public MqOutputStreamMessagePreserver(OutputStream os, String templateName) {
        this.os = os;
        this.templateName = templateName;
    }

    @Override
    public void store(MQMessage mqMessage) {
        formData.put("msg", new IBMMqMessage(mqMessage));
        // Exposed to the template as to_datetime, formatting with a short date style and a long
        // time style in the default locale.
        formData.put("to_datetime", new FormatLongToDateMethod(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG)));
        String content = FreemarkerUtil.transform(formData, templateName);
        try {
            os.write(content.getBytes(StandardCharsets.UTF_8));
            os.write(NEW_LINE);
        } catch (IOException e) {
            QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
            throw new UncheckedIOException(e);
        }
    }

}
