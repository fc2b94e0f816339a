/*
 * Variant of the attribute page flow for unsynchronised changes. It repeats the parent's steps of
 * reading the change id, calling the subclass hook, filling the form and populating attribute
 * properties. It leaves out the hour and minute lists and the qmanagers, so views behind these
 * actions get no deployment inputs. Subclasses still supply only getViewAttributes.
 */
package com.valrino.cflex.actions.attributes;

import com.valrino.cflex.business.commands.attributes.transferobjects.ViewAttributesTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public abstract class AbstractUnsyncConfigAttributesAction extends AbstractConfigAttributesAction {

    /**
     * Replaces the whole parent execute rather than calling it, so changes to the shared flow must
     * be made in both classes.
     */
    @Override
    public ActionForward execute(HttpServletRequest request,
                            HttpServletResponse response,
                            ActionMapping mapping,
                            ActionForm form) throws QflexApplicationException {

        DynaActionForm forma = (DynaActionForm) form;

        // get changeable object depending on the parameter in the request
        Long configObjectChangeId = StrutsUtil.getLongParameter("config_object_change_id", request);

        ViewAttributesTO to = new ViewAttributesTO();
        to.setConfig_object_change_id(configObjectChangeId);

        // The hook's result replaces the local object, and its change must be non-null for the
        // form calls that follow.
        to = getViewAttributes(StrutsUtil.getApplicationState(request).getQflexUser(), to);
        ConfigObjectChange change = to.getConfigObjectChange();

        // fill the form with the change details
        forma.set("config_object_id", change.getConfig_object_id());
        forma.set("config_object_change_id", change.getConfig_object_change_id());
        forma.set("change_nm", change.getChange_nm());

        // populate form entries with associated attribute values
        populateForm(forma, change.getConfig_object_type_id(), to.getCurrentConfigAttributes(),
                to.getPreviousConfigAttributes());

        // expose the changeable object that represents the changed attributes
        StrutsUtil.expose("configObject", to.getChangeableObject(), request);

        // Forwards to the same "action.success" name as the parent flow.
        return mapping.findForward("action.success");
    }

}
