package com.valrino.qflex.business.commands;

import com.valrino.qflex.data.IModifiable;
import com.valrino.qflex.util.DormUtil;

import org.valrino.api.orm.FieldMetadata;
import org.valrino.api.orm.OptimisticLockException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.commands.UpdateCommand;

public class QflexUpdateCommand extends UpdateCommand {
  /**
   * Constructor for com.valrino.qflex.business.commands.QflexUpdateCommand
   * used when the update command needs to know what the old and new objects are (checking for optimistic locking)
   */
  public QflexUpdateCommand(Object oldRecord, Object newRecord) {
    super(DormUtil.getDefaultDatasourceMetadata(), oldRecord, newRecord);
  }

  /**
   * Constructor for com.valrino.qflex.business.commands.QflexUpdateCommand
   * used when the update command need not know what the old and new record was.
   */
  public QflexUpdateCommand(Object recordObject) {
    super(DormUtil.getDefaultDatasourceMetadata(), recordObject);
  }

  /**
   * Stamps the new record with the current user and time.
   */
  public void checkOptimisticLock(Object oldRecord, Object newRecord) throws OptimisticLockException {
    // Stamping happens only when both records are IModifiable. No comparison of old and new is
    // made here.
    if(oldRecord instanceof IModifiable && newRecord instanceof IModifiable) {
      // Field metadata is taken from the new record's class.
      RecordMetadata recordMetadata = getDatasourceMetadata().getRecordMetadataByClass(newRecord.getClass());
      FieldMetadata modifiedTimeMeta = recordMetadata.getFieldMetadataByName("modified_tm");
      FieldMetadata modifiedByMeta = recordMetadata.getFieldMetadataByName("modified_by");
      
      // Set the modified by and modified time to their optimistic values
      QflexUser user = (QflexUser) getUser();
      if(user == null) {
        user = QflexUser.QFLEX_ANON_USER;
        setUser(user);
      }
      // Unlike the insert command, this always overwrites both fields, even when the record
      // already holds values.
      modifiedByMeta.setProperty(newRecord, user.getUserName());
      modifiedTimeMeta.setProperty(newRecord, System.currentTimeMillis());
    }
  }

}
