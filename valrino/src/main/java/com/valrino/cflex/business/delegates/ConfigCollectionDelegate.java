/*
 * Each policy operation goes through a new command object that is given the delegate's user and
 * run once. Any CommandException comes back as a QflexApplicationException with an
 * operation-specific error constant. The company id and scheduler service are fixed at
 * construction and passed to every mutating command. The two view methods pass only the transfer
 * object and return the one read from the command that run() hands back. Apart from the
 * constructor-set fields, no state is shared between calls.
 */
package com.valrino.cflex.business.delegates;

import com.valrino.cflex.business.commands.collections.CreateConfigCollectionCommand;
import com.valrino.cflex.business.commands.collections.CreateConfigCollectionForAllQmanagersCommand;
import com.valrino.cflex.business.commands.collections.DeleteConfigCollectionsCommand;
import com.valrino.cflex.business.commands.collections.StopStartConfigCollectionsCommand;
import com.valrino.cflex.business.commands.collections.UpdateConfigCollectionCommand;
import com.valrino.cflex.business.commands.collections.ViewConfigCollectionCommand;
import com.valrino.cflex.business.commands.collections.ViewConfigCollectionsCommand;
import com.valrino.cflex.business.commands.collections.transferobjects.ViewConfigCollectionTO;
import com.valrino.cflex.business.commands.collections.transferobjects.ViewConfigCollectionsTO;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.AbstractDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.ConfigCollectionPolicy;
import com.valrino.qflex.scheduling.ConfigCollectionSchedulerService;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class ConfigCollectionDelegate extends AbstractDelegate {

  /**
   * Passed to every create, update, delete and start/stop command; the view commands are built
   * without it.
   */
  private ConfigCollectionSchedulerService configCollectionSchedulerService;

  /**
   * Scopes every mutating command to one company; the view commands receive no company id from
   * this delegate.
   */
  private long companyId;

  public ConfigCollectionDelegate(long companyId, ConfigCollectionSchedulerService configCollectionSchedulerService,
      QflexUser user) {
    super(user);
    this.companyId = companyId;
    this.configCollectionSchedulerService = configCollectionSchedulerService;
  }

  /**
   * Deletes a set of given Configuration Collection Policies.
   * 
   * @param configCollectionPolicyId
   * @throws QflexApplicationException
   */
  public void deleteConfigCollectionsPolicies(Long[] configCollectionPolicyId)
      throws QflexApplicationException {
    // The whole id array goes to a single command, so a failure on any id surfaces as one delete
    // error that carries no policy id.
    DeleteConfigCollectionsCommand cmd = new DeleteConfigCollectionsCommand(companyId,
        configCollectionSchedulerService,
        configCollectionPolicyId);
    // Attaches the user held by the base delegate, so the command runs on behalf of the caller
    // that built this delegate.
    cmd.setUser(user);
    try {
      cmd.run();
    } catch (CommandException e) {
      throw new QflexApplicationException(ErrorConstants.CONFIG_COLLECTIONS_DELETE_ERROR, e);
    }
  }

  public void updateConfigCollection(ConfigCollectionPolicy cp) throws QflexApplicationException {
    UpdateConfigCollectionCommand cmd = new UpdateConfigCollectionCommand(companyId,
        configCollectionSchedulerService,
        cp);

    cmd.setUser(user);
    try {
      cmd.run();
    } catch (CommandException e) {
      // The policy's queue manager id is passed as the message argument, so for queue manager 42
      // the error text is filled with "42".
      throw new QflexApplicationException(ErrorConstants.CONFIG_COLLECTION_UPDATE_FOR_QM_ERROR, new String[] { String.valueOf(cp.getQmanager_id()) }, e);
    }
  }

  public void createConfigCollection(ConfigCollectionPolicy cp) throws QflexApplicationException {
    CreateConfigCollectionCommand cmd = new CreateConfigCollectionCommand(companyId,
        configCollectionSchedulerService, cp);
    cmd.setUser(user);
    try {
      cmd.run();
    } catch (CommandException e) {
      // Same error-argument scheme as the update, with a create-specific error constant.
      throw new QflexApplicationException(ErrorConstants.CONFIG_COLLECTION_CREATE_FOR_QM_ERROR, new String[] { String.valueOf(cp.getQmanager_id()) }, e);
    }
  }

  /**
   * Unlike the single create, a failure here reports an error constant with no argument, so no
   * queue manager id appears in the message.
   */
  public void createConfigCollectionForAllQmanagers(ConfigCollectionPolicy cp) throws QflexApplicationException {
    CreateConfigCollectionForAllQmanagersCommand cmd = new CreateConfigCollectionForAllQmanagersCommand(companyId,
        configCollectionSchedulerService, cp);
    cmd.setUser(user);
    try {
      cmd.run();
    } catch (CommandException e) {
      throw new QflexApplicationException(ErrorConstants.CONFIG_COLLECTIONS_CREATE_FOR_ALL_QMS_ERROR, e);
    }
  }

  /**
   * Start a set of given Configuration Collection Policies.
   * 
   * @param collectionPolicyIds
   * @throws QflexApplicationException
   */
  public void startConfigCollection(Long[] collectionPolicyIds) throws QflexApplicationException {
    // The boolean true selects start; stopConfigCollection builds the same command with false. The
    // scheduler service comes last here, unlike in the other mutating commands.
    StopStartConfigCollectionsCommand cmd = new StopStartConfigCollectionsCommand(companyId, true, collectionPolicyIds,
        configCollectionSchedulerService);
    cmd.setUser(user);
    try {
      cmd.run();
    } catch (CommandException e) {
      throw new QflexApplicationException(ErrorConstants.CONFIG_COLLECTIONS_START_ERROR, e);
    }
  }

  /**
   * Stop a set of given Configuration Collection Policies.
   * 
   * @param collectionPolicyIds
   * @throws QflexApplicationException
   */
  public void stopConfigCollection(Long[] collectionPolicyIds) throws QflexApplicationException {
    StopStartConfigCollectionsCommand cmd = new StopStartConfigCollectionsCommand(companyId, false, collectionPolicyIds,
        configCollectionSchedulerService);
    cmd.setUser(user);
    try {
      cmd.run();
    } catch (CommandException e) {
      throw new QflexApplicationException(ErrorConstants.CONFIG_COLLECTIONS_STOP_ERROR, e);
    }
  }

  /**
   * Retrieves a set of configuration collections.
   * 
   * @param to
   * @return
   * @throws QflexApplicationException
   */
  public ViewConfigCollectionsTO viewConfigCollections(ViewConfigCollectionsTO to) throws QflexApplicationException {
    ViewConfigCollectionsCommand cmd = new ViewConfigCollectionsCommand(to);
    cmd.setUser(user);
    try {
      // The result is read from the instance that run() returns, not from the one built above, so
      // the reassignment keeps the populated transfer object.
      cmd = cmd.run();
      return cmd.getTo();
    } catch (CommandException e) {
      throw new QflexApplicationException(ErrorConstants.VIEW_CONFIG_COLLECTIONS_ERROR, e);
    }
  }

  public ViewConfigCollectionTO viewConfigCollection(ViewConfigCollectionTO to) throws QflexApplicationException {
    ViewConfigCollectionCommand cmd = new ViewConfigCollectionCommand(to);
    cmd.setUser(user);
    try {
      cmd = cmd.run();
      return cmd.getTo();
    } catch (CommandException e) {
      // The message argument is the policy id taken from the caller's transfer object, because no
      // result object exists once run() has failed.
      throw new QflexApplicationException(ErrorConstants.VIEW_CONFIG_COLLECTION_ERROR, new String[] { String.valueOf(to.getConfig_collection_policy_id()) }, e);
    }
  }

}
