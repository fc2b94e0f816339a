package com.valrino.qflex.actions.operations;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.MonitorDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

/**
 * Enabling and disabling selected set of monitors from the operations screen.
 */
public class ProcessChangeMonitorsStatusAction extends QflexAction {

    /**
     * An instance of AlertSchedulerService.
     */
    private AlertSchedulerService alertSchedulerService;

    public ProcessChangeMonitorsStatusAction() {
        super();
    }

    /**
     * This is the main action called from the Struts framework.
     *
     * @param mapping  The ActionMapping used to select this instance.
     * @param form     The ActionForm bean for this request (if any).
     * @param request  The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     */
    public ActionForward execute(
            HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, ActionForm form) throws QflexApplicationException {

        DynaActionForm dynaForm = (DynaActionForm) form;
        // Ids arrive as one string in the form and are split into Longs here.
        Long[] monitorIds = QflexUtil.splitStringToLongs((String) dynaForm.get("monitor_ids"));

        // Shares the button parameter and values with the collections action.
        String status = StrutsUtil.getParameter(ProcessChangeCollectionsStatusAction.BTN_STATUS_PARAM, request);
        QflexUser user = StrutsUtil.getApplicationState(request).getQflexUser();
        // Only the exact "Enable" value starts monitors; any other value, including a missing one,
        // stops them.
        if (ProcessChangeCollectionsStatusAction.STATUS_ENABLE.equals(status)) {
            // Only starting returns messages, and each is shown as an application error rather
            // than a success message; stopping reports nothing.
            ActionMessages messages = new MonitorDelegate(alertSchedulerService, user).startMonitors(monitorIds);
            Iterator iter = messages.get();
            while (iter.hasNext()) {
                ActionMessage msg = (ActionMessage) iter.next();
                StrutsUtil.addApplicationError(msg, request);
            }
        } else {
            new MonitorDelegate(alertSchedulerService, user).stopMonitors(monitorIds);
        }

        return mapping.findForward("action.success");

    }

    /**
     * Setter for alertSchedulerService which delivers an instance of AlertSchedulerService.
     *
     * @param alertSchedulerService An instance of AlertSchedulerService
     */
    public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
        this.alertSchedulerService = alertSchedulerService;
    }
}
