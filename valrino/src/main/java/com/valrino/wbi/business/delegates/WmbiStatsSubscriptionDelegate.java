/*
 * Manages statistics subscriptions for one user. Delete, start and stop act on arrays of
 * subscription ids, create takes a subscription object, and view returns a transfer object. One
 * more method passes a collected MbStatisticsAccounting record, with its company and subscription
 * id, to FlowStatisticsAccountingCommand. Company ids are supplied per call, to start and collect
 * only, rather than held by the delegate. Every method runs a single command under the inherited
 * user and converts a CommandException into a QflexApplicationException; batch errors carry no
 * ids, so they do not say which subscription failed.
 */
package com.valrino.wbi.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.AbstractDelegate;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.wbi.business.commands.FlowStatisticsAccountingCommand;
import com.valrino.wbi.business.commands.stats.subscriptions.CreateSubscriptionCommand;
import com.valrino.wbi.business.commands.stats.subscriptions.DeleteSubscriptionsCommand;
import com.valrino.wbi.business.commands.stats.subscriptions.StartSubscriptionsCommand;
import com.valrino.wbi.business.commands.stats.subscriptions.StopSubscriptionsCommand;
import com.valrino.wbi.business.commands.stats.subscriptions.ViewSubscriptionsCommand;
import com.valrino.wbi.business.commands.stats.subscriptions.transferobjects.ViewSubscriptionsTO;

import org.valrino.api.command.CommandException;
import org.valrino.api.mb.MbStatisticsAccounting;

public class WmbiStatsSubscriptionDelegate extends AbstractDelegate {

    public WmbiStatsSubscriptionDelegate(QflexUser user) {
        super(user);
    }

    /**
     * The whole id array goes to one command, so deletion is a single run and an error covers the
     * batch.
     */
    public void deleteSubscriptions(Long[] wmbiStatsSubscriptionIds) throws QflexApplicationException {
        DeleteSubscriptionsCommand cmd = new DeleteSubscriptionsCommand(wmbiStatsSubscriptionIds);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.WMBI_STATS_SUBS_DELETE_ERROR, e);
        }
    }

    public void createSubscription(WmbiStatsSubscription sub) throws QflexApplicationException {
        CreateSubscriptionCommand cmd = new CreateSubscriptionCommand(sub);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            // The message argument is the name of the broker the subscription belongs to.
            throw new QflexApplicationException(ErrorConstants.WMBI_STATS_SUB_CREATE_ERROR, new String[]{sub.getBroker().getBroker_nm()}, e);
        }
    }

    /**
     * The record, its company and the subscription it arrived on are passed straight to the
     * accounting command.
     */
    public void performStatisticsCollection(long companyId, MbStatisticsAccounting flowStats, long wmbiStatsSubscriptionId) throws QflexApplicationException {
        FlowStatisticsAccountingCommand cmd = new FlowStatisticsAccountingCommand(companyId, flowStats, wmbiStatsSubscriptionId);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            // The statistics record's code is the message argument.
            throw new QflexApplicationException(ErrorConstants.WMBI_STATS_SUB_COLLECT_ERROR, new String[]{flowStats.getRecordCode()}, e);
        }
    }

    /**
     * Only this batch operation takes a company id; stop and delete pass ids alone.
     */
    public void startSubscriptions(long companyId, Long[] wmbiStatsSubscriptionIds) throws QflexApplicationException {
        StartSubscriptionsCommand cmd = new StartSubscriptionsCommand(companyId, wmbiStatsSubscriptionIds);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.WMBI_STATS_SUBS_START_ERROR, e);
        }
    }

    public void stopSubscriptions(Long[] wmbiStatsSubscriptionIds) throws QflexApplicationException {
        StopSubscriptionsCommand cmd = new StopSubscriptionsCommand(wmbiStatsSubscriptionIds);
        cmd.setUser(user);
        try {
            cmd.run();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.WMBI_STATS_SUBS_STOP_ERROR, e);
        }
    }

    public ViewSubscriptionsTO viewSubscriptions(ViewSubscriptionsTO to) throws QflexApplicationException {
        ViewSubscriptionsCommand cmd = new ViewSubscriptionsCommand(to);
        cmd.setUser(user);
        try {
            // The subscription list is read from the transfer object held by the command that
            // run() returned.
            cmd = (ViewSubscriptionsCommand) cmd.run();
            return cmd.getTo();
        } catch (CommandException e) {
            throw new QflexApplicationException(ErrorConstants.VIEW_STATS_SUB_ERROR, e);
        }
    }


}
