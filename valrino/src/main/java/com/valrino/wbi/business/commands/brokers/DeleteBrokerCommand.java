/*
 * Permanently removes a broker and everything that depends on it. Dependants are cleared before
 * the rows they refer to: stats subscriptions first, then each execution group through its own
 * delete command, then snapshots and the broker's flow CPU and flow data reports, and the broker
 * row last. Each child deletion runs as a separate command carrying this command's user. The
 * broker can be passed in directly or loaded by id when execute runs.
 */
package com.valrino.wbi.business.commands.brokers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.ReportDAO;
import com.valrino.qflex.business.delegates.SubscriptionObjectDelegate;
import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.business.types.StaticTypeRecordFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.wbi.business.commands.execgroups.DeleteExecGroupCommand;
import com.valrino.wbi.business.commands.stats.subscriptions.DeleteSubscriptionCommand;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.SnapshotDAO;
import com.valrino.wbi.business.daos.StatsSubscriptionDAO;

import java.util.List;

import org.valrino.api.command.CommandException;

/**
 * Delete a broker. All related stats subscriptions, execution groups, snapshots
 * and reports are also deleted.
 * The data from the database will be deleted... permanently.
 *
 */
public class DeleteBrokerCommand extends QflexCommand {


    private ReportDAO reportDao = DaoFactory.getReportDao();
    private BrokerDAO brokerDao = DaoFactory.getBrokerDao();
    private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();
    private SnapshotDAO snapshotDao = DaoFactory.getSnapshotDao();

    private WmbiBroker broker;
    /**
     * Read only when no broker object was supplied. The broker-taking constructor leaves it at 0.
     */
    private long wmbiBrokerId;

    private StatsSubscriptionDAO statsSubscriptionDao = DaoFactory.getStatsSubscriptionDao();

    /**
     * Used only to hand to each execution group's delete command.
     */
    private final long companyId;

    public DeleteBrokerCommand(final long companyId, final long wmbiBrokerId) {
        this.companyId = companyId;
        this.wmbiBrokerId = wmbiBrokerId;
    }

    public DeleteBrokerCommand(final long companyId, WmbiBroker broker) {
        this.companyId = companyId;
	    this.broker = broker;
    }

    public void execute() throws CommandException {
        // The id lookup happens only after the id constructor was used. A broker passed in is used
        // as given and not re-read.
        if (broker == null) {
            broker = brokerDao.findByPK(wmbiBrokerId);
        }

        // First delete the related stats subscriptions along with their subscriptions
        List<WmbiStatsSubscription> statsSubs = statsSubscriptionDao.findStatsSubscriptionsByBroker(broker.getWmbi_broker_id());
        for (WmbiStatsSubscription statsSub : statsSubs) {
        	// Each subscription gets its broker and its resolved subscription object attached
        	// before it is handed to the delete command.
        	statsSub.setBroker(broker);
			SubscriptionObjectDelegate subscriptionObjectDelegate = new SubscriptionObjectDelegate();
			statsSub.setSubscriptionObject(subscriptionObjectDelegate.findSubscriptionObject(statsSub));

			DeleteSubscriptionCommand dsCmd = new DeleteSubscriptionCommand(statsSub);
			dsCmd.setUser(getUser());
			dsCmd.run();
        }
        // Now delete all the child objects of the broker (i.e Exec Groups and below)
        List<WmbiExecGroup> execGroups = execGroupDao.findExecGroupsByBroker(broker.getWmbi_broker_id());
        for (WmbiExecGroup eg : execGroups) {
			// A new child command is built per group, and each one carries the same company id and
			// user.
			DeleteExecGroupCommand degCmd = new DeleteExecGroupCommand(this.companyId, eg);
			degCmd.setUser(getUser());
			degCmd.run();
        }

        // Delete all objects with a direct dependencies on the Broker.
		snapshotDao.deleteSnapshotsByBroker(broker.getWmbi_broker_id());

		// Report types are looked up by the enum's numeric value as a string. Both flow CPU and
		// flow data reports tied to this broker id are removed.
		ReportType reportType = (ReportType) StaticTypeRecordFactory.getInstance().getType(
				String.valueOf(ReportTypeEnum.FLOW_CPU_REPORT.getValue()), ReportType.class);
		reportDao.deleteReportsLike(broker.getWmbi_broker_id(), reportType);
		reportType = (ReportType) StaticTypeRecordFactory.getInstance().getType(
				String.valueOf(ReportTypeEnum.FLOW_DATA_REPORT.getValue()), ReportType.class);
		reportDao.deleteReportsLike(broker.getWmbi_broker_id(), reportType);

		// Last, delete the broker
        brokerDao.delete(broker);
    }

}
