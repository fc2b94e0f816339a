/*
 * Assigns a submitted list of destinations to one application. Four request parameters hold
 * parallel lists: destination ids, type ids, purpose type ids and names. Each list is split into
 * an array, and entry i of every array describes the same destination. One ApplicationDestination
 * is built per id, and all of them are wrapped with the application id in an
 * AssignApplicationDestinationsTO. That object is passed to a delegate created for this request
 * with the injected scheduler service and the session's user.
 */
package com.valrino.qflex.actions.applications;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.applications.transferobjects.AssignApplicationDestinationsTO;
import com.valrino.qflex.business.delegates.ApplicationDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.ApplicationDestination;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessAssignApplicationDestinationsAction extends QflexAction
{
	/**
	 * These are the request parameter names of the four parallel lists read in execute.
	 */
	public static final String DESTINATION_IDS = "destination_ids";
	public static final String DESTINATION_TYPE_IDS = "destination_type_ids";
	public static final String DESTINATION_PURPOSE_TYPE_IDS = "destination_purpose_type_ids";
	public static final String DESTINATION_NMS = "destination_nms";
	
	private AlertCleanupSchedulerService alertCleanupSchedulerService;

	@Override
	public ActionForward execute(
			HttpServletRequest request, 
			HttpServletResponse response, 
			ActionMapping mapping, 
			ActionForm form)
		throws QflexApplicationException 
	{
		Long applicationId = StrutsUtil.getLongParameter("application_id", request);
							   
		Long[] destinationIds = QflexUtil.splitStringToLongs(StrutsUtil.getParameter(DESTINATION_IDS, request));
		
		Long[] destinationTypeIds = QflexUtil.splitStringToLongs(StrutsUtil.getParameter(DESTINATION_TYPE_IDS, request));
		
		Long[] destinationPurposeTypeIds = QflexUtil.splitStringToLongs(StrutsUtil.getParameter(DESTINATION_PURPOSE_TYPE_IDS, request));
		
		String[] destinationNms = QflexUtil.splitStringToStrings(StrutsUtil.getParameter(DESTINATION_NMS, request));
		
		List<ApplicationDestination> destinations = new LinkedList<ApplicationDestination>(); 
		
		// With no destination ids the loop is skipped and the delegate receives an empty list.
		if (destinationIds != null)
		{
			// The id array drives the loop, so the type, purpose and name arrays must have at
			// least as many entries. Example: ids [5, 9], types [1, 2], purposes [3, 3] and names
			// [A, B] give two destinations. The second of them has id 9, type 2, purpose 3 and
			// name B.
			for (int i = 0; i < destinationIds.length; i++)
			{
				ApplicationDestination ad = new ApplicationDestination();
				ad.setApplication_id(applicationId);
				ad.setDestination_id(destinationIds[i]);
				// Type and purpose ids are narrowed to int with intValue, which needs a non-null
				// element at index i.
				ad.setDestination_type_id(destinationTypeIds[i].intValue());
				ad.setDestination_purpose_type_id(destinationPurposeTypeIds[i].intValue());
				ad.setDestination_nm(destinationNms[i]);
				
				destinations.add(ad);
			}
		}
		
		AssignApplicationDestinationsTO assignApplicationDestinationsTO = new AssignApplicationDestinationsTO();
		assignApplicationDestinationsTO.setApplication_id(applicationId);
		assignApplicationDestinationsTO.setApplicationDestinations(destinations);

		ApplicationDelegate delegate = new ApplicationDelegate(alertCleanupSchedulerService, StrutsUtil.getApplicationState(request).getQflexUser());
		delegate.assignApplicationDestinations(assignApplicationDestinationsTO);
		
		return mapping.findForward("action.success");
	}


	public void setAlertCleanupSchedulerService(
			AlertCleanupSchedulerService alertCleanupSchedulerService) {
		this.alertCleanupSchedulerService = alertCleanupSchedulerService;
	}
}
