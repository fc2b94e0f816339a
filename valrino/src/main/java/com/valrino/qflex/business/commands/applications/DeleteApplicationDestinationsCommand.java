/*
 * Deletes the application destination rows whose ids are listed in the transfer object, all in one
 * delete.
 */
package com.valrino.qflex.business.commands.applications;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.applications.transferobjects.DeleteApplicationDestinationsTO;
import com.valrino.qflex.data.ApplicationDestination;
import com.valrino.qflex.util.DormUtil;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.commands.DeleteAllInCommand;

public class DeleteApplicationDestinationsCommand extends QflexCommand {

  private DeleteApplicationDestinationsTO to;

  public DeleteApplicationDestinationsCommand(DeleteApplicationDestinationsTO to) {
    this.to = to;
  }

  public void execute() throws CommandException {
    Long[] applicationDestinationIds = to.getApplication_destination_ids();
    // A null or empty id array skips the delete, so no command is built.
    if (applicationDestinationIds != null && applicationDestinationIds.length > 0) {
      // Rows are matched on application_destination_id against every id in the array.
      new DeleteAllInCommand(DormUtil.getRecordMetadata(ApplicationDestination.class), "application_destination_id", applicationDestinationIds).run();
    }
  }
}
