package com.valrino.qflex.actions.topics;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Topic;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.scheduling.AlertSchedulerService;
import com.valrino.qflex.scheduling.MessagePurgerSchedulerService;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.command.CommandException;

/**
 * Struts action that shows one topic, exposed as "topic".
 */
public class TopicAction extends QflexAction {
    private MessagePurgerSchedulerService messagePurgerSchedulerService;
    private AlertSchedulerService alertSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        // get the topic id from the request
        Long id = StrutsUtil.getLongParameter("topic_id", request);
        Topic topic;
        try {
            topic = DaoFactory.getTopicDao().findByPK(id);
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_QUEUES_ERROR, e);
        }

        // fill in the form
        StrutsUtil.fillInForm(topic, (DynaActionForm) form);
        StrutsUtil.expose("topic", topic, request);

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
