/*
 * Reads and deletes Report rows through the ORM DAO base. Each method fetches the Report table
 * mapping and builds criteria with a CriteriaQueryBuilder. It then passes the builder, or the
 * mapping with a Criteria, to an inherited find or delete call. deleteReportsLike removes reports
 * of one type whose stored query string names a given id.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.business.types.ReportType;
import com.valrino.qflex.data.Report;
import com.valrino.qflex.data.enums.ReportTypeEnum;
import com.valrino.qflex.util.DormUtil;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.criteria.CriteriaQueryBuilder;
import org.valrino.api.orm.criteria.CriteriaQueryBuilderImpl;
import org.valrino.api.util.sql.criteria.Criteria;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class ReportDAO extends AbstractOrmDao<Report> implements ObjectFactory<ReportDAO> {

	@Override
	public ReportDAO getObject() throws BeansException {
		return this;
	}
	
	protected Class<Report> getTableClass() {
		return Report.class;
	}
	
	public List<Report> findReportsByType(Long reportTypeId) throws CommandException {
		// get table mapping
		RecordMetadata rmd = DormUtil.getRecordMetadata(Report.class);
		
		// create orm.criteria builder
		CriteriaQueryBuilder qb = new CriteriaQueryBuilderImpl(rmd);
		
		// create criteria
		qb.addCriteria(qb.getEqualityCriteria("report_type_id", reportTypeId));
		// Results come back sorted by report name.
		qb.addOrderByColumn("name");
		
		return super.findRecords(qb);
		
	}

	/**
	 * All ids go into a single IN criterion on report_id and are deleted in one deleteRecords
	 * call.
	 */
	public void deleteReports(Long[] ids) throws CommandException {
		// get table mapping
		RecordMetadata rmd = DormUtil.getRecordMetadata(Report.class);
		
		// create orm.criteria builder
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl (rmd);
		
		// create criteria
		Criteria crit = queryBuilder.getInCriteria("report_id", ids);

		// execute query
		super.deleteRecords(rmd, crit);
	}

	/**
	 * Same filter as findReportsByType over several type ids at once, but the results have no
	 * ordering column.
	 */
	public List<Report> findReportsByTypes(Long[] types) throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(Report.class);
		
		// create orm.criteria builder
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl (rmd);
		
		// create criteria
		Criteria crit = queryBuilder.getInCriteria("report_type_id", types);
		
		return super.findRecords(rmd, crit);
	}

	public List<Report> findAll() throws CommandException {
		RecordMetadata rmd = DormUtil.getRecordMetadata(Report.class);
		return super.findAll(rmd, new String[]{"report_id"}, false);
	}

	/**
	 * For a FLOW_CPU report and pk 12, the searched query strings are those containing
	 * wmbi_broker_id=12 followed by &, or ending in wmbi_broker_id=12.
	 */
	public void deleteReportsLike(Long pk, ReportType reportType) throws CommandException {

		// Stays null only on the early-return path, so the LIKE patterns always get a column name.
		String column = null;
		
		// The type id arrives as a string; Long.parseLong throws NumberFormatException if it is
		// not a decimal number.
		Long reportTypeId = Long.parseLong(reportType.getId());
		
		ReportTypeEnum reportTypeEnum = ReportTypeEnum.getEnum(reportTypeId.intValue());
		if (ReportTypeEnum.QUEUES_REPORT.equals(reportTypeEnum)) {
			column = "qmanager_id";
		}
		else if (ReportTypeEnum.FLOW_CPU_REPORT.equals(reportTypeEnum)){
			column = "wmbi_broker_id";
		}
		else if (ReportTypeEnum.FLOW_DATA_REPORT.equals(reportTypeEnum)){
			column = "wmbi_broker_id";
		}
		else if (ReportTypeEnum.NODE_CPU_REPORT.equals(reportTypeEnum)){
			column = "wmbi_flow_id";
		}
		else {
			// Other report types delete nothing.
			return;
		}
		
		// get table mapping
		RecordMetadata rmd = DormUtil.getRecordMetadata(Report.class);

		// create orm.criteria builder
		CriteriaQueryBuilder queryBuilder = new CriteriaQueryBuilderImpl (rmd);
		
		// create criteria
		Criteria crit = queryBuilder.getUnion(queryBuilder.getLikeCriteria("query_string", "%" + column + "=" + pk + "&%"),
				queryBuilder.getLikeCriteria("query_string", "%" + column + "=" + pk));
		// Only reports of the same type are deleted. Example: a queue report with pk 7 matches
		// "%qmanager_id=7&%" or ends in "qmanager_id=7", so one of pk 71 does not.
		crit = queryBuilder.getIntersection(crit, queryBuilder.getEqualityCriteria("report_type_id", reportTypeId));

		// execute query
		super.deleteRecords(rmd, crit); 
	}

}
