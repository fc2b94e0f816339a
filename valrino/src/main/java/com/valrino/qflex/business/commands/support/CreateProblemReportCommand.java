/*
 * Fills a problem-report transfer object with the admin-type properties read through the property
 * DAO. The constructor's TO is the object that gets filled and the one getTO returns, so a caller
 * reads the properties from it after execution.
 */
package com.valrino.qflex.business.commands.support;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.support.transferobjects.CreateProblemReportTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;

import org.valrino.api.command.CommandException;

public class CreateProblemReportCommand extends QflexCommand {
	private CreateProblemReportTO to;
	private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();
	
	public CreateProblemReportCommand(CreateProblemReportTO to) {
		super();
		this.to = to;
	}

	public void execute() throws CommandException {
		// Replaces whatever admin properties the TO held before; nothing is merged.
		to.setAdminProperties(qflexPropertyDao.findPropertiesByType(QflexProperty.ADMIN_TYPE));
	}

	public CreateProblemReportTO getTO() {
		return to;
	}
}
