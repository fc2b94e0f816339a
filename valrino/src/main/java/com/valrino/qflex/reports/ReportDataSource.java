/*
 * Defines how a report is produced for a company. The caller passes either a raw query string or a
 * filled transfer object, and gets back the rendered report as a string.
 */
package com.valrino.qflex.reports;

import com.valrino.qflex.business.commands.reports.transferobjects.AbstractReportTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;

/**
 * Interface ReportDataSource
 *
 * @param <T>
 */
public interface ReportDataSource<T extends AbstractReportTO> {

    String processRequest(long companyId, String queryString) throws QflexApplicationException;

    String processRequest(long companyId, T to) throws QflexApplicationException;
}
