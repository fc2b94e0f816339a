/*
 * Holds one alert record as a mutable bean whose setters store their argument and return the same
 * instance, so several fields can be set in one chained expression. A new instance starts with a
 * random alert_id, and every other field keeps its default of null, zero or false.
 * getMultitenantId turns companyId into decimal text. getCopy makes a shallow clone. toString
 * prints the ids and scalar values but none of the object references.
 */
package com.valrino.qflex.statistics.data;

import com.valrino.qflex.data.AlertStatusType;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.enums.ObjectStatusEnum;

import java.util.List;
import java.util.UUID;

import org.valrino.api.util.AssertionFailedException;

public class Alert implements Multitenant, Cloneable {

	/**
	 * Each of these strings equals the name of the field it goes with, e.g. ALERT_NM_COL is
	 * "alert_nm" for alert_nm, so renaming a field does not change them.
	 */
	public static final String ALERT_ID_COL = "alert_id";
	public static final String PARENT_ID_COL = "parent_id";
	public static final String MONITOR_ID_COL = "monitor_id";
	public static final String ALERT_STATUS_TYPE_ID_COL = "alert_status_type_id";
	public static final String CRITICALITY_TYPE_ID_COL = "criticality_type_id";
	public static final String ALERT_NM_COL = "alert_nm";

	public static final String OCCURRENCE_START_TM_COL = "occurrence_start_tm";
	public static final String OCCURRENCE_END_TM_COL = "occurrence_end_tm";
	public static final String ALERT_TEXT_COL = "alert_text";
	public static final String COMMENTS_COL = "comments";

	public static final String MODIFIED_TM_COL = "modified_tm";
	public static final String MODIFIED_BY_COL = "modified_by";
	public static final String TABLE_NAME = "alerts";
    public static final String STATUS_COL = "status";

	/**
	 * These four constants are strings, while monitor_type_id and the other type id fields are
	 * long, so matching one against the other needs a conversion.
	 */
	public static final String LOGFILE_TYPE = "2";
	public static final String SMTP_TYPE = "3";
	public static final String SNMP_TYPE = "4";
	public static final String ONCALL_TYPE = "5";


	/**
	 * Set when the object is built, so every new Alert has its own random id until setAlert_id
	 * replaces it. A copy from getCopy keeps the same id because clone copies the field.
	 */
	private UUID alert_id = UUID.randomUUID();
	private UUID parent_id;
	private long monitor_id;
	private long alert_status_type_id;
	private long criticality_type_id;

	private String alert_nm;
	/**
	 * Boxed Long, unlike modified_tm, so an unset start or end time stays null rather than 0.
	 * Callers that unbox it must check for null first, and toString prints it as null.
	 */
	private Long occurrence_start_tm;
	private Long occurrence_end_tm;
	private String alert_text;
	private String comments;

	private ObjectStatusEnum status;
	private long modified_tm;
	private String modified_by;
	/**
	 * Read by getMultitenantId. It stays 0 until setCompanyId runs, which yields "0".
	 */
	private long companyId;
	/*
	* Supplemental fields
	* */
	private long qmanager_id;
	private long monitor_object_id;
	private long monitor_type_id;
	private CriticalityType criticalityType;
	private AlertStatusType alertStatusType;
	private Monitor monitor;
	/**
	 * Never created by the class, so it stays null until setChildren runs. getChildren hands back
	 * that same list object, so changes made through either reference are shared.
	 */
	private List<Alert> children;

	@Override
	public String getMultitenantId() {
		// String.valueOf gives the decimal text of the long, e.g. companyId 42 gives "42".
		return String.valueOf(companyId);
	}

	/**
	 * Object.clone copies the fields one by one, so the copy shares children, monitor,
	 * criticalityType and alertStatusType with the original. Replacing a field on the copy leaves
	 * the original alone, but editing a shared list or object affects both.
	 */
	public Alert getCopy() {
		try {
			// Alert implements Cloneable, so Object.clone succeeds here, and the catch exists only
			// because the checked exception must be handled.
			return (Alert)clone();
		} catch (CloneNotSupportedException cnse) {
			// Never happens
			throw new AssertionFailedException(cnse.getMessage());
		}
	}

	@Override
	public String toString() {
		// Leaves out criticalityType, alertStatusType, monitor and children. String fields are
		// wrapped in single quotes, and null values print as null.
		return "Alert{" +
				"alert_id=" + alert_id +
				", parent_id=" + parent_id +
				", monitor_id=" + monitor_id +
				", alert_status_type_id=" + alert_status_type_id +
				", criticality_type_id=" + criticality_type_id +
				", alert_nm='" + alert_nm + '\'' +
				", occurrence_start_tm=" + occurrence_start_tm +
				", occurrence_end_tm=" + occurrence_end_tm +
				", alert_text='" + alert_text + '\'' +
				", comments='" + comments + '\'' +
				", status=" + status +
				", modified_tm=" + modified_tm +
				", modified_by='" + modified_by + '\'' +
				", companyId=" + companyId +
				", qmanager_id=" + qmanager_id +
				", monitor_object_id=" + monitor_object_id +
				", monitor_type_id=" + monitor_type_id +
				'}';
	}

	public UUID getAlert_id() {
		return alert_id;
	}

	public UUID getParent_id() {
		return parent_id;
	}

	public long getMonitor_id() {
		return monitor_id;
	}

	public long getAlert_status_type_id() {
		return alert_status_type_id;
	}

	public long getCriticality_type_id() {
		return criticality_type_id;
	}

	public String getAlert_nm() {
		return alert_nm;
	}

	public Long getOccurrence_start_tm() {
		return occurrence_start_tm;
	}

	public Long getOccurrence_end_tm() {
		return occurrence_end_tm;
	}

	public String getAlert_text() {
		return alert_text;
	}

	public String getComments() {
		return comments;
	}

	public ObjectStatusEnum getStatus() {
		return status;
	}

	public long getModified_tm() {
		return modified_tm;
	}

	public String getModified_by() {
		return modified_by;
	}

	public long getCompanyId() {
		return companyId;
	}

	public long getQmanager_id() {
		return qmanager_id;
	}

	public long getMonitor_object_id() {
		return monitor_object_id;
	}

	public long getMonitor_type_id() {
		return monitor_type_id;
	}

	public CriticalityType getCriticalityType() {
		return criticalityType;
	}

	public AlertStatusType getAlertStatusType() {
		return alertStatusType;
	}

	public Monitor getMonitor() {
		return monitor;
	}

	public List<Alert> getChildren() {
		return children;
	}

	/**
	 * Like every setter here, it stores the value without any check and returns this, as in new
	 * Alert().setMonitor_id(5).setCompanyId(7). A null argument replaces the random id with null.
	 */
	public Alert setAlert_id(UUID alert_id) {
		this.alert_id = alert_id;
		return this;
	}

	public Alert setParent_id(UUID parent_id) {
		this.parent_id = parent_id;
		return this;
	}

	public Alert setMonitor_id(long monitor_id) {
		this.monitor_id = monitor_id;
		return this;
	}

	public Alert setAlert_status_type_id(long alert_status_type_id) {
		this.alert_status_type_id = alert_status_type_id;
		return this;
	}

	public Alert setCriticality_type_id(long criticality_type_id) {
		this.criticality_type_id = criticality_type_id;
		return this;
	}

	public Alert setAlert_nm(String alert_nm) {
		this.alert_nm = alert_nm;
		return this;
	}

	/**
	 * Accepts null, which marks the start time as unset again.
	 */
	public Alert setOccurrence_start_tm(Long occurrence_start_tm) {
		this.occurrence_start_tm = occurrence_start_tm;
		return this;
	}

	public Alert setOccurrence_end_tm(Long occurrence_end_tm) {
		this.occurrence_end_tm = occurrence_end_tm;
		return this;
	}

	public Alert setAlert_text(String alert_text) {
		this.alert_text = alert_text;
		return this;
	}

	public Alert setComments(String comments) {
		this.comments = comments;
		return this;
	}

	public Alert setStatus(ObjectStatusEnum status) {
		this.status = status;
		return this;
	}

	public Alert setModified_tm(long modified_tm) {
		this.modified_tm = modified_tm;
		return this;
	}

	public Alert setModified_by(String modified_by) {
		this.modified_by = modified_by;
		return this;
	}

	public Alert setCompanyId(long companyId) {
		this.companyId = companyId;
		return this;
	}

	public Alert setQmanager_id(long qmanager_id) {
		this.qmanager_id = qmanager_id;
		return this;
	}

	public Alert setMonitor_object_id(long monitor_object_id) {
		this.monitor_object_id = monitor_object_id;
		return this;
	}

	public Alert setMonitor_type_id(long monitor_type_id) {
		this.monitor_type_id = monitor_type_id;
		return this;
	}

	public Alert setCriticalityType(CriticalityType criticalityType) {
		this.criticalityType = criticalityType;
		return this;
	}

	public Alert setAlertStatusType(AlertStatusType alertStatusType) {
		this.alertStatusType = alertStatusType;
		return this;
	}

	public Alert setMonitor(Monitor monitor) {
		this.monitor = monitor;
		return this;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show up in this
	 * alert.
	 */
	public Alert setChildren(List<Alert> children) {
		this.children = children;
		return this;
	}
}
