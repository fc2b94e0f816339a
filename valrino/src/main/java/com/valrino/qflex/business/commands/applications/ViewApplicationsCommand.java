/*
 * Loads the company's applications and queue managers, attaches to each manager the queues the DAO
 * returns for it, and stores both lists in the transfer object.
 */
package com.valrino.qflex.business.commands.applications;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.applications.transferobjects.ViewApplicationsTO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.Qmanager;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewApplicationsCommand extends QflexCommand {

  private ViewApplicationsTO to;

  private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
  private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();
  private QueueDAO queueDao = DaoFactory.getQueueDao();

  public ViewApplicationsCommand(ViewApplicationsTO to) {
    this.to = to;
  }

  public void execute() throws CommandException {
    List<Application> applications = applicationDao.findApplicationsByCompany(to.getCompany_id());
    List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
    for (Qmanager qmanager : qmanagers) {
      // One queue query per queue manager; unlike the single-application view, no queue is
      // filtered out here.
      qmanager.setQueues(queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id()));
    }

    // Results go back through the same transfer object, which getTO also exposes.
    to.setApplications(applications);
    to.setQmanagers(qmanagers);
  }

  public ViewApplicationsTO getTO() {
    return to;
  }
}
