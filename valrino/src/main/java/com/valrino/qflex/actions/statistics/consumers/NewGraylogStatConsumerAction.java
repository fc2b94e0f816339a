/*
 * Prepares the form for a new Graylog statistics consumer. It adds option lists for appender types
 * and compression methods to the blank consumer and type list that process exposes.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.actions.statistics.consumers.util.CompressionMethodEnumModelGenerator;
import com.valrino.qflex.actions.statistics.consumers.util.GraylogAppenderTypeEnumModelGenerator;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NewGraylogStatConsumerAction extends AbstractNewStatConsumerAction {
    @Override
    public ActionForward execute(
            HttpServletRequest request,
            HttpServletResponse response,
            ActionMapping mapping,
            ActionForm form)
            throws QflexApplicationException {
        // The attributes exposed after this call use other names, so nothing exposed by process is
        // overwritten.
        process(request, "GRAYLOG");

        // New generator instances are created on every request.
        StrutsUtil.expose("appenderTypes", new GraylogAppenderTypeEnumModelGenerator().generate(), request);
        StrutsUtil.expose("compressionMethods", new CompressionMethodEnumModelGenerator().generate(), request);

        return mapping.findForward("action.success");
    }
}
