/*
 * Handles collection policies for one company and one user: creating them for one queue manager or
 * for all of them, updating, deleting, starting and stopping them, and loading the data the views
 * need. The company id and the collection scheduler service fixed at construction go into every
 * command that changes policies. The three view commands are built from the caller's transfer
 * object alone. Each method attaches the user, runs the command and turns a CommandException into
 * a QflexApplicationException whose code matches the operation. The methods that change policies
 * return nothing; only the view methods hand back a transfer object, read from the command that
 * run returns.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.collections.CreateCollectionCommand;
import com.valrino.qflex.business.commands.collections.CreateCollectionForAllQmanagersCommand;
import com.valrino.qflex.business.commands.collections.DeleteCollectionCommand;
import com.valrino.qflex.business.commands.collections.NewCollectionCommand;
import com.valrino.qflex.business.commands.collections.StopStartCollectionsCommand;
import com.valrino.qflex.business.commands.collections.UpdateCollectionCommand;
import com.valrino.qflex.business.commands.collections.ViewCollectionCommand;
import com.valrino.qflex.business.commands.collections.ViewCollectionsCommand;
import com.valrino.qflex.business.commands.collections.transferobjects.NewCollectionTO;
import com.valrino.qflex.business.commands.collections.transferobjects.ViewCollectionTO;
import com.valrino.qflex.business.commands.collections.transferobjects.ViewCollectionsTO;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.scheduling.CollectionSchedulerService;
import com.valrino.qflex.util.ErrorConstants;

import org.valrino.api.command.CommandException;

public class CollectionDelegate extends AbstractDelegate {
    /**
     * Never changes after construction, so a delegate serves a single company and work for another
     * company needs another delegate.
     */
    private long companyId;
	private CollectionSchedulerService collectionSchedulerService;

    public CollectionDelegate(long companyId, CollectionSchedulerService collectionSchedulerService, QflexUser user) {
        super(user);
        this.companyId = companyId;
		this.collectionSchedulerService = collectionSchedulerService;
    }

    public void deleteCollectionPolicy(Long collectionPolicyId) throws QflexApplicationException {
        // Argument order differs between the commands: here the policy id comes before the
        // scheduler, while update takes the scheduler before the policy.
        DeleteCollectionCommand cmd = new DeleteCollectionCommand(companyId, collectionPolicyId, collectionSchedulerService);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.COLLECTION_DELETE_ERROR, new String[]{String.valueOf(
                    collectionPolicyId)}, e);
        }
    }

    public void updateCollection(CollectionPolicy cp) throws QflexApplicationException {
        UpdateCollectionCommand cmd = new UpdateCollectionCommand(companyId, collectionSchedulerService, cp);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            // The error names the policy's queue manager id, not the policy id, so a failed update
            // of a policy on queue manager 7 reports "7".
            throw new QflexApplicationException(ErrorConstants.COLLECTION_UPDATE_FOR_QM_ERROR, new String[]{String.valueOf(
                    cp.getQmanager_id())}, e);
        }
    }

    public void createCollection(CollectionPolicy cp) throws QflexApplicationException {
        CreateCollectionCommand cmd = new CreateCollectionCommand(companyId, cp, collectionSchedulerService);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.COLLECTION_CREATE_FOR_QM_ERROR, new String[]{String.valueOf(
                    cp.getQmanager_id())}, e);
        }
    }

    public void createCollectionForAllQmanagers(CollectionPolicy cp) throws QflexApplicationException {
        // Only one policy is passed, together with the company id. On failure the error carries no
        // argument, since the call gives no single id.
        CreateCollectionForAllQmanagersCommand cmd = new CreateCollectionForAllQmanagersCommand(companyId, cp, collectionSchedulerService);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.COLLECTIONS_CREATE_FOR_ALL_QMS_ERROR, e);
        }
    }

    public void startCollection(Long[] collectionPolicyIds) throws QflexApplicationException {
        // Start and stop share one command type. The third constructor argument selects the
        // direction: true here, false in stopCollection.
        StopStartCollectionsCommand cmd = new StopStartCollectionsCommand(companyId, collectionSchedulerService, true, collectionPolicyIds);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.COLLECTIONS_START_ERROR, e);
        }
    }

    public void stopCollection(Long[] collectionPolicyIds) throws QflexApplicationException {
        // Apart from that flag and the error code, this matches startCollection.
        StopStartCollectionsCommand cmd = new StopStartCollectionsCommand(companyId, collectionSchedulerService, false, collectionPolicyIds);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.COLLECTIONS_STOP_ERROR, e);
        }
    }

    public ViewCollectionsTO viewCollections(ViewCollectionsTO to) throws
                                                                   QflexApplicationException {
        // The view commands get neither the company id nor the scheduler, only what the transfer
        // object carries.
        ViewCollectionsCommand cmd = new ViewCollectionsCommand(to);
        cmd.setUser(user);
        try {
            cmd = (ViewCollectionsCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_COLLECTIONS_ERROR, e);
        }
    }

    public ViewCollectionTO viewCollection(ViewCollectionTO to) throws QflexApplicationException {
        ViewCollectionCommand cmd = new ViewCollectionCommand(to);
        cmd.setUser(user);
        try {
            cmd = (ViewCollectionCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            // The policy id from the request goes into the message as text.
            throw new QflexApplicationException(ErrorConstants.VIEW_COLLECTION_ERROR, new String[]{String.valueOf(
                    to.getCollection_policy_id())}, e);
        }
    }

    public NewCollectionTO newCollection(NewCollectionTO to) throws QflexApplicationException {
        NewCollectionCommand cmd = new NewCollectionCommand(to);
        cmd.setUser(user);
        try {
            cmd = (NewCollectionCommand) cmd.run();
            return cmd.getTO();
        } catch (CommandException e) {
            // Fails with a code alone and no message argument.
            throw new QflexApplicationException(ErrorConstants.NEW_COLLECTION_ERROR, e);
        }
    }
}
