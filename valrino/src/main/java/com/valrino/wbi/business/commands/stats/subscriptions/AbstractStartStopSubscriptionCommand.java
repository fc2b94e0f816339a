/*
 * Base for commands that act on a batch of subscription ids: execute calls the subclass's
 * doExecute only when the id array is non-null and has at least one element, so null or empty
 * input does nothing.
 */
package com.valrino.wbi.business.commands.stats.subscriptions;

import org.valrino.api.command.CommandException;

abstract class AbstractStartStopSubscriptionCommand extends AbstractSubscriptionCommand {

  protected final Long[] wmbiStatsSubscriptionIds;

  AbstractStartStopSubscriptionCommand(Long[] wmbiStatsSubscriptionIds) {
    this.wmbiStatsSubscriptionIds = wmbiStatsSubscriptionIds;
  }

  @Override
  public void execute() throws CommandException {
    if (wmbiStatsSubscriptionIds != null && wmbiStatsSubscriptionIds.length > 0)
      doExecute();
  }

  protected abstract void doExecute() throws CommandException;
}
