/*
 * Deletes applications by id, first removing each one's alert cleanup policy through
 * AlertCleanupDelegate, then deleting all the application rows in one command.
 */
package com.valrino.qflex.business.commands.applications;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.applications.transferobjects.DeleteApplicationsTO;
import com.valrino.qflex.business.delegates.AlertCleanupDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.scheduling.AlertCleanupSchedulerService;
import com.valrino.qflex.util.DormUtil;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.commands.DeleteAllInCommand;

public class DeleteApplicationsCommand extends QflexCommand {

  private DeleteApplicationsTO to;
  private long companyId;
  private AlertCleanupSchedulerService alertCleanupSchedulerService;

  public DeleteApplicationsCommand(AlertCleanupSchedulerService alertCleanupSchedulerService, DeleteApplicationsTO to) {
    this.to = to;
    this.alertCleanupSchedulerService = alertCleanupSchedulerService;
  }

  public void execute() throws CommandException {
    Long[] applicationIds = to.getApplication_ids();
    // Null or empty ids do nothing at all.
    if (applicationIds != null && applicationIds.length > 0) {
      for(Long appId : applicationIds){
        try {
          // Policies are removed before the rows; a delegate is built per application with the
          // transfer object's company id and the current user.
          new AlertCleanupDelegate(to.getCompany_id(), alertCleanupSchedulerService, (QflexUser) getUser()).deleteAlertCleanupPolicyByApplication(appId);
        } catch (QflexApplicationException qae){
          // A failure for one application is printed and does not stop the other policies or the
          // row delete.
          qae.printStackTrace();
        }
      }
      new DeleteAllInCommand(DormUtil.getRecordMetadata(Application.class), "application_id", applicationIds).run();
    }
  }
}
