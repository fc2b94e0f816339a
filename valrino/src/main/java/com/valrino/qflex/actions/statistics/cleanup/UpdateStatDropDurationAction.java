/*
 * Saves, for the session's company, how many days each kind of collected data is kept. It reads
 * four values from the form and passes them to a delegate acting for the current user.
 */
package com.valrino.qflex.actions.statistics.cleanup;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.StatDropDurationDelegate;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class UpdateStatDropDurationAction extends QflexAction {

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {

        // The form must be configured as a DynaActionForm, and these four properties as Integer;
        // otherwise the casts throw ClassCastException.
        DynaActionForm forma = (DynaActionForm) form;
        Integer dropMqStatAfterDays = (Integer) forma.get("dropMqStatAfterDays");
        Integer dropWmbiStatAfterDays = (Integer) forma.get("dropWmbiStatAfterDays");
        Integer dropAlertsAfterDays = (Integer) forma.get("dropAlertsAfterDays");
        Integer dropMessagesAfterDays = (Integer) forma.get("dropMessagesAfterDays");

        // A new delegate is created for each request and carries the user from the session state.
        var statDropDurationDelegate = new StatDropDurationDelegate(StrutsUtil.getApplicationState(request).getQflexUser());
        // The four Integers are passed by position, in the order read above. Since they share one
        // type, swapping two would store the wrong durations without any compile error.
        statDropDurationDelegate.updateStatDropDuration(StrutsUtil.getApplicationState(request).getCompany(), dropMqStatAfterDays, dropWmbiStatAfterDays, dropAlertsAfterDays, dropMessagesAfterDays);

        return mapping.findForward("action.success");
    }
}
