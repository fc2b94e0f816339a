/*
 * Builds an RSS 2.0 feed of a company's alerts from a time window ending at the request date and
 * stores it in the transfer object. execute first builds lookups of the company's Qmanagers and,
 * when dashboard filtering is on, of its applications and their monitor IDs. It then picks the
 * monitor IDs to query, either from those applications or by alert type, fetches the alerts, and
 * hands alerts and lookups to createRssFeed. Each entry gets a criticality category plus either
 * application-name or Qmanager-name categories. Callers read the result through the transfer
 * object after execute.
 */
package com.valrino.qflex.business.commands.rss;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.rss.transferobjects.RssTO;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.service.AlertService;
import com.rometools.rome.feed.synd.SyndCategory;
import com.rometools.rome.feed.synd.SyndCategoryImpl;
import com.rometools.rome.feed.synd.SyndContent;
import com.rometools.rome.feed.synd.SyndContentImpl;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndEntryImpl;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.feed.synd.SyndFeedImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.valrino.api.command.CommandException;

/**
 * Command to create RSS feed for alerts in company.
 *
 */
public class RssCommand extends QflexCommand {

    /**
     * Supplies every request parameter and receives the finished feed; both execute and
     * createRssFeed read it.
     */
    private RssTO to;
    private ApplicationDAO applicationDao;
    private MonitorDAO monitorDao;
    private QmanagerDAO qmanagerDao;
    private AlertService alertService;
    
    public RssCommand(RssTO to) {
        applicationDao = DaoFactory.getApplicationDao();
        monitorDao = DaoFactory.getMonitorDao();
        qmanagerDao = DaoFactory.getQmanagerDao();
        alertService = DaoFactory.getAlertService();
        
        setInheritTransaction(false);
        this.to = to;
    }

    @Override
    public void execute() throws CommandException {
        List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
        // Collectors.toMap throws IllegalStateException if two Qmanagers share an ID.
        Map<Long, Qmanager> qmanagerLookup = qmanagers.stream().collect(Collectors.toMap(Qmanager::getQmanager_id, Function.identity()));

        // These two maps stay empty when filtering is off; createRssFeed reads them only in its
        // filtering branch.
        Map<Long, Application> applicationLookup = new HashMap<>();
        Map<Long, Set<Long>> applicationToMonitorLookup = new HashMap<>();
        if(to.isFilterDashboardObjects()) {
        	List<Application> apps = applicationDao.findApplicationsByCompany(to.getCompany_id());
        	if(apps!=null) {
        		for(Application app : apps) {
        			applicationLookup.put(app.getApplication_id(), app);
        			
        			// Standard and QoS monitors are both mapped here, matching the monitors
        			// queried by findMonitorsByCompany.
        			Set<Long> monIds = findMonitorsByApplication(app.getApplication_id());
        			// Applications with no monitors are left out, so createRssFeed finds no
        			// monitor set for them and adds no category.
        			if(!monIds.isEmpty()) {
                        applicationToMonitorLookup.put(app.getApplication_id(), monIds);
        			}
        		}
        	}
        }

        long[] monitorIds;
        if(to.isFilterDashboardObjects()) {
            // With filtering on, monitors come from all of the company's applications, including
            // QoS monitors.
            monitorIds = findMonitorsByCompany(to.getCompany_id());
        } else {
            // With filtering off, monitors are those matching the requested alert type.
            monitorIds = monitorDao.findMonitorsByAlertType(to.getCompany_id(), to.getAlertTypeId()).stream()
                    .map(Monitor::getMonitor_id)
                    .mapToLong(Long::longValue)
                    .toArray();
        }

        // With no monitor IDs, the alert query is skipped and the feed gets the same header but no
        // entries.
        if(monitorIds.length>0) {
            // query for alerts in the time window ending at the request date
            long endTimeMs = to.getRequestDate().getTime();
            // ttl is the window length in milliseconds; for example a request date of 1,000,000 ms
            // and ttl of 300,000 give a window from 700,000 to 1,000,000 ms.
            long startTimeMs = endTimeMs - to.getTtl();
            List<Alert> alerts = alertService.find(to.getCompany_id(), monitorIds, startTimeMs, endTimeMs);
            
            to.setRssFeed(createRssFeed(alerts, qmanagerLookup, applicationLookup, applicationToMonitorLookup));
        } else {
        	// there's nothing to filter for, just return empty feed
        	to.setRssFeed(createRssFeed(null, qmanagerLookup, applicationLookup, applicationToMonitorLookup));
        }
	}

	/**
	 * Create RSS feed.
	 * @param alerts - filtered alerts.
	 * @return RSS feed with filtered alerts.
	 */
	private SyndFeed createRssFeed(List<Alert> alerts, Map<Long, Qmanager> qmanagerLookup,
			Map<Long, Application> applicationLookup, Map<Long, Set<Long>> applicationToMonitorsLookup) {

		// The published date is the current time, not the request date; a null alert list yields a
		// feed with zero entries.
		SyndFeed feed = new SyndFeedImpl();
        Date publishDate = new Date(System.currentTimeMillis());

		feed.setTitle("QFLEX RSS Feed");
		feed.setDescription("RSS feed of QFLEX alerts");
		feed.setLanguage("en-us");
		feed.setPublishedDate(publishDate);
		feed.setFeedType("rss_2.0");
		feed.setLink(to.getRssFeedBaseUrl());

		
		List<SyndEntry> entries = new ArrayList<>();
		if (alerts != null) {
            for (Alert alert : alerts) {
                SyndEntry entry = new SyndEntryImpl();
                entry.setTitle(alert.getAlert_nm());
                // The alert's start time is unboxed and read as epoch milliseconds, so it must be
                // non-null.
                entry.setPublishedDate(new Date(alert.getOccurrence_start_tm().longValue()));
                // Every entry gets the same link, the entry base URL from the transfer object.
                entry.setLink(to.getRssFeedEntryBaseUrl());

                // set category
                SyndCategory criticalityCategory = new SyndCategoryImpl();
                // The criticality ID is cast to int; 1 to 4 map to Failures, Problems, Warnings
                // and Infos, and any other value gives Undefined.
                switch ((int) alert.getCriticality_type_id()) {
                case 1:
                    criticalityCategory.setName("Failures");
                	break;
                case 2:
                    criticalityCategory.setName("Problems");
                	break;
                case 3:
                    criticalityCategory.setName("Warnings");
                	break;
                case 4:
                    criticalityCategory.setName("Infos");
                	break;
                default:
                    criticalityCategory.setName("Undefined");
                }
                
                List<SyndCategory> categories = new ArrayList<>();
                categories.add(criticalityCategory);
                
                // One category is added per application whose monitor set holds the alert's
                // monitor, so an alert can carry several application categories or none; their
                // order follows HashMap iteration.
                if(to.isFilterDashboardObjects()) {
					for(Map.Entry<Long, Application> appEntry : applicationLookup.entrySet()) {
						Set<Long> monSet = applicationToMonitorsLookup.get(appEntry.getKey());
						if(monSet!=null && monSet.contains(alert.getMonitor_id())) {
							SyndCategory appCategory = new SyndCategoryImpl();
							appCategory.setName(appEntry.getValue().getApplication_nm());							
							categories.add(appCategory);
						}
					}
                } else {
					// Without filtering, the Qmanager name is added only if the alert's Qmanager
					// belongs to the company's lookup; otherwise the entry has just the
					// criticality category.
					Qmanager qm = qmanagerLookup.get(alert.getQmanager_id());
					if (qm != null) {
						SyndCategory qmanagerCategory = new SyndCategoryImpl();
						qmanagerCategory.setName(qm.getQmanager_nm());
						categories.add(qmanagerCategory);
					}
                }
                entry.setCategories(categories);
                // set content
                SyndContent content = new SyndContentImpl();
                content.setType("text/plain");
                content.setValue(alert.getAlert_text());
                entry.setDescription(content);

                entries.add(entry);
            }
        }

		feed.setEntries(entries);
		return feed;
	}

	/**
	 * Query for list of monitor IDs for given application. Queries for standard monitors
	 * and QoS monitors.
	 * 
	 * @param applicationId - application ID.
	 * @return set of monitor IDs. 
	 * @throws CommandException on error.
	 */
    private Set<Long> findMonitorsByApplication(Long applicationId) throws CommandException {
        List<Monitor> monitors = monitorDao.findMonitorsByApplication(applicationId);
        List<Monitor> qosMonitors = monitorDao.findQosMonitorsByApplication(applicationId);
        return Stream.concat(monitors.stream(), qosMonitors.stream()).map(Monitor::getMonitor_id).collect(Collectors.toSet());
    }

    /**
     * Query for array of monitor IDs for given company. Queries applications for given company
     * and aggregates list of monitors under those applications.
     * 
     * @param companyId - company ID.
     * @return array of monitor IDs.
     * @throws CommandException on error.
     */
    private long[] findMonitorsByCompany(Long companyId) throws CommandException {
        List<Application> applications = applicationDao.findApplicationsByCompany(companyId);

        List<Long> rv = new LinkedList<>();
        for (Application app : applications) {
           rv.addAll(findMonitorsByApplication(app.getApplication_id()));
        }

        return rv.stream().mapToLong(Long::longValue).toArray();
    }

	public RssTO getTo() {
		return to;
	}
}
