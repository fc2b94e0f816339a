/*
 * Gathers what an application view needs into the transfer object: the application, its
 * destinations each with their queue and queue manager, the company's queue managers listing only
 * queues not yet assigned, and the application's monitors. Queue managers and assigned queues are
 * first put into maps so the loops below can find them by id.
 */
package com.valrino.qflex.business.commands.applications;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.applications.transferobjects.ViewApplicationTO;
import com.valrino.qflex.business.commands.monitors.ViewMonitorsCommand;
import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.ApplicationDestinationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.daos.QueueDAO;
import com.valrino.qflex.data.Application;
import com.valrino.qflex.data.ApplicationDestination;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.enums.DestinationTypeEnum;
import com.valrino.qflex.util.DormUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;

public class ViewApplicationCommand extends QflexCommand {

  private ViewApplicationTO to;

  private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();
  private ApplicationDestinationDAO applicationDestinationDao = DaoFactory.getApplicationDestinationDao();
  private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();
  private QueueDAO queueDao = DaoFactory.getQueueDao();
  private MonitorDAO monitorDao = DaoFactory.getMonitorDao();

  public ViewApplicationCommand(ViewApplicationTO to) {
    this.to = to;
  }

  @SuppressWarnings("unchecked")
  public void execute() throws CommandException {
    // The application must exist, since its id is read right after.
    Application application = applicationDao.findByPK(to.getApplication_id());
    List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
    RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata(Qmanager.class);
    // Queue managers keyed by qmanager_id, used to attach a manager to each assigned queue and
    // passed on for the monitors.
    Map qmanagerMap = RecordUtil.createRecordMap(qmanagerMetadata, qmanagers, "qmanager_id");

    List<ApplicationDestination> destinations = applicationDestinationDao.findDestinationsByApplication(application.getApplication_id(), DestinationTypeEnum.QUEUE);
    RecordMetadata queueMetadata = DormUtil.getRecordMetadata(Queue.class);
    // The application's queue destinations keyed by queue_id; lookups below use the destination
    // id, and the key set marks queues already assigned.
    Map queueMap = RecordUtil.createRecordMap(queueMetadata, destinations, "queue_id");

    List<ApplicationDestination> applicationDestinations = applicationDestinationDao.findApplicationDestinations(application.getApplication_id());
    for (ApplicationDestination ad : applicationDestinations) {
      // Every destination must have an entry in queueMap, since a missing one leaves q null.
      Queue q = (Queue) queueMap.get(ad.getDestination_id());
      q.setQmanager((Qmanager) qmanagerMap.get(q.getQmanager_id()));
      ad.setQueue(q);
    }
    for (Qmanager qmanager : qmanagers) {
      // Removal works on a copy, so the list the DAO returned is left as it was.
      List<Queue> queues = new ArrayList<>(queueDao.findAllQueuesByQmanager(qmanager.getQmanager_id()));
      ListIterator<Queue> iterator = queues.listIterator();
      while (iterator.hasNext()) {
        Queue q = iterator.next();
        // Assigned queues are dropped: a manager with Q1, Q2, Q3 where Q2 is assigned keeps [Q1,
        // Q3].
        if (queueMap.containsKey(q.getQueue_id()))
          iterator.remove();
      }
      qmanager.setQueues(queues);
    }

    List<Monitor> monitors = monitorDao.findMonitorsByApplication(application.getApplication_id());
    // The monitors and the queue manager map go to ViewMonitorsCommand.setMonitors, on a command
    // built with a null transfer object only for this call.
    new ViewMonitorsCommand(null).setMonitors(monitors, qmanagerMap);

    to.setApplication(application);
    to.setQmanagers(qmanagers);
    to.setMonitors(monitors);
    to.setApplicationDestinations(applicationDestinations);
  }

  public ViewApplicationTO getTO() {
    return to;
  }
}
