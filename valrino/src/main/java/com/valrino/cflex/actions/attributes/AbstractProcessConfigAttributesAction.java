/*
 * Runs one operation on a posted configuration change and then always forwards to
 * "action.success". execute reads the change id from the form, picks approve, reject, deploy or
 * update by which submit name is in the request, and passes the id on. Approve, reject and deploy
 * each build a new ConfigAttributeDelegate for the session's QflexUser and hand it the work.
 * Deploy also turns the form's date, hour and minute fields into one epoch-millisecond time and
 * passes the scheduler service field through.
 */
package com.valrino.cflex.actions.attributes;

import com.valrino.cflex.business.delegates.ConfigAttributeDelegate;
import com.valrino.cflex.forms.AbstractDeployableAttributeForm;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.ConfigDeploymentSchedulerService;
import com.valrino.qflex.util.DateUtil;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Handles a posted change. The submit parameter present in the request decides which operation
 * runs.
 */
public abstract class AbstractProcessConfigAttributesAction extends QflexAction {

    /**
     * Assigned only through setConfigDeploymentSchedulerService and read only by deploy, which
     * passes it unchanged to performDeployment, so it must be set before a deploy request is
     * handled.
     */
    protected ConfigDeploymentSchedulerService configDeploymentSchedulerService;

    /**
     * Request parameter names that execute checks with containsKey to choose the operation.
     */
    public static final String APPROVE_PARAM = "approve";
    public static final String REJECT_PARAM = "reject";
    public static final String DEPLOY_PARAM = "deploy";
    public static final String UPDATE_PARAM = "update";

    @Override
    public ActionForward execute(HttpServletRequest request,
                                 HttpServletResponse response,
                                 ActionMapping mapping,
                                 ActionForm form)
                 throws QflexApplicationException {

        Map parameters = request.getParameterMap();

        DynaActionForm forma = (DynaActionForm) form;
        // The form must already hold this Long, because each operation acts on the change it
        // identifies.
        Long configObjectChangeId = (Long) forma.get("config_object_change_id");

        // Only the presence of a name counts, not its value. The first match wins, in the order
        // approve, reject, deploy, update. With none present the request still forwards to
        // success.
        if (parameters.containsKey(APPROVE_PARAM)) {
            approve(request, response, forma, configObjectChangeId);
        } else if (parameters.containsKey(REJECT_PARAM)) {
            reject(request, response, forma, configObjectChangeId);
        } else if (parameters.containsKey(DEPLOY_PARAM)) {
            // The target qmanager id is read only for deploy; the other operations never use it.
            Long qmanagerId = StrutsUtil.getLongParameter("qmanager_id", request);
            deploy(request, response, forma, configObjectChangeId, qmanagerId);
        } else if (parameters.containsKey(UPDATE_PARAM)) {
            update(request, response, forma, configObjectChangeId);
        }

        return mapping.findForward("action.success");
    }

    public void approve(HttpServletRequest request,
                        HttpServletResponse response,
                        DynaActionForm forma,
                        Long configObjectChangeId)
                 throws QflexApplicationException {

        // A fresh delegate is made on each call, bound to the user taken from the request's
        // application state.
        new ConfigAttributeDelegate(StrutsUtil.getApplicationState(request).getQflexUser())
                 .approveConfigChange(configObjectChangeId);
    }

    public void reject(HttpServletRequest request,
                        HttpServletResponse response,
                        DynaActionForm forma,
                        Long configObjectChangeId)
                 throws QflexApplicationException {

        new ConfigAttributeDelegate(StrutsUtil.getApplicationState(request).getQflexUser())
                 .rejectConfigChange(configObjectChangeId);
    }

    public void deploy(HttpServletRequest request,
                       HttpServletResponse response,
                       DynaActionForm forma,
                       Long configObjectChangeId,
                       Long targetQmanagerId)
                 throws QflexApplicationException {

        // The form must be an AbstractDeployableAttributeForm. Any other DynaActionForm throws
        // ClassCastException here.
        AbstractDeployableAttributeForm avf = (AbstractDeployableAttributeForm) forma;

        // Stays 0 for immediate deployment. Otherwise it becomes the scheduled time in epoch
        // milliseconds.
        long deployTm = 0L;

        // For immediate deployment the date fields are never read, so deployTm reaches the
        // delegate as 0.
        if (!avf.isImmediateDeployment()) {
            // The date string is parsed with DateUtil.fUSA8, and a ParseException from that parse
            // is handled in the catch below.
            String deployDtStr = (String) forma.get("deploy_dt");
            try {
                // If parsing fails, the exception is logged and the deployment is refused with an error.
                Date deployDt = DateUtil.fUSA8.parse(deployDtStr);
                Long deployHours = (Long) forma.get("deploy_hours");
                Long deployMins = (Long) forma.get("deploy_minutes");

                // Hours and minutes are optional offsets added to the parsed date. For example,
                // hours 14 and minutes 30 add 50,400,000 + 1,800,000 = 52,200,000 ms to the date's
                // value.
                if (deployHours != null) {
                    deployTm += (deployHours * 3600000L);
                }
                if (deployMins != null) {
                    deployTm += (deployMins * 60000L);
                }
                // The parsed date's own milliseconds are added last, so the result is the date
                // plus the hour and minute offsets, for example the date's value plus 52,200,000
                // for 14:30.
                deployTm += deployDt.getTime();
            } catch (ParseException e) {
                QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(),e);
                // The error message takes the target qmanager id as its one argument, and the
                // ParseException is kept as the cause.
                throw new QflexApplicationException(ErrorConstants.CONFIG_CHANGE_DEPLOY_ERROR, new String[]{ String.valueOf(targetQmanagerId) }, e);
            }
        }

        // Both the immediate and the scheduled path end here, differing only in deployTm being 0
        // or the computed time.
        new ConfigAttributeDelegate(StrutsUtil.getApplicationState(request).getQflexUser())
                 .performDeployment(configDeploymentSchedulerService, configObjectChangeId, targetQmanagerId, deployTm);
    }

    /**
     * The body is empty here, so an update request makes no change and just forwards to success
     * unless a subclass overrides this method.
     */
    public void update(HttpServletRequest request,
                       HttpServletResponse response,
                       DynaActionForm forma,
                       Long configObjectChangeId) throws QflexApplicationException {
    }

    public void setConfigDeploymentSchedulerService(ConfigDeploymentSchedulerService service) {
        configDeploymentSchedulerService = service;
    }

}
