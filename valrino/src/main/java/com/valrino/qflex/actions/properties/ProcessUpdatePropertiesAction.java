/*
 * Saves the values a user edited for a set of custom properties in one batch. The form carries the
 * property ids, and each id's value is read from the request parameter named after that id. The
 * whole id-to-value map then goes to a PropertyDelegate built for the session's user, and control
 * forwards to action.success with the request's parameters.
 */
package com.valrino.qflex.actions.properties;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.PropertyDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.forms.PropertyForm;
import com.valrino.qflex.util.StrutsUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Updates the Custom Properties.
 */
public class ProcessUpdatePropertiesAction extends QflexAction
{
    @Override
    public ActionForward execute( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form ) throws QflexApplicationException
    {
        PropertyForm forma = (PropertyForm) form;
        Long[] qflexPropertyId = (Long[]) forma.get("qflex_property_id");

        Map<Long, String> properties = new HashMap<Long, String>();

        // For id 42 the value comes from parameter "42". A missing parameter is stored as an empty
        // string, and surrounding spaces are trimmed, so "  on " is saved as "on".
        for ( int i = 0; i < qflexPropertyId.length; i++ )
        {
            properties.put(
                qflexPropertyId[ i ],
                StringUtils.defaultString(
                    StrutsUtil.getParameter( String.valueOf( qflexPropertyId[ i ].longValue() ), request ) ).trim()
                );
        }
        
        (new PropertyDelegate( StrutsUtil.getApplicationState( request ).getQflexUser() ) ).updateProperties( properties );

        return StrutsUtil.getForwardWithParameters( "action.success", mapping, request );
    }
}
