package com.valrino.qflex.business.chart.producers;

import com.valrino.qflex.data.QueueStatsIdleness;

import java.util.List;

/**
 * Implementation if the {@link IQflexIdlingFilter} interface that filters out (marks) stats based on detection of idling
 */
public class QflexIdlingFilter implements IQflexIdlingFilter {

    private final List<QueueStatsIdleness> idleness;

    public QflexIdlingFilter(List<QueueStatsIdleness> idleness) {
        // Null means no idle windows, so every record is accepted.
        this.idleness = idleness == null? List.of() : idleness;
    }

    /**
     * Returns true if the record is not to be rejected (i.e. considered as non-idler)
     * @param startTime start time of message
     * @param endTime end time of message
     * @param row  row number of the processed message
     * @param size amount of messages in the set
     * @return true of false depending on detection of idling
     */
    @Override
    public boolean accept(long startTime, long endTime, int row, int size) {
        // presume the fault is only at edges
        if(row == 1 || row == size) {
            // Only the first and last rows are checked; any other row is accepted without looking
            // at idleness.
            for (QueueStatsIdleness idle : idleness) {
                // check various situations when qs messed at edges
                long idleStartTime = idle.getIdle_start_tm();
                // Together the tests reject an edge record sharing even one instant with an idle
                // window: 100..200 against idle 200..300 is rejected.
                long idleEndTime = idle.getIdle_end_tm();
                // case period spans the start of idleness
                if (startTime <= idleStartTime && endTime >= idleStartTime)
                    return false;
                    // case whole within idleness
                else if (startTime >= idleStartTime && endTime <= idleEndTime)
                    return false;
                    // case period spans the end of idleness
                else if (startTime <= idleEndTime && endTime >= idleEndTime)
                    return false;
            }
        }
        // doesn't matter when no issues
        return true;
    }
}
