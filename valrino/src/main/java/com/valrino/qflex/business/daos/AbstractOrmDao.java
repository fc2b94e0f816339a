package com.valrino.qflex.business.daos;

import com.valrino.qflex.business.commands.QflexInsertCommand;
import com.valrino.qflex.business.commands.QflexUpdateCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.data.IModifiable;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.FieldMetadata;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.command.OrmCommandHelper;
import org.valrino.api.orm.commands.ActionQueryCommand;
import org.valrino.api.orm.commands.BatchDeleteCommand;
import org.valrino.api.orm.commands.BatchInsertCommand;
import org.valrino.api.orm.commands.BatchUpdateCommand;
import org.valrino.api.orm.commands.SelectQueryCommand;
import org.valrino.api.orm.commands.aggregate.CountColumnCommand;
import org.valrino.api.orm.commands.aggregate.MaxColumnCommand;
import org.valrino.api.util.jdbc.StandardStatementExecutor;
import org.valrino.api.util.jdbc.StatementExecutor;
import org.valrino.api.util.sql.criteria.Criteria;

/**
 * Base ORM Dao 
 * 
 *
 *
 */
public abstract class AbstractOrmDao<T> extends OrmCommandHelper {

	/**
	 * Valid application table classes to query against via the DAO.
	 * 
	 * @return
	 */
	protected abstract Class<T> getTableClass();

	
	/**
	 * Unchecked cast to T. The lookup always runs against the table named by getTableClass.
	 */
	public T findByPK(Object pk) throws CommandException {
		return (T) super.findByPK(DormUtil.getRecordMetadata(this.getTableClass()),pk);
	}

	/**
	 * Composite-key variant: the key values are passed as one array.
	 */
	public T findByPK(Object[] pk) throws CommandException {
		return (T) super.findByPK(DormUtil.getRecordMetadata(this.getTableClass()),pk);
	}

	public List<T> findAll(String[] orderby,boolean desc) throws CommandException {
		return super.findAll(DormUtil.getRecordMetadata(this.getTableClass()),orderby,desc);
	}

	public List<T> findAllIn(String fieldName, Object[] vals,String[] orderby,boolean desc) throws CommandException {
		return super.findAllIn(DormUtil.getRecordMetadata(this.getTableClass()),fieldName,vals,orderby,desc);
	}

	public List<T> findAllIn(Criteria criteria, String fieldName, Object[] vals,String[] orderby,boolean desc) throws CommandException { 
		return super.findAllIn(DormUtil.getRecordMetadata(this.getTableClass()),fieldName,vals,criteria,orderby,desc);
	}

	/**
	 * Runs against the default datasource rather than the DAO's table, so the executor's SQL
	 * decides which table is read. Rows come back untyped.
	 */
	public List query(StatementExecutor executor) throws CommandException {
		SelectQueryCommand cmd = new SelectQueryCommand(DormUtil.getDefaultDatasourceMetadata(), executor);
		cmd = (SelectQueryCommand) cmd.run();
		return cmd.getResults();
	}

	/**
	 * Returns the int result reported by the action command after it runs against the default
	 * datasource.
	 */
	public int execute(StatementExecutor executor) throws CommandException {
		ActionQueryCommand cmd = new ActionQueryCommand(DormUtil.getDefaultDatasourceMetadata(), executor);
		cmd = (ActionQueryCommand) cmd.run();
		return cmd.getResults();
	}

	public <R> R update(Object recordObject, QflexUser user) throws CommandException {
		QflexUpdateCommand cmd = new QflexUpdateCommand(recordObject);
		cmd.setUser(user);
		cmd = (QflexUpdateCommand) cmd.run();
		return (R) cmd.getRecord();
	}

	public Object update(Object oldRecord, Object newRecord, QflexUser user) throws CommandException {
		QflexUpdateCommand cmd = new QflexUpdateCommand(oldRecord, newRecord);
		cmd.setUser(user);
		cmd = (QflexUpdateCommand) cmd.run();
		return cmd.getRecord();
	}

	/**
	 * Delegates to the inherited overload that takes record metadata, not to the size-taking
	 * overload below.
	 */
	public List updateBatch(Class clazz, List records) throws CommandException {
		return this.updateBatch(DormUtil.getRecordMetadata(clazz),records);
	}

	public List updateBatch(Class clazz, List records, int size) throws CommandException { 
		// The last argument is false here and in insertBatch, but true in deleteBatch.
		BatchUpdateCommand cmd = new BatchUpdateCommand(DormUtil.getRecordMetadata(clazz), records,size,false);
		cmd = (BatchUpdateCommand) cmd.run();
		return cmd.getResults();
	}

	public <R> R insert(Object recordObject, QflexUser user) throws CommandException {
		QflexInsertCommand cmd = new QflexInsertCommand(recordObject);
		cmd.setUser(user);
		cmd = (QflexInsertCommand) cmd.run();
		return (R) cmd.getRecord();
	}

	/**
	 * Delegates to the inherited metadata overload, not the size-taking one below.
	 */
	public List insertBatch(Class clazz, List records) throws CommandException {
		return this.insertBatch(DormUtil.getRecordMetadata(clazz), records);
	}

	public List insertBatch(Class clazz, List records, int size) throws CommandException {
		BatchInsertCommand cmd = new BatchInsertCommand(DormUtil.getRecordMetadata(clazz), records,size,false);
		cmd = (BatchInsertCommand) cmd.run();
		return cmd.getResults();
	}

	public void delete(Object recordObject) throws CommandException {
		super.delete(DormUtil.getDefaultDatasourceMetadata(), recordObject);
	}

	/**
	 * Delegates to the inherited metadata overload, not the size-taking one below.
	 */
	public List deleteBatch(Class clazz, List records) throws CommandException {
		return this.deleteBatch(DormUtil.getRecordMetadata(clazz), records);
	}

	public List deleteBatch(Class clazz, List records, int size) throws CommandException {
		BatchDeleteCommand cmd = new BatchDeleteCommand(DormUtil.getRecordMetadata(clazz), records,size,true);
		cmd = (BatchDeleteCommand) cmd.run();
		return cmd.getResults();
	}

	/**
	 * Delete all records of the specified table class.
	 * 
	 * @param	clazz	Table class
	 * @throws CommandException
	 */
	public void deleteAll(Class clazz) throws CommandException {
		RecordMetadata recordMetadata = DormUtil.getRecordMetadata(clazz);
		StringBuilder sql = new StringBuilder(128);
		// No WHERE clause, so every row of the table is removed. The table name comes from record
		// metadata, not from the caller's input.
		sql.append("DELETE ").append(" FROM ").append(recordMetadata.getName());
		
		StatementExecutor executor = new StandardStatementExecutor(sql.toString());
		this.execute(executor);
	}
	
	/**
	 * Returns the number of records found with the specified criteria.
	 *  
	 * @param	table	Table metadata
	 * @param	criteria	Filtering criteria
	 * @return	Count of records found
	 * @throws	CommandException If an error occurs querying the records.
	 */
	public long countRecords(RecordMetadata table, Criteria criteria) throws CommandException {
		CountColumnCommand cmd = new CountColumnCommand(table, criteria);
		cmd = (CountColumnCommand) cmd.run();
		// The count arrives as a Double. Null is treated as zero, and longValue drops any
		// fraction.
		Double count = cmd.getResult();
		if (count != null) {
			return count.longValue();
		} else {
			return 0L;
		}
	}
	
	/**
	 * Returns the number of records found with the specified criteria in the DAO's table.
	 * 
	 * @param	criteria	Filtering criteria
	 * @return	Count of records found
	 * @throws	CommandException If an error occurs querying the records.
	 */
	public long countRecords(Criteria criteria) throws CommandException {
		RecordMetadata table = DormUtil.getRecordMetadata(this.getTableClass());
		return this.countRecords(table, criteria);
	}
	
	/**
	 * Returns the maximum column value found in the specified table with the specified criteria.
	 *  
	 * @param	table	Table metadata
	 * @param	criteria	Filtering criteria
	 * @return	Maximum column value found, or 0 if none
	 * @throws	CommandException If an error occurs querying the records.
	 */
	public long maxRecord(RecordMetadata table, String columnName, Criteria criteria) throws CommandException {
		MaxColumnCommand cmd = new MaxColumnCommand(table, columnName, criteria);
		cmd = (MaxColumnCommand) cmd.run();
		// Null maps to 0, so an empty match and a real maximum of 0 look the same. A fraction is
		// truncated, e.g. 12.9 gives 12.
		Double max = cmd.getResult();
		if (max != null) {
			return max.longValue();
		} else {
			return 0L;
		}
	}
	
	/**
	 * Returns the maximum column value found in the specified table.
	 *  
	 * @param	tableClass	Table class
	 * @throws	CommandException If an error occurs querying the records.
	 */
	public long maxRecord(Class tableClass, String columnName, Criteria criteria) throws CommandException {
		RecordMetadata table = DormUtil.getRecordMetadata(tableClass);
		return this.maxRecord(table, columnName, criteria);
	}
	
	/**
	 * Set Record Modfiable Time and User,
	 * 
	 * @param	recordObject	Table object
	 * @param	user	Authenticated user
	 */
	public void setModifiable(Object recordObject, QflexUser user) {
		// Records that are not IModifiable, or calls with a null user, are left unchanged. The
		// record's metadata must define modified_by and modified_tm fields, and the time is set as
		// epoch milliseconds.
		if (recordObject instanceof IModifiable) {
			RecordMetadata recordMetadata = DormUtil.getDefaultDatasourceMetadata().getRecordMetadataByClass(recordObject.getClass());
			if (user != null) { 
				FieldMetadata modifiedTimeMeta = recordMetadata.getFieldMetadataByName("modified_tm");
				FieldMetadata modifiedByMeta = recordMetadata.getFieldMetadataByName("modified_by");
				modifiedByMeta.setProperty(recordObject, user.getUserName());
				modifiedTimeMeta.setProperty(recordObject, System.currentTimeMillis());
			}
		}
	}
	
}
