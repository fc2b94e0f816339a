/*
 * Saves a report for the current user, first copying the action from the report's static report
 * type when one is registered for its type id.
 */
package com.valrino.qflex.business.commands.reports;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.Report;

import org.valrino.api.command.CommandException;

public class CreateReportCommand extends QflexCommand
{
	private ReportDAO reportDao = DaoFactory.getReportDao();
	private Report report;

	public CreateReportCommand(Report report)
	{
		this.report = report;
	}

	@Override
	public void execute() throws CommandException
	{
		// The type id is looked up as a string key; an unknown id leaves the report's action as it
		// was.
		ReportType reportType = (ReportType)StaticTypeRecordFactory.getInstance().getType(String.valueOf(report.getReport_type_id()), ReportType.class);
		if (reportType != null) {
			report.setAction(reportType.getAction());
		}
		// The field is replaced by the record the DAO returns from the insert.
		report = (Report)reportDao.insert(report, (QflexUser)getUser());
	}
}
