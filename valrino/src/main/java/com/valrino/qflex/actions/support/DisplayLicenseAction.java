/*
 * Forwards every request straight to "action.success" without reading the request, form or
 * application state, so the page shown depends only on the Struts configuration for that forward.
 */
package com.valrino.qflex.actions.support;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayLicenseAction extends QflexAction
{
	public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping,
			ActionForm form )
		throws QflexApplicationException
	{
		return mapping.findForward( "action.success" );
	}
}
