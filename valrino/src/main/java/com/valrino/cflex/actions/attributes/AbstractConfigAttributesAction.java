/*
 * Shared request flow for pages that edit the attributes of one config object change. Subclasses
 * supply only getViewAttributes, which turns a transfer object holding the change id into one
 * carrying the change, its current and previous attributes, the changeable object and the
 * qmanagers. execute copies the change's ids and name into a DynaActionForm and exposes hour and
 * minute lists for a deployment date. It then calls populateForm to copy each attribute value into
 * a form property named by prefix plus attribute type id, and exposes the changeable object and
 * the qmanagers. populateForm is protected so sibling flows can reuse it.
 */
package com.valrino.cflex.actions.attributes;

import com.valrino.cflex.business.commands.attributes.transferobjects.ViewAttributesTO;
import com.valrino.cflex.types.ChangeableAttribute;
import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public abstract class AbstractConfigAttributesAction extends QflexAction {

    /**
     * Prefix for previous values: attribute type id 42 becomes the form property "prev_cat_42".
     */
    public static final String PREV_CAT_PREFIX = "prev_cat_";
    /**
     * Prefix for current values: attribute type id 42 becomes "cat_42", which keeps it apart from
     * its previous value.
     */
    public static final String CAT_PREFIX = "cat_";

    @Override
    public ActionForward execute(HttpServletRequest request,
                                 HttpServletResponse response,
                                 ActionMapping mapping,
                                 ActionForm form) throws QflexApplicationException {

        // The cast requires the action mapping to use a DynaActionForm; any other form type throws
        // ClassCastException here.
        DynaActionForm forma = (DynaActionForm) form;

        // get changeable object depending on the parameters in the request
        Long configObjectChangeId = StrutsUtil.getLongParameter("config_object_change_id", request);
        // Only the change id is filled in; the subclass hook must supply everything else the
        // method reads.
        ViewAttributesTO to = new ViewAttributesTO();
        to.setConfig_object_change_id(configObjectChangeId);

        // The returned object replaces the local one, and a null change in it would fail on the
        // form calls below.
        to = getViewAttributes(StrutsUtil.getApplicationState(request).getQflexUser(), to);

        // fill the form with the change details
        ConfigObjectChange change = to.getConfigObjectChange();
        forma.set("config_object_id", change.getConfig_object_id());
        forma.set("config_object_change_id", change.getConfig_object_change_id());
        forma.set("change_nm", change.getChange_nm());

        // expose hours and minutes for deployment date
        StrutsUtil.expose("hours", QflexUtil.getDigitList(0, 23), request);
        StrutsUtil.expose("minutes", QflexUtil.getDigitList(0, 59), request);

        // populate form entries with associated attribute type values
        populateForm(forma, change.getConfig_object_type_id(), to.getCurrentConfigAttributes(),
                to.getPreviousConfigAttributes());

        // expose the changeable object that represents the changed attributes
        StrutsUtil.expose("configObject", to.getChangeableObject(), request);

        // expose qmanagers for deployment
        StrutsUtil.expose("qmanagers", to.getQmanagers(), request);

        // The same forward is used for every subclass, so the hook alone decides which object type
        // is shown.
        return mapping.findForward("action.success");
    }

    /**
     * Contract for subclasses: take the transfer object holding config_object_change_id and return
     * one with the change, both attribute sets, the changeable object and the qmanagers filled in.
     */
    public abstract ViewAttributesTO getViewAttributes(QflexUser user, ViewAttributesTO to) throws QflexApplicationException;

    protected void populateForm(DynaActionForm forma,
                                Long configObjectTypeId,
                                Set<ChangeableAttribute> currAttributes,
                                Set<ChangeableAttribute> prevAttributes) {

        // A null set would throw NullPointerException here, since only the set call inside the
        // loop is guarded.
        for (ChangeableAttribute attr : currAttributes) {
            Long configAttributeTypeId = attr.getAttributeType().getConfig_attribute_type_id();
            Object val = attr.getValue();
            try {
                // If the form lacks a property for this type id or rejects the value, the
                // exception is logged at info and the loop goes on with the next attribute.
                forma.set(CAT_PREFIX + configAttributeTypeId, val);
            } catch (Exception e) {
                QflexLoggerFactory.QFLEX_LOGGER.info("{}{}", e.getMessage(),configAttributeTypeId);
            }
        }

        // Previous values get their own prefix, so a type present in both sets fills two separate
        // properties.
        for (ChangeableAttribute attr : prevAttributes) {
            Long configAttributeTypeId = attr.getAttributeType().getConfig_attribute_type_id();
            Object val = attr.getValue();
            try {
                forma.set(PREV_CAT_PREFIX + configAttributeTypeId, val);
            } catch (Exception e) {
                QflexLoggerFactory.QFLEX_LOGGER.info("{}{}",e.getMessage(),configAttributeTypeId);
            }
        }
    }

}
