/*
 * Prepares the config-collections page. It reads the company id from the application state and
 * asks a ConfigCollectionDelegate, built from that id, the injected scheduler service and the
 * current user, for the collection view. It then exposes the qmanagers, the available qmanagers,
 * the interval types and a locally built list of interval choices. The scheduler service arrives
 * only through the setter, so the setter must run before execute, because the delegate receives
 * whatever the field holds at that moment.
 */
package com.valrino.cflex.actions;

import com.valrino.cflex.business.commands.collections.transferobjects.ViewConfigCollectionsTO;
import com.valrino.cflex.business.delegates.ConfigCollectionDelegate;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayConfigCollectionsAction extends QflexAction {

    /**
     * Set only by setConfigCollectionSchedulerService and handed unchanged to each delegate this
     * action creates.
     */
    private ConfigCollectionSchedulerService configCollectionSchedulerService;

    @Override
    public ActionForward execute(HttpServletRequest request,
                                 HttpServletResponse response,
                                 ActionMapping mapping,
                                 ActionForm form)
            throws QflexApplicationException {

        long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

        ViewConfigCollectionsTO to = new ViewConfigCollectionsTO();
        // The company id goes to both the transfer object and the delegate constructor, so both
        // see the same company.
        to.setCompany_id(companyId);

        QflexUser user = StrutsUtil.getApplicationState(request).getQflexUser();
        to = new ConfigCollectionDelegate(companyId, configCollectionSchedulerService, user).viewConfigCollections(to);

        StrutsUtil.expose("qmanagers", to.getQmanagers(), request);
        StrutsUtil.expose("availableQmanagers", to.getAvailableQmanagers(), request);
        // The interval choices come from QflexUtil with fixed arguments, not from the delegate
        // result; change them here to change the options offered.
        StrutsUtil.expose("intervals", QflexUtil.getDigitList(5, 100, true, 5), request);
        StrutsUtil.expose("interval_types", to.getIntervalTypes(), request);

        return mapping.findForward("action.success");
    }

    /**
     * Injection point for the scheduler service used by execute; it stores the instance without
     * any checks.
     */
    public void setConfigCollectionSchedulerService(ConfigCollectionSchedulerService service) {
        configCollectionSchedulerService = service;
    }

}
