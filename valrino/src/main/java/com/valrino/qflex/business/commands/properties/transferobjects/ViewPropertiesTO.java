/*
 * Mutable carrier pairing a property type filter with the list of properties found for it.
 */
package com.valrino.qflex.business.commands.properties.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.QflexProperty;

import java.util.Collections;
import java.util.List;

public class ViewPropertiesTO extends AbstractTransferObject
{
   /**
    * Starts as an empty immutable list, so reading before any lookup gives no entries rather than
    * null.
    */
   private List<QflexProperty> properties = Collections.emptyList();
   private Integer propertyType;
   
   public List<QflexProperty> getProperties()
   {
      return properties;
   }

   public Integer getPropertyType()
   {
      return propertyType;
   }

   public void setProperties(List<QflexProperty> properties)
   {
      this.properties = properties;
   }

   public void setPropertyType(Integer propertyType)
   {
      this.propertyType = propertyType;
   }
}
