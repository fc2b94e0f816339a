package com.valrino.qflex.business.commands.reportschedules.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.ReportSchedule;

import java.util.Collections;
import java.util.List;

/**
 * The schedules to delete (identified by id); after the command it holds the deleted ones.
 */
public class DeleteReportSchedulesTO extends AbstractTransferObject
{
    private List<ReportSchedule> reportSchedules = Collections.emptyList();


    public List<ReportSchedule> getReportSchedules() {
        return reportSchedules;
    }


    public void setReportSchedules(List<ReportSchedule> reportSchedules) {
        this.reportSchedules = reportSchedules;
    }
}
