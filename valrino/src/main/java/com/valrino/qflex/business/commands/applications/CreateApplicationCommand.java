/*
 * Inserts the application carried by the transfer object as the current user and puts the record
 * returned by the DAO back into the transfer object.
 */
package com.valrino.qflex.business.commands.applications;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.applications.transferobjects.CreateApplicationTO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Application;

import org.valrino.api.command.CommandException;

public class CreateApplicationCommand extends QflexCommand {

  private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();
  private CreateApplicationTO createApplicationTO;

  public CreateApplicationCommand(CreateApplicationTO createApplicationTO) {
    this.createApplicationTO = createApplicationTO;
  }

  public void execute() throws CommandException {
    Application application = (Application) applicationDao.insert(createApplicationTO.getApplication(), (QflexUser) getUser());
    // Callers read the stored result from the same transfer object they passed in.
    createApplicationTO.setApplication(application);
  }
}
