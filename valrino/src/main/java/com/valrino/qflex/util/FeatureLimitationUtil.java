/*
 * Trims the option lists that a Struts request carries for the monitor and report forms when the
 * logged-in company's edition is Express. Each method reads the edition from the application state
 * and replaces request attributes only for Express. The monitor form loses three monitor types,
 * trigger condition types with ids 30 to 33, and all polling policies. The report form gets an
 * empty report list, and other editions leave the request untouched.
 */
package com.valrino.qflex.util;

import com.valrino.qflex.data.MonitorType;
import com.valrino.qflex.data.TrigConditionType;
import com.valrino.qflex.data.enums.MonitorTypeEnum;
import com.valrino.qflex.data.enums.QflexEditionTypeEnum;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Express Edition specific limitations of the monitor and report forms.
 */
public final class FeatureLimitationUtil {

	public static void limitMonitorForm(HttpServletRequest request){
		QflexApplicationState qacs = StrutsUtil.getApplicationState(request);
		// The comparison starts from the enum constant, so a null edition just skips the limits,
		// but the state's company itself must be set.
		if(QflexEditionTypeEnum.EXPRESS_EDITION.equals(qacs.getCompany().getEdition())){
			//remove QoS, Broker and Message Flow Monitors
			@SuppressWarnings("unchecked")
			List<MonitorType> list = (List<MonitorType>) StrutsUtil.getAttribute("monitor_types", request);
			if(list != null && !list.isEmpty()){
				// Removal goes through the iterator so the list can shrink while it is walked,
				// which means the stored list must support remove.
				for(Iterator<MonitorType> iter = list.iterator(); iter.hasNext();){
					MonitorType mt = iter.next();
					if(mt.getMonitor_type_id().equals(MonitorTypeEnum.QOS_MONITOR.getValue())
							|| mt.getMonitor_type_id().equals(MonitorTypeEnum.BROKER_MONITOR.getValue())
							|| mt.getMonitor_type_id().equals(MonitorTypeEnum.FLOW_MONITOR.getValue())){
						iter.remove();
					}
				}
			}
			// The list is exposed again under the same name even when it was absent or empty.
			StrutsUtil.expose("monitor_types", list, request);

			//remove trigger condition types 30..33
			@SuppressWarnings("unchecked")
			List<TrigConditionType> trcundList = (List<TrigConditionType>)StrutsUtil.getAttribute("trig_condition_types", request);
			if(trcundList != null && !trcundList.isEmpty()){
				for(Iterator<TrigConditionType> iter = trcundList.iterator(); iter.hasNext();){
					TrigConditionType tct = iter.next();
					long t = tct.getTrig_condition_type_id();
					if(t >= 30 && t <= 33){
						iter.remove();
					}
				}
			}
			StrutsUtil.expose("trig_condition_types", trcundList, request);
			//remove Polling policy
			StrutsUtil.expose("polling_policies", (List) Collections.emptyList(), request);
		}
	}


	public static void limitReportForm(HttpServletRequest request){
		QflexApplicationState qacs = StrutsUtil.getApplicationState(request);
		if(QflexEditionTypeEnum.EXPRESS_EDITION.equals(qacs.getCompany().getEdition())){
			//no reports
			StrutsUtil.expose("reports", (List) Collections.emptyList(), request);
		}
	}
}
