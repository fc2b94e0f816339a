package com.valrino.qflex.scheduling;

import com.valrino.qflex.business.daos.CompanyDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Company;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * This component fires after Spring container is created and loaded.
 * Then it goes through its set of job scheduler services and loads
 * system jobs and scheduled jobs per company.
 */
@SuppressWarnings("rawtypes")
public class ScheduledJobEngager implements ApplicationListener<ContextRefreshedEvent> {

	private static final Logger log = LoggerFactory.getLogger("Qflex.CollectionLogger");

	/**
	 * Must be set through setSchedulerServices before any event arrives. A null list fails on the
	 * first loop.
	 */
	private List<? extends AbstractSchedulerService> schedulerServices;

	private CompanyDAO companyDAO;

	public ScheduledJobEngager() {
		companyDAO = DaoFactory.getCompanyDao();
	}

	/**
	 * Spring sends this event on every refresh of the context, so the jobs may be loaded more than
	 * once.
	 */
	@Override
	public void onApplicationEvent(ContextRefreshedEvent aEvent) {
		log.warn("Starting Scheduler Job Engager on event: {}", aEvent);
		doScheduleJobs();
	}

	public void scheduleJobs() {
		log.info("Starting Scheduler Job Engager on direct invocation");
		doScheduleJobs();
	}

	/**
	 * System jobs load first, and each service's failure is caught on its own. Company jobs
	 * follow, with each company scheduler run over all companies.
	 */
	private void doScheduleJobs() {
		// first, load all system jobs
		for (var schedulerService : schedulerServices) {
			if (schedulerService instanceof SystemSchedulerService serv) {
				try {
					serv.loadJob();
				} catch (Exception e) {
					log.error("Failed to load system job {}", schedulerService.getClass().getSimpleName(), e);
				}
			}

		}

		try {
			// If this lookup fails, no service schedules company jobs, though the system jobs are
			// already loaded.
			List<Company> companies = companyDAO.findAllCompanies();

			// now, go and ask company schedulers to align company related jobs
			for (var schedulerService : schedulerServices) {
				if (schedulerService instanceof CompanySchedulerService serv) {
					companies.stream()
						.map(Company::getCompany_id)
						.forEach(serv::loadCompanyJobs);
				}
			}

		} catch (CommandException ce) {
			log.error("Scheduling company jobs failed:", ce);
		}
	}

	public void setSchedulerServices(List<? extends AbstractSchedulerService> aSchedulerServices) {
		schedulerServices = aSchedulerServices;
	}

}
