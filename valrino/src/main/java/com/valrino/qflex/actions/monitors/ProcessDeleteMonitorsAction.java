/*
 * Deletes several monitors in one request. The monitor_ids form field is a single string that
 * QflexUtil.splitStringToLongs turns into ids. The ids go to a MonitorDelegate built with the
 * scheduler service and the session's user, and then the request forwards to action.success.
 */
package com.valrino.qflex.actions.monitors;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.MonitorDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ProcessDeleteMonitorsAction extends QflexAction {

    private AlertSchedulerService alertSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
            ActionForm form) throws QflexApplicationException {
        DynaActionForm forma = (DynaActionForm) form;

        // The form carries the ids as one string, which is split into Long values here.
        Long[] monitorIds = QflexUtil.splitStringToLongs((String) forma.get("monitor_ids"));
        new MonitorDelegate(alertSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser())
                .deleteMonitors(monitorIds);
        return mapping.findForward("action.success");
    }

    /**
     * The value set here is passed to the MonitorDelegate that execute creates.
     */
    public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
        this.alertSchedulerService = alertSchedulerService;
    }

}
