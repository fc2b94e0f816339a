/*
 * Loads the subscriptions for the given ids and runs one DeleteSubscriptionCommand for each record
 * the DAO returns, so ids without a record are skipped.
 */
package com.valrino.wbi.business.commands.stats.subscriptions;

import com.valrino.qflex.data.WmbiStatsSubscription;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteSubscriptionsCommand extends AbstractStartStopSubscriptionCommand {

  private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

  public DeleteSubscriptionsCommand(Long[] wmbiStatsSubscriptionIds) {
    super(wmbiStatsSubscriptionIds);
  }

  @Override
  protected void doExecute() throws CommandException {
    final List<WmbiStatsSubscription> statSubscriptions = statsSubscriptionDao.findAllByIdIn(wmbiStatsSubscriptionIds);
    for (WmbiStatsSubscription sub : statSubscriptions) {
      final DeleteSubscriptionCommand deleteCmd = new DeleteSubscriptionCommand(sub);
      // Each child gets this command's user before it runs.
      deleteCmd.setUser(getUser());
      // The child logs its own errors, so one failed delete does not stop the loop.
      deleteCmd.run();
    }
  }
}
