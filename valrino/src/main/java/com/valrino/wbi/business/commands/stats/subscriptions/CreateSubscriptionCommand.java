/*
 * Persists a new statistics subscription through the DAO under the command's user. After execute
 * the held instance is replaced by whatever the DAO returns, so getSubscription then yields the
 * inserted record instead of the constructor argument.
 */
package com.valrino.wbi.business.commands.stats.subscriptions;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.wbi.business.daos.StatsSubscriptionDAO;

import org.valrino.api.command.CommandException;

public class CreateSubscriptionCommand extends QflexCommand {

  private StatsSubscriptionDAO statsSubscriptionDao = DaoFactory.getStatsSubscriptionDao();

  private WmbiStatsSubscription subscription;

  public CreateSubscriptionCommand(WmbiStatsSubscription subscription) {
    super();
    this.subscription = subscription;
  }

  @Override
  public void execute() throws CommandException {
    // The cast requires the command's user to be a QflexUser; any other type throws
    // ClassCastException here.
    subscription = (WmbiStatsSubscription) statsSubscriptionDao.insert(subscription, (QflexUser) getUser());
  }

  /**
   * @return the subscription
   */
  public WmbiStatsSubscription getSubscription() {
    return subscription;
  }
}
