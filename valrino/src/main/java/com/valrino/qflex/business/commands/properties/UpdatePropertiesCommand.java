/*
 * Applies a batch of property edits keyed by property primary key, saving each property under the
 * current user. Afterwards it flags the SNMP service for reconfiguration when any edited property
 * is of the SNMP type.
 */
package com.valrino.qflex.business.commands.properties;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;
import com.valrino.qflex.service.ServiceLocator;
import com.valrino.qflex.service.snmp.SnmpService;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.valrino.api.command.CommandException;

public class UpdatePropertiesCommand extends QflexCommand
{
   private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();   
   private Map<Long,String> properties;
   
   public UpdatePropertiesCommand(Map<Long,String> properties)
   {
      this.properties = properties;
   }
   
   public void execute() throws CommandException 
   {
      // A null map means nothing to update, and an empty one passes through with no saves and no
      // SNMP flag.
      if (properties != null)
      {
         // Types are gathered in a set so the SNMP check runs once after the loop; editing three
         // SNMP properties still sets the flag only once.
         Set<Integer> propTypes = new HashSet<Integer>();
         for (Map.Entry<Long,String> entry : properties.entrySet())
         {
            QflexProperty prop = qflexPropertyDao.findByPK(entry.getKey());
            prop.setProperty_val(entry.getValue());
            propTypes.add(prop.getProperty_type().intValue());
            qflexPropertyDao.update(prop, (QflexUser)getUser());
         }
         
         if (propTypes.contains(QflexProperty.SNMP_TYPE))
         {
            SnmpService snmpService = ServiceLocator.getSnmpService();
            if (snmpService != null)
            {
               snmpService.setIsConfigUpdated(true);
            }
         }
      }
   }
}
