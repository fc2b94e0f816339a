package com.valrino.qflex.actions.topics;

import com.valrino.cflex.utils.MqAttributeMaps;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.queues.transferobjects.ViewQueueTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.QueueDelegate;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Struts action that shows one topic. The topic is loaded with QueueDelegate.viewQueue and
 * presented through the queue form and attributes.
 */
public class TopicAction extends QflexAction {
    private MessagePurgerSchedulerService messagePurgerSchedulerService;
    private AlertSchedulerService alertSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        // get the topic id from the request
        Long id = StrutsUtil.getLongParameter("topic_id", request);
        long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
        // A new delegate is built per request, scoped to the user's company and user. It carries
        // both scheduler services, which are set through the setters below.
        ViewQueueTO viewQueueTO = new QueueDelegate(companyId, alertSchedulerService, messagePurgerSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).viewQueue(id);

        // fill in the form
        StrutsUtil.fillInForm(viewQueueTO.getQueue(), (DynaActionForm) form);
        // The form and the "queue" attribute come from the same object, so both show the same
        // values.
        StrutsUtil.expose("queue", viewQueueTO.getQueue(), request);
        StrutsUtil.expose("queueTypeMap", MqAttributeMaps.QUEUE_TYPE_MAP, request);

        // findForward returns null when "action.success" is not defined for this mapping.
        return mapping.findForward("action.success");
    }

    /**
     * sets the injected message purger scheduler service
     *
     * @param messagePurgerSchedulerService the injected message purger scheduler service
     */
    public void setMessagePurgerSchedulerService(MessagePurgerSchedulerService messagePurgerSchedulerService) {
        this.messagePurgerSchedulerService = messagePurgerSchedulerService;
    }

    /**
     * sets the injected alert scheduler service
     *
     * @param alertSchedulerService the injected alert scheduler service
     */
    public void setAlertSchedulerService(AlertSchedulerService alertSchedulerService) {
        this.alertSchedulerService = alertSchedulerService;
    }

}
