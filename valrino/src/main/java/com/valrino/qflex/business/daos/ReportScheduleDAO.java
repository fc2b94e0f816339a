/*
 * Binds the ORM DAO base to the ReportSchedule class and, as a Spring ObjectFactory, returns this
 * same instance; it adds no queries.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.ReportSchedule;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class ReportScheduleDAO extends AbstractOrmDao<ReportSchedule> implements ObjectFactory<ReportScheduleDAO> {

	@Override
	public ReportScheduleDAO getObject() throws BeansException {
		return this;
	}

	protected Class<ReportSchedule> getTableClass() {
		return ReportSchedule.class;
	}
	
}
