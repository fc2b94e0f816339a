/*
 * Prepares the collection settings page for the current user's company. execute sends the company
 * id in a ViewCollectionsTO to a CollectionDelegate, which is built with the company id, the
 * injected collection scheduler service and the current user. It then exposes the returned queue
 * managers and interval types, together with an interval choice list bounded 1 to 99, and forwards
 * to "action.success".
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.collections.transferobjects.ViewCollectionsTO;
import com.valrino.qflex.business.delegates.CollectionDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayCollectionsAction extends QflexAction {

    /**
     * Null until setCollectionSchedulerService is called; it is passed straight into the delegate
     * on each request.
     */
    private CollectionSchedulerService collectionSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request,
                                 HttpServletResponse response,
                                 ActionMapping mapping, ActionForm form)
            throws QflexApplicationException {

        Company company = StrutsUtil.getApplicationState(request).getCompany();
        ViewCollectionsTO to = new ViewCollectionsTO();
        to.setCompany_id(company.getCompany_id());
        // The returned transfer object replaces the one built above, so the exposed lists are the
        // delegate's results.
        to = new CollectionDelegate(company.getCompany_id(), collectionSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser()).viewCollections(to);

        StrutsUtil.expose("qmanagers", to.getQmanagers(), request);
        StrutsUtil.expose("interval_types", to.getIntervalTypes(), request);
        // Built locally with bounds 1 and 99 rather than supplied by the delegate.
        StrutsUtil.expose("intervals", QflexUtil.getDigitList(1, 99), request);
        return mapping.findForward("action.success");
    }

    public void setCollectionSchedulerService(CollectionSchedulerService collectionSchedulerService) {
        this.collectionSchedulerService = collectionSchedulerService;
    }

}
