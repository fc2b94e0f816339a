/*
 * Prepares the form for a new Logstash statistics consumer. It exposes the shared blank consumer
 * and type list, plus appender type options; unlike the Graylog form, it has no compression list.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.actions.statistics.consumers.util.LogstashAppenderTypeEnumModelGenerator;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NewLogstashStatConsumerAction extends AbstractNewStatConsumerAction {
    @Override
    public ActionForward execute(
            HttpServletRequest request,
            HttpServletResponse response,
            ActionMapping mapping,
            ActionForm form)
            throws QflexApplicationException {
        process(request, "LOGSTASH");

        // Uses the same attribute name as the Graylog action, filled from a Logstash-specific
        // generator. A view reading "appenderTypes" therefore gets the options for whichever
        // consumer type was opened.
        StrutsUtil.expose("appenderTypes", new LogstashAppenderTypeEnumModelGenerator().generate(), request);

        return mapping.findForward("action.success");
    }
}
