/*
 * Creates a maintenance window from the submitted form. StrutsUtil.fillInFields builds a
 * MaintenanceWindow from the DynaActionForm values, and the DAO inserts it together with the
 * current user from application state. A CommandException becomes a QflexApplicationException with
 * UNEXPECTED_ERROR; otherwise the action forwards to success.
 */
package com.valrino.qflex.actions.maintenance;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.MaintenanceWindow;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.command.CommandException;

public class ProcessNewMaintenanceWindowAction extends QflexAction {

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        try {
            MaintenanceWindow window = (MaintenanceWindow) StrutsUtil.fillInFields(MaintenanceWindow.class, (DynaActionForm)form);
            QflexApplicationState state = StrutsUtil.getApplicationState(request);
            // The object returned by insert is assigned back to window but never read afterwards;
            // the success forward does not carry it.
            window = (MaintenanceWindow) DaoFactory.getMaintenanceWindowDao().insert(window, state.getQflexUser());
        } catch (CommandException e) {
            // insert failures are reported instead of forwarding to success
            throw new QflexApplicationException(ErrorConstants.UNEXPECTED_ERROR, e);
        }

        return mapping.findForward("action.success");
    }
}
