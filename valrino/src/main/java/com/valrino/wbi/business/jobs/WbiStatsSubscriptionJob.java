package com.valrino.wbi.business.jobs;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.qflex.scheduling.AbstractQflexScheduledJob;
import com.valrino.wbi.business.commands.stats.subscriptions.StartSubscriptionCommand;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.StatsSubscriptionDAO;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.valrino.api.command.CommandException;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For the company given in the job data, starts each stats subscription
 * that is marked as "STARTED".
 * 
 */
public class WbiStatsSubscriptionJob extends AbstractQflexScheduledJob
{
  private static final Logger log =
    LoggerFactory.getLogger("Qflex.WmbiLogger");

  public static final String JOB_NAME = "wmbiStatsSubscriptionJob";
  public static final String GROUP_NAME = "wmbiStatsSubscriptionGroup";

  private BrokerDAO brokerDao = DaoFactory.getBrokerDao();
  private StatsSubscriptionDAO statsSubscriptionDao = DaoFactory.getStatsSubscriptionDao();

  public WbiStatsSubscriptionJob()
  {
  }

  @Override
  public String getJobGroup()
  {
    return GROUP_NAME;
  }

  @Override
  public String getJobName()
  {
    return JOB_NAME;
  }

  protected void executeInternal(JobExecutionContext context)
  {
    // The id is read as a primitive long under the key "companyId", not under EXPRESS_DATA as in
    // WbiExpressJob, so it is never null here.
    long companyId = context.getJobDetail().getJobDataMap()
        .getLongValue("companyId");
    log.warn("Executing WbiStatsSubscriptionJob for company: {}", companyId);
    try
    {
      // get each broker
      List<WmbiBroker> brokers =
        brokerDao.findBrokersByCompany(companyId);
      // A company with no brokers has nothing to start, so no subscriptions are looked up.
      if(brokers == null || brokers.isEmpty())
        return;
      
      // first build up a map of brokers into a map by id
      Map<Long, WmbiBroker> brokerMap = 
        brokers.stream().collect(Collectors.toMap(WmbiBroker::getWmbi_broker_id, Function.identity()));
      
      // get subscriptions for this company
      List<WmbiStatsSubscription> subscriptions = 
        statsSubscriptionDao.findStatsSubscriptionsByCompany(companyId);

      // for currently enabled subscriptions, tell the broker to start them
      for (WmbiStatsSubscription sub : subscriptions)
      {
        // The constant goes first so that a subscription with a null status is skipped rather than
        // throwing.
        if (WmbiStatsSubscription.STARTED_STATUS.equals(sub.getStatus()))
        {
          // This is null when the subscription's broker is not among this company's brokers; the
          // null is passed on to the command.
          WmbiBroker broker = brokerMap.get(sub.getWmbi_broker_id());
          StartSubscriptionCommand cmd = new StartSubscriptionCommand(companyId, broker, sub);
          cmd.setUser(QflexUser.QFLEX_WBI_USER);
          // A failing subscription is logged and does not stop the rest from starting this run.
          try
          {
            cmd.execute();
          }
          catch (CommandException ce)
          {
            log.error("Exception: ", ce);
          }
        }
      }
    }
    catch (CommandException ce)
    {
      log.error("Exception: ", ce);
    }
  }
}
