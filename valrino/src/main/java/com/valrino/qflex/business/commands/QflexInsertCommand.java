package com.valrino.qflex.business.commands;

import com.valrino.qflex.data.IModifiable;
import com.valrino.qflex.util.DormUtil;

import org.valrino.api.orm.FieldMetadata;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.commands.InsertCommand;

public class QflexInsertCommand extends InsertCommand {
  /**
   * Constructor for com.valrino.qflex.business.commands.QflexInsertCommand
   * 
   */
  public QflexInsertCommand(Object recordObject) {
    super(DormUtil.getDefaultDatasourceMetadata(), recordObject);
    
    // Only IModifiable records are stamped. Other records are inserted unchanged.
    if(recordObject instanceof IModifiable) {
      RecordMetadata recordMetadata = getDatasourceMetadata().getRecordMetadataByClass(recordObject.getClass());
      FieldMetadata modifiedTimeMeta = recordMetadata.getFieldMetadataByName("modified_tm");
      FieldMetadata modifiedByMeta = recordMetadata.getFieldMetadataByName("modified_by");
      
      // The casts require modified_tm to hold a Long and modified_by a String.
      Long timeChanged = (Long)modifiedTimeMeta.getProperty(recordObject);
      String userChanged = (String)modifiedByMeta.getProperty(recordObject);
      
      // A missing user is replaced by the anonymous user and stored on the command, so later
      // getUser calls return it.
      QflexUser user = (QflexUser) getUser();
      if(user == null) {
        user = QflexUser.QFLEX_ANON_USER;
        setUser(user);
      }
      // if the property wasn't set in the record object, set it to the user making the change
      if(userChanged == null) {
        modifiedByMeta.setProperty(recordObject, user.getUserName());
      }
      // if the property wasn't set in the record object, set it to the time the insert is being done
      if(timeChanged == null) {
        // The time is in epoch milliseconds.
        modifiedTimeMeta.setProperty(recordObject, System.currentTimeMillis());
      }
    }
    
  }
}
