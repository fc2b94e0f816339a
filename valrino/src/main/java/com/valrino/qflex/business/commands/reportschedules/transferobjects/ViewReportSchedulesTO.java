/*
 * Carries a list of report schedule entries between layers; the list starts as an immutable empty
 * list rather than null.
 */
package com.valrino.qflex.business.commands.reportschedules.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.ReportScheduleInfo;

import java.util.Collections;
import java.util.List;

public class ViewReportSchedulesTO extends AbstractTransferObject
{
    private List<ReportScheduleInfo> reportSchedulesInfo = Collections.emptyList();
    

    public List<ReportScheduleInfo> getReportSchedulesInfo() {
        return reportSchedulesInfo;
    }


    /**
     * Stores the given reference as is, so a null list or a caller's list can replace the empty
     * default.
     */
    public void setReportSchedulesInfo(List<ReportScheduleInfo> reportSchedulesInfo) {
        this.reportSchedulesInfo = reportSchedulesInfo;
    }
}
