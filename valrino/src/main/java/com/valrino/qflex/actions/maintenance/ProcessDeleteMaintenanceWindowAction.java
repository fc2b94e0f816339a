/*
 * Deletes one maintenance window. The action reads maintenance_window_id from the request, loads
 * the window by primary key and passes it to the DAO's delete. It then forwards to success through
 * StrutsUtil.getForwardWithParameters. A CommandException from the lookup or the delete becomes a
 * QflexApplicationException with UNEXPECTED_ERROR.
 */
package com.valrino.qflex.actions.maintenance;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.MaintenanceWindow;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.valrino.api.command.CommandException;

public class ProcessDeleteMaintenanceWindowAction extends QflexAction {

    @Override
    public ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException {
        try {
            Long maintenanceWindowId = StrutsUtil.getLongParameter("maintenance_window_id", request);
            // The window is loaded first because delete takes the entity object, not the id.
            MaintenanceWindow window = DaoFactory.getMaintenanceWindowDao().findByPK(maintenanceWindowId);
            DaoFactory.getMaintenanceWindowDao().delete(window);

            return StrutsUtil.getForwardWithParameters("action.success", mapping, request);
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.UNEXPECTED_ERROR, e);
        }
    }
}
