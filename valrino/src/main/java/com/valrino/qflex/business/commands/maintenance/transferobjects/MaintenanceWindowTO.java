/*
 * Holds one maintenance window for a queue manager: its id, the queue manager's id and name, a
 * start and an end policy id, a start and an end Quartz string, and a description. Each setter
 * stores its value and returns this, so a full object can be built in one chained expression. No
 * field is checked or derived; every value is kept as given.
 */
package com.valrino.qflex.business.commands.maintenance.transferobjects;

public class MaintenanceWindowTO
{
	private Long maintenance_window_id;	
	private Long qmanager_id;
	private String qmanagerName;
	/**
	 * The start and end policy ids are kept separately, each paired with its own Quartz string
	 * below.
	 */
	private Long start_policy_id;	
	private Long end_policy_id;	
	private String startQuartz;
	private String endQuartz;	
	private String description;
	
	public Long getMaintenance_window_id()
	{
		return maintenance_window_id;
	}

	public Long getQmanager_id()
	{
		return qmanager_id;
	}

	public String getQmanagerName()
	{
		return qmanagerName;
	}

	public Long getStart_policy_id()
	{
		return start_policy_id;
	}

	public Long getEnd_policy_id()
	{
		return end_policy_id;
	}

	public String getStartQuartz()
	{
		return startQuartz;
	}

	public String getEndQuartz()
	{
		return endQuartz;
	}

	public String getDescription()
	{
		return description;
	}
	
	/**
	 * Returning this lets calls chain, e.g. new
	 * MaintenanceWindowTO().setQmanager_id(id).setQmanagerName(name).
	 */
	public MaintenanceWindowTO setMaintenance_window_id(Long maintenance_window_id)
	{
		this.maintenance_window_id = maintenance_window_id;
		return this;
	}

	/**
	 * Only the id is stored; qmanagerName is set independently and is not derived from it.
	 */
	public MaintenanceWindowTO setQmanager_id(Long qmanager_id)
	{
		this.qmanager_id = qmanager_id;
		
		return this;
	}

	public MaintenanceWindowTO setQmanagerName(String qmanagerName)
	{
		this.qmanagerName = qmanagerName;
		return this;
	}

	public MaintenanceWindowTO setStart_policy_id(Long start_policy_id)
	{
		this.start_policy_id = start_policy_id;
		return this;
	}

	public MaintenanceWindowTO setEnd_policy_id(Long end_policy_id)
	{
		this.end_policy_id = end_policy_id;
		return this;
	}

	public MaintenanceWindowTO setStartQuartz(String startQuartz)
	{
		this.startQuartz = startQuartz;
		return this;
	}

	public MaintenanceWindowTO setEndQuartz(String endQuartz)
	{
		this.endQuartz = endQuartz;
		return this;
	}

	public MaintenanceWindowTO setDescription(String description)
	{
		this.description = description;
		return this;
	}

}
