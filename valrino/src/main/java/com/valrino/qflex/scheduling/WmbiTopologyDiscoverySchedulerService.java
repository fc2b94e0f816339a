package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.jobs.WbiTopologyDiscoveryJob;

import java.util.Map;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates scheduling job for WbiTopologyDiscoveryJob
 *
 * 
 */
public class WmbiTopologyDiscoverySchedulerService extends AbstractSchedulerService<WbiTopologyDiscoveryJob> implements CompanySchedulerService {
	private static final Logger log = LoggerFactory.getLogger("Qflex.WmbiLogger");

	private BrokerDAO brokerDao = DaoFactory.getBrokerDao();

	/**
	 * Topology jobs are created per broker: the job store is in memory, so each of the company's
	 * brokers gets its job again at start
	 */
	@Override
	public void loadCompanyJobs(long company_id) {
		try {
			for (WmbiBroker broker : brokerDao.findBrokersByCompany(company_id)) {
				createJob(company_id, broker);
			}
		} catch (CommandException ce) {
			log.error("Exception:", ce);
		}
	}
	
	/**
	 * Creates WbiTopologyDiscoveryJob job for a broker
	 * @param company_id
	 * @param broker
	 */
	public void createJob(long company_id, WmbiBroker broker) {
		long wmbi_broker_id = broker.getWmbi_broker_id();
		log.debug("Starting topology retrieval for broker: {}", broker.getBroker_nm());
        String jobName = formatJobName(company_id, jobBeanInstance.getJobName(), wmbi_broker_id);        
        createDefaultScheduledJob(jobName, 
        		Map.of (
        			"jobName",jobName
        			, "wmbi_broker_id", wmbi_broker_id
				) 
        		, jobBeanInstance.getRepeatIntervalMs()
        );
	}
	
	public void deleteJob(long company_id, long broker_id) {
        String jobName = formatJobName(company_id, jobBeanInstance.getJobName(), broker_id);        		
        dropJob(jobBeanInstance.getJobGroup(), jobName);    
	}

}
