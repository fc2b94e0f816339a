/*
 * Brings the alert-type links of one monitor template in line with a wanted list of alert-type
 * ids. It reads the current links through the template DAO and deletes each link whose id is not
 * wanted. It then inserts one new link for each wanted id that had no link yet, passing the
 * command's user to every insert.
 */
package com.valrino.qflex.business.commands.templates;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorTemplateDAO;
import com.valrino.qflex.business.daos.MonitorsAlertTypeDAO;
import com.valrino.qflex.data.MonitorTemplate;
import com.valrino.qflex.data.MonitorsAlertType;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.valrino.api.command.CommandException;

public class AssignAlertTypesCommand extends QflexCommand {
	private MonitorTemplate template;
	/**
	 * A null array leaves the links untouched; an empty array removes every link; duplicate ids
	 * count once because they are collected into a set.
	 */
	private Long[] alertTypeIds;
	private MonitorTemplateDAO monitorTemplateDao = DaoFactory.getMonitorTemplateDao();
	private MonitorsAlertTypeDAO monitorsAlertTypeDao = DaoFactory.getMonitorsAlertTypeDao();
	
	
	public AssignAlertTypesCommand(MonitorTemplate template, Long[] alertTypeIds) {
		super();
		this.template = template;
		this.alertTypeIds = alertTypeIds;
	}



	public void execute() throws CommandException {
		if(alertTypeIds == null) {
			return;
		}
		// Drop assignments no longer wanted; what is left in the set still has to be inserted
		Set<Long> monitorsAlertTypesMap = Arrays.stream(alertTypeIds).collect(Collectors.toSet());
		List<MonitorsAlertType> existingMonitorsAlertTypes = monitorTemplateDao.findMonitorsAlertTypesByMonitorTemplate(template.getMonitor_template_id());
		// Example: the template links to 1 and 2 and the wanted ids are {2, 3}. Link 1 is deleted
		// and 2 is taken out of the set, so only 3 is inserted below.
		for(MonitorsAlertType mat : existingMonitorsAlertTypes) {
			Long alertTypeId = mat.getAlert_type_id();
			if(!monitorsAlertTypesMap.contains(alertTypeId)) {
				monitorsAlertTypeDao.delete(mat);
			} else {
				monitorsAlertTypesMap.remove(alertTypeId);
			}
		}
		for(Long alertTypeId : monitorsAlertTypesMap) {
			MonitorsAlertType mat = new MonitorsAlertType();
			mat.setAlert_type_id(alertTypeId);
			mat.setMonitor_template_id(template.getMonitor_template_id());
			// The command's user is cast to QflexUser and handed to the insert, so callers set the
			// user before running this command.
			monitorsAlertTypeDao.insert(mat, (QflexUser)getUser());
		}
	}
}
