/*
 * Loads a company's queue managers and monitors for an operations view. Each queue manager is
 * linked to its collection policy, and each monitor to its criticality type and queue manager,
 * before both lists are put on the transfer object. The transfer object serves as input, supplying
 * the company id, and as output, receiving the lists after execute runs.
 */
package com.valrino.qflex.business.commands.operations;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.operations.transferobjects.ViewOperationsTO;
import com.valrino.qflex.business.daos.CollectionDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.MonitorDAO;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.IntervalType;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.DormUtil;

import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;

public class ViewOperationsCommand extends QflexCommand {
  private ViewOperationsTO to;

  /**
   * Each command instance takes its DAOs from DaoFactory when it is created.
   */
  private MonitorDAO monitorDao =DaoFactory.getMonitorDao();
  private CollectionDAO collectionDao=DaoFactory.getCollectionDao();
  private QmanagerDAO qmanagerDao=DaoFactory.getQmanagerDao();

  public ViewOperationsCommand(ViewOperationsTO to) {
    this.to = to;
  } //constructor

  /**
   * Loads the company's queue managers with their collection policies and
   * the company's monitors with their criticality types and queue managers.
   *
   * @throws CommandException
   */
  public void execute() throws CommandException {

    List<Qmanager> qmanagers=qmanagerDao.findQmanagersByCompany(to.getCompany_id());

    for(Qmanager qmanager:qmanagers){
      CollectionPolicy cp=collectionDao.findCollectionByQmanager(qmanager.getQmanager_id());
      // Queue managers without a collection policy stay in the result, with no policy set.
      if (cp!=null){
        IntervalType intervalType = ( IntervalType ) TypeRecordFactory.getInstance().getType( cp.getInterval_type_id(), IntervalType.class );
        cp.setIntervalType(intervalType);
        // The policy and the queue manager point at each other, so the view can reach either one
        // from the other.
        cp.setQmanager(qmanager);
        qmanager.setCollectionPolicy(cp);
      }//if
    } //for

    List<Monitor> monitors = monitorDao.findMonitorsByCompany(to.getCompany_id());
    RecordMetadata qmanagerMetadata = DormUtil.getRecordMetadata( Qmanager.class );

    // The map is keyed by each queue manager's qmanager_id and holds the same objects that just
    // received their policies. Each monitor linked below therefore shares those objects, policy
    // included.
    Map qmanagerMap = RecordUtil.createRecordMap( qmanagerMetadata, qmanagers, "qmanager_id" );


    for(Monitor m:monitors){
        CriticalityType criticalityType = ( CriticalityType ) TypeRecordFactory.getInstance().getType( m.getCriticality_type_id(), CriticalityType.class );
        m.setCriticalityType(criticalityType);
        // Only this company's queue managers are in the map, so a monitor whose qmanager_id
        // matches none of them finds no entry in the lookup.
        m.setQmanager(( Qmanager ) qmanagerMap.get(m.getQmanager_id()));
    } //for

    to.setQmanagers(qmanagers);
    to.setMonitors(monitors);
  } //execute

  /**
   * Provides access to the command transfer object.
   *
   * @return the command's transfer object.
   */
  public ViewOperationsTO getTO() {
    return to;
  } //getTO
} //class ViewOperationsCommand
