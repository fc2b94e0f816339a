/*
 * Updates the application carried by the transfer object as the current user and puts the record
 * returned by the DAO back into the transfer object.
 */
package com.valrino.qflex.business.commands.applications;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.applications.transferobjects.UpdateApplicationTO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Application;

import org.valrino.api.command.CommandException;

public class UpdateApplicationCommand extends QflexCommand {

  private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();
  private UpdateApplicationTO updateApplicationTO;

  public UpdateApplicationCommand(UpdateApplicationTO updateApplicationTO) {
    this.updateApplicationTO = updateApplicationTO;
  }

  public void execute() throws CommandException {
    // The user must be a QflexUser, otherwise the cast throws before any update.
    Application application = (Application) applicationDao.update(updateApplicationTO.getApplication(), (QflexUser) getUser());
    updateApplicationTO.setApplication(application);
  }
}
