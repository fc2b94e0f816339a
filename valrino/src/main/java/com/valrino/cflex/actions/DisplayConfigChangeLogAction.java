/*
 * Builds the change-log page for the current user's company. It puts the company id into a
 * transfer object, passes it to an attribute delegate created for the logged-in user, and reads
 * back a list of qmanager change entries. A null list is reported as an application error and
 * nothing is exposed. An empty list is still exposed, with an informational message, so the page
 * can tell a setup problem from an empty log. Every path ends in the "action.success" forward.
 */
package com.valrino.cflex.actions;

import com.valrino.cflex.business.commands.attributes.transferobjects.ViewConfigChangeLogTO;
import com.valrino.cflex.business.delegates.ConfigAttributeDelegate;
import com.valrino.cflex.types.QmanagerChangeableObject;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.util.StrutsUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class DisplayConfigChangeLogAction extends QflexAction {

    @Override
    public ActionForward execute(HttpServletRequest request,
                                 HttpServletResponse response,
                                 ActionMapping mapping,
                                 ActionForm form)
            throws QflexApplicationException {

        Company company = StrutsUtil.getApplicationState(request).getCompany();

        ViewConfigChangeLogTO to = new ViewConfigChangeLogTO();
        // The company id is the only input placed in the transfer object before the delegate call.
        to.setCompany_id(company.getCompany_id());

        QflexUser user = StrutsUtil.getApplicationState(request).getQflexUser();
        // The delegate's returned transfer object replaces the local one, so every result below is
        // read from the returned object.
        to = new ConfigAttributeDelegate(user).viewConfigChangeLog(to);

        List<QmanagerChangeableObject> qmanagers = to.getQmanagers();
        // Null and empty mean different things here: null raises an application error, while empty
        // only adds a message.
        if (qmanagers == null) {
            ActionMessage message = new ActionMessage(getCflexMessage("changelog.tree.misconfiguration"), false);
            StrutsUtil.addApplicationError(message, request);
        } else {
            if (qmanagers.isEmpty()) {
                ActionMessage message = new ActionMessage(getCflexMessage("changelog.tree.nodata"), false);
                StrutsUtil.addApplicationMessage(message, request);
            }
            // An empty list is still exposed, so the view receives "qmanagers" whenever the
            // delegate returned a list at all.
            StrutsUtil.expose("qmanagers", qmanagers, request);
        }
        // The error branch also forwards to success, so the view must cope with "qmanagers" being
        // absent.
        return mapping.findForward("action.success");
    }

}
