/*
 * Runs the shared page rebuild of MonitorTemplateChangeActionTemplate unchanged, re-reading the
 * template or template list for the form's type selections.
 */
package com.valrino.qflex.actions.templates;

import com.valrino.qflex.business.commands.templates.transferobjects.AbstractViewMonitorTemplateTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class MonitorTypeChangeAction extends MonitorTemplateChangeActionTemplate
{
    /**
     * Adds nothing after the shared steps, so execute's forward and attributes stand as set.
     */
    public void atTheEnd( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, DynaActionForm form,
                          AbstractViewMonitorTemplateTO to )
        throws QflexApplicationException
    {
    }
}
