/*
 * Loads the properties of one property type, named by the property_type request parameter, through
 * a PropertyDelegate, and exposes them on the request for the success view. The form is a plain
 * DynaActionForm, and the same parameter value is copied into its property_type field.
 */
package com.valrino.qflex.actions.admin;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.properties.transferobjects.ViewPropertiesTO;
import com.valrino.qflex.business.delegates.PropertyDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class DisplayPropertiesAction extends QflexAction {
	
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping, ActionForm form) throws QflexApplicationException {
		
		DynaActionForm propertiesForm = (DynaActionForm) form;
		// Read as an Integer and used unchanged both as the filter on the TO and as the form
		// value.
		Integer propertyType = StrutsUtil.getIntegerParameter("property_type", request);
		
		ViewPropertiesTO viewPropertiesTO = new ViewPropertiesTO();
		viewPropertiesTO.setPropertyType(propertyType);
		
		PropertyDelegate delegate = new PropertyDelegate(StrutsUtil.getApplicationState(request).getQflexUser());
		// Only the property type is set on the TO; no company id is passed here, unlike the
		// company-scoped actions.
		viewPropertiesTO = delegate.viewProperties(viewPropertiesTO);
		
		propertiesForm.set("property_type", propertyType);
		StrutsUtil.expose("properties", viewPropertiesTO.getProperties(), request);
		
        return mapping.findForward("action.success");
	}
}
