package com.valrino.qflex.business.commands.alerts.triggers;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.collections.QflexQosCollectionCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.statistics.data.QueueStatistics;
import com.valrino.qflex.statistics.service.QueueStatisticsService;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.valrino.api.command.CommandException;

/**
 * Base class for Queue Rate Triggers.
 * 
 *
 */
public abstract class AbstractQueueRateTrigger implements ConditionTrigger {

	public static final String ENQUEUE_RATE = "ENQ";
	public static final String DEQUEUE_RATE = "DEQ";
	
	/**
	 * Both services are resolved from DaoFactory when the trigger instance is constructed.
	 */
	protected QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();
	protected QueueStatisticsService queueStatisticsService = DaoFactory.getQueueStatisticsService();

	@Override
	public boolean check(Monitor monitor, Map<String, Object> sharedData)
			throws CommandException {
		Queue q = (Queue) monitor.getMonitorObject();
		Qmanager qmanager = monitor.getQmanager();

		// Fresh QoS statistics are collected first, so the query below can include the latest
		// sample. Without a queue or queue manager, collection is skipped.
		if (qmanager != null && q != null) {
			// Run data collection for this queue.
			QflexQosCollectionCommand cmd = new QflexQosCollectionCommand(
					qmanager, q);
			cmd.setUser(QflexUser.QFLEX_QOS_USER);
			cmd.run();
		} else {
			return false;
		}
		
		// Get monitor polling interval in minutes.
		Long unitOfTime = monitor.getPolling_interval();
		// Without a polling interval there is no window to search, so the trigger does not fire.
		if(unitOfTime == null){
			return false;
		}

		// Get allowed error margin when searching for stats rows
		Properties adminProperties = qflexPropertyDao.findPropertiesByType(QflexProperty.ADMIN_TYPE);
		// This admin property is the divisor for the slack added to the search window, and it must
		// parse as an integer.
		int errorMargin = Integer.parseInt(adminProperties.getProperty(QflexProperty.ADMIN_ENQ_DEQ_ERROR_MARGIN_KEY));

		// get number of minutes and calculate
		// number of milliseconds used for
		// searching Qos stats for this queue
		long millis = unitOfTime * 60 * 1000;
		// Add some slack.
		millis += millis / errorMargin;
		// Example: a 5 minute interval gives 300000 ms. With errorMargin 10 the slack adds 30000,
		// so stats from the last 330 seconds are searched.
		long endMs = System.currentTimeMillis();
		long startMs = endMs - millis;
		
		// Get ENQ/DEQ rates
		List<QueueStatistics> stats = queueStatisticsService.findQosQStatsByQueueSince(qmanager.getCompany_id(), q.getQueue_id(), startMs, endMs);
		// No rows in the window means no rate can be judged, so the trigger does not fire.
		if(stats.isEmpty()){
			QflexLoggerFactory.MONITOR_LOGGER.debug("Failed to find QoS queue stats records for queue ({})", q.getQueue_nm());				
			return false;
		}else{
			// In and out counts are summed over every row in the window; depth is the highest
			// high-depth value among them.
			double in = 0, out = 0, maxQueueDepth = 0, tempMaxQueueDepth;
			for(QueueStatistics qs : stats){
				in += qs.getMessagesIn();
				out += qs.getMessagesOut();
				tempMaxQueueDepth = qs.getHighDepth();
				maxQueueDepth = Math.max(tempMaxQueueDepth, maxQueueDepth);
			}
			// The summed counts are logged, then stored under ENQ and DEQ, so they stay available
			// even when performCheck returns false.
			QflexLoggerFactory.MONITOR_LOGGER.debug("IN/OUT : {}/{} message(s) for queue {} for the past {} second(s).", new Object[]{in, out, q.getQueue_nm(), millis/1000});	
			// Put 'ENQ' and 'DEQ' rates in shared data
			sharedData.put(ENQUEUE_RATE, in);
			sharedData.put(DEQUEUE_RATE, out);
			// Check.
			return performCheck(monitor, in, out, maxQueueDepth, sharedData);
		}
	}

	/**
	 * @param monitor
	 *            currently validated monitor.
	 * @param enq
	 *            ENQ rate
	 * @param deq
	 *            DEQ rate
	 * @param maxDepth maximum queue depth seen during the monitor statistics interval.
	 * @param sharedData
	 *            Handle to shared data
	 * @return true if condition is triggered.
	 */
	public abstract boolean performCheck(Monitor monitor, double enq,
			double deq, double maxDepth, Map<String, Object> sharedData);

}
