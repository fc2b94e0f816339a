/*
 * Loads the properties of the type named in the given transfer object and writes the list back
 * into that same object, which getTo then hands to the caller.
 */
package com.valrino.qflex.business.commands.properties;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.properties.transferobjects.ViewPropertiesTO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;

import java.util.List;

import org.valrino.api.command.CommandException;

public class ViewPropertiesCommand extends QflexCommand
{    
   private ViewPropertiesTO to;
   private QflexPropertyDAO qflexPropertyDao = DaoFactory.getQflexPropertyDao();
   
   public ViewPropertiesCommand(ViewPropertiesTO to) 
   {
      this.to = to;
   }
   
   public void execute() throws CommandException 
   {
      // The property type must be set on the transfer object before execute runs, since it is read
      // here.
      List<QflexProperty> properties = qflexPropertyDao.findQflexProperties(to.getPropertyType());
      to.setProperties(properties);
   }
   
   public ViewPropertiesTO getTo()
   {
      return to;
   }
}
