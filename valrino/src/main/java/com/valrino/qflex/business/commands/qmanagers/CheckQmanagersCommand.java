/*
 * Rechecks the MQ connectivity of each started queue manager belonging to the company in the
 * transfer object. For each one it opens a manager, records 1 or 0 in connectable depending on
 * whether the manager is open, then closes it. It saves the queue manager under the current user
 * only when that flag changed. Queue managers in any other status are left untouched.
 */
package com.valrino.qflex.business.commands.qmanagers;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.qmanagers.transferobjects.ViewQmanagersTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QmanagerDAO;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.util.IBMMqUtil;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.mq.MqException;
import org.valrino.api.mq.MqQmanagerManager;

public class CheckQmanagersCommand extends QflexCommand
{
   private ViewQmanagersTO to;
   private QmanagerDAO qmanagerDao = DaoFactory.getQmanagerDao();

   public CheckQmanagersCommand(ViewQmanagersTO to) 
   {
      this.to = to;
   }
   
   public void execute() throws CommandException 
   {
      List<Qmanager> qmanagers = qmanagerDao.findQmanagersByCompany(to.getCompany_id());
      
      for (Qmanager qm : qmanagers)
      {
         if (qm.getStatus().equals(Qmanager.STARTED_STATUS))
         {
            // Kept so the save in the finally block runs only when the probe changes the flag,
            // e.g. 1 before and 0 after.
            int originalConnectable = qm.getConnectable();
            MqQmanagerManager manager = null;
            
            try 
            {
               manager = IBMMqUtil.createMqQmanagerManager(qm);
               if (manager != null)
               {
                  // Logged whenever the manager is not open, even if connectable was already 0
                  // before.
                  qm.setConnectable(manager.isOpen() ? 1 : 0);
                  if (qm.getConnectable() == 0)
                  {
                     if (QflexLoggerFactory.MQ_LOGGER.isDebugEnabled())
                     {
                        QflexLoggerFactory.MQ_LOGGER.debug("{}: LOST CONNECTION!", qm.getQmanager_nm());
                     }
                  }
               }
               else
               {
                  qm.setConnectable(0);   
               }
            }
            catch (MqException e) 
            {
               // A failed connection counts as not connectable and is logged instead of thrown, so
               // one bad queue manager does not stop the loop.
               qm.setConnectable(0);
               QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
            }
            finally 
            { 
               try 
               {
                  if (manager != null)
                  {
                     manager.close();
                  }
               }
               catch (MqException e) 
               {
                  // A failure to close is only logged, so the change check below still runs.
                  QflexLoggerFactory.MQ_LOGGER.error(e.getMessage(), e);
               }
            
               if (originalConnectable != qm.getConnectable())
               {
                  qmanagerDao.update(qm, (QflexUser)getUser());
               }
            }
         }
      }
   }
}
