/*
 * Creates one collection policy definition for every queue manager of the current company. The
 * form is copied into a CollectionPolicy marked as started, and a CollectionDelegate built with
 * the company id, scheduler service and session user fans it out. A confirmation message is then
 * queued for the success page.
 */
package com.valrino.qflex.actions.collections;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.CollectionDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.DynaActionForm;

public class ProcessNewCollectionForAllQmanagersAction extends QflexAction{

    private CollectionSchedulerService collectionSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request,
            HttpServletResponse response, ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {

        DynaActionForm forma = (DynaActionForm) form;
        // The application state is fetched once here and reused for both the company id and the
        // user.
        QflexApplicationState state = StrutsUtil.getApplicationState(request);
        long companyId = state.getCompany().getCompany_id();
        // A single policy template is built; the queue manager on each copy is decided by the
        // delegate, not the form.
        CollectionPolicy cp = (CollectionPolicy) StrutsUtil.fillInFields(CollectionPolicy.class, forma);
        // Set before the call so every policy the delegate creates starts in the started state.
        cp.setStatus(CollectionPolicy.STARTED_STATUS);
        new CollectionDelegate(companyId, collectionSchedulerService, state.getQflexUser()).createCollectionForAllQmanagers(cp);

        // Queued only after the delegate returns; an exception from it skips this message.
        StrutsUtil.addApplicationMessage(new ActionMessage("collections.collectionForAllQms.inserted"), request);

        return mapping.findForward("action.success");
    }
    
    public void setCollectionSchedulerService(CollectionSchedulerService collectionSchedulerService) {
        this.collectionSchedulerService = collectionSchedulerService;
    }
}
