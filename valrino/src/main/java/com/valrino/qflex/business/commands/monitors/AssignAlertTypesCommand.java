/*
 * Brings a monitor's stored alert-type links into line with a selected set of alert-type ids.
 * Existing links whose type is no longer selected are deleted, and selected ids that have no link
 * yet are inserted with the current user. The selected ids go into a Set, which removes duplicates
 * and lets matches be removed so that only new ids remain.
 */
package com.valrino.qflex.business.commands.monitors;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.MonitorsAlertTypeDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.MonitorsAlertType;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.valrino.api.command.CommandException;

public class AssignAlertTypesCommand extends QflexCommand
{
	private Monitor monitor;
	private Long[] alertTypeIds;
	
	private MonitorDAO monitorDao = DaoFactory.getMonitorDao ();
	private MonitorsAlertTypeDAO monitorsAlertTypeDao = DaoFactory.getMonitorsAlertTypeDao ();
	
	public AssignAlertTypesCommand (Monitor monitor, Long[] alertTypeIds)
	{
		this.monitor = monitor;
		this.alertTypeIds = alertTypeIds;
	}
	
	@Override
	public void execute() throws CommandException
	{
		// A null array leaves the links untouched, while an empty array deletes all of them,
		// because nothing then matches.
		if (alertTypeIds == null)
			return;
		
		// Example: existing links for types {1,2} and a selection of {2,3,3} give the set {2,3}; 1
		// is deleted, 2 is removed from the set as already present, and 3 is inserted.
		Set<Long> monitorsAlertTypesMap = Arrays.stream(alertTypeIds).collect(Collectors.toSet());
		
		List<MonitorsAlertType> existingMonitorsAlertTypes = monitorDao.findMonitorsAlertTypesByMonitor (monitor.getMonitor_id ());
		
		for (MonitorsAlertType mat : existingMonitorsAlertTypes)
		{
			Long alertTypeId = mat.getAlert_type_id();
			
			// if not selected any more, delete
			if (!monitorsAlertTypesMap.contains(alertTypeId))
				monitorsAlertTypeDao.delete (mat);
			// else remove the entry from selected list as it already exist
			else
				monitorsAlertTypesMap.remove (alertTypeId);
		}

		// for all newly selected alert types not found in existingMonitorsAlertTypes list, add them to DB
		for (Long alertTypeId : monitorsAlertTypesMap)
		{
			// must be new
			MonitorsAlertType mat = new MonitorsAlertType ();
			
			mat.setAlert_type_id (alertTypeId);
			mat.setMonitor_id (monitor.getMonitor_id ());
			
			// Only ids left in the set after the loop reach here, so no link is inserted twice.
			monitorsAlertTypeDao.insert (mat, (QflexUser) getUser ());
		}
	}
}
