package com.valrino.qflex.actions.operations;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.CollectionDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Enabling and disabling selected set of collections.
 */
public class ProcessChangeCollectionsStatusAction extends QflexAction {

    /**
     * Common property for btnStatus parameter from request.
     */
    public static final String BTN_STATUS_PARAM = "btnStatus";

    /**
     * Common value for Enable status of collections.
     */
    public static final String STATUS_ENABLE = "Enable";

    /**
     * Common value for Disable status of collections.
     */
    public static final String STATUS_DISABLE = "Disable";

    /**
     * An instance of CollectionSchedulerService.
     */
    private CollectionSchedulerService collectionSchedulerService;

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
        Long[] collectionPolicyIds = QflexUtil.splitStringToLongs((String) dynaForm.get("collection_policy_ids"));

        // This parameter name and its Enable value are public and also read by
        // ProcessChangeMonitorsStatusAction, so changing them affects both screens.
        String status = StrutsUtil.getParameter(BTN_STATUS_PARAM, request);
        QflexUser user = StrutsUtil.getApplicationState(request).getQflexUser();
        // Collection delegates are scoped to the current company, unlike the monitor delegates,
        // which take only the user.
        final long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();


        // Only the exact "Enable" value starts collections; anything else, including "Disable",
        // another case or a missing parameter, stops them.
        if (STATUS_ENABLE.equals(status)) {
            new CollectionDelegate(companyId, collectionSchedulerService, user).startCollection(collectionPolicyIds);
        } else {
            new CollectionDelegate(companyId, collectionSchedulerService, user).stopCollection(collectionPolicyIds);
        }

        return mapping.findForward("action.success");

    }

    /**
     * Setter for collectionSchedulerService which delivers an instance of CollectionSchedulerService.
     *
     * @param collectionSchedulerService An instance of CollectionSchedulerService
     */
    public void setCollectionSchedulerService(CollectionSchedulerService collectionSchedulerService) {
        this.collectionSchedulerService = collectionSchedulerService;
    }
}
