/*
 * Groups per-destination message counts by application id and rolls them up twice: first into one
 * input/output/errors row per application, then into grand totals over all rows. The list
 * constructor does all the work, so after construction the fields change no more and the getters
 * only read them. A private key class decides which input beans belong to the same application.
 * Two private accumulators act as stream collectors, one for each level of the roll-up.
 */
package com.valrino.qflex.statistics.data;

import com.valrino.qflex.data.enums.DestinationPurposeTypeEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public class ApplicationsStatsSummaryManagerBean implements Serializable {
    private static final long serialVersionUID = -1242956396887781525L;

    private double input_total;
    private double output_total;
    private double errors_total;
    private double total;
    /**
     * Holds one row per distinct application id. Both List.of and Stream.toList give unmodifiable
     * lists, so callers of getBeans cannot add to it.
     */
    private List<ApplicationsStatsSummaryBean> beans;

    public ApplicationsStatsSummaryManagerBean() {
        this.beans = List.of();
    }

    public ApplicationsStatsSummaryManagerBean(List<ApplicationsStatsGroupBean> summaryBeans) {
        // groupingBy collects into a HashMap. Because ApplicationKey matches on id alone, each
        // group keeps the first key inserted, so a row's name comes from the first input bean seen
        // for that id. A null list throws NullPointerException.
        Map<ApplicationKey, ApplicationsStatsGroupBeanSummary> summaryByGroups = summaryBeans.stream().collect(Collectors.groupingBy(groupBean -> new ApplicationKey(groupBean.getApplication_id(), groupBean
                .getApplication_nm(), groupBean.getDestination_purpose_type_id()), ApplicationsStatsGroupBeanSummary.groupSummaryStatisticsCollector()));
        // Row order follows HashMap iteration, not the order of the input list. The purpose type
        // held in the key is not copied to the row.
        this.beans = summaryByGroups.entrySet().stream()
                .map(entry -> new ApplicationsStatsSummaryBean().setApplication_nm(entry.getKey().getApplicationName())
                        .setApplication_id(entry.getKey().getApplicationId())
                        .setInput(entry.getValue().getInput())
                        .setOutput(entry.getValue().getOutput())
                        .setErrors(entry.getValue().getErrors())
                ).toList();
        // Folds the per-application summaries into grand totals. For example, application 7 with
        // INPUT 10, OUTPUT 4 and another type 1, plus application 9 with INPUT 2, gives
        // input_total 12, output_total 4, errors_total 1 and total 17. An empty list leaves all
        // four at 0.0.
        ApplicationsStatsSummary totalSummary = summaryByGroups.values().stream().collect(ApplicationsStatsSummary.applicationsSummaryStatisticsCollector());
        this.input_total = totalSummary.getInput();
        this.output_total = totalSummary.getOutput();
        this.errors_total = totalSummary.getErrors();
        this.total = totalSummary.getTotal();
    }

    public double getInput_total() {
        return input_total;
    }

    public double getOutput_total() {
        return output_total;
    }

    public double getErrors_total() {
        return errors_total;
    }

    public double getTotal() {
        return total;
    }

    public List<ApplicationsStatsSummaryBean> getBeans() {
        return beans;
    }

    /**
     * Key used for grouping. It carries the name and purpose type only so that a group's first key
     * can supply the row's name.
     */
    private static class ApplicationKey {
        private final long applicationId;
        private final String applicationName;
        private final int destinationPurposeTypeId;

        public ApplicationKey(long applicationId, String applicationName, int destinationPurposeTypeId) {
            this.applicationId = applicationId;
            this.applicationName = applicationName;
            this.destinationPurposeTypeId = destinationPurposeTypeId;
        }

        // Keys are equal by application id only, so all purpose types of an application share one group
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ApplicationKey other)) return false;
            if (!other.canEqual(this)) return false;
            if (this.getApplicationId() != other.getApplicationId()) return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ApplicationKey;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final long $applicationId = this.getApplicationId();
            // Folds the 64-bit id into an int by XOR of its high and low halves. Both hashCode and
            // equals use only the id, which keeps them consistent. Example: id 7 gives 59 * 1 + 7
            // = 66.
            result = result * PRIME + (int) ($applicationId >>> 32 ^ $applicationId);
            return result;
        }

        public long getApplicationId() {
            return this.applicationId;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public int getDestinationPurposeTypeId() {
            return destinationPurposeTypeId;
        }
    }

    /**
     * Mutable accumulator for one application. The collector creates one per group, feeds it every
     * bean of that group through accept, and merges partial results when the stream is split.
     */
    private static class ApplicationsStatsGroupBeanSummary implements Consumer<ApplicationsStatsGroupBean> {
        private double input = 0.0;
        private double output = 0.0;
        private double errors = 0.0;

        public static Collector<ApplicationsStatsGroupBean, ?, ApplicationsStatsGroupBeanSummary> groupSummaryStatisticsCollector() {
            return Collector.of(
                    ApplicationsStatsGroupBeanSummary::new,
                    ApplicationsStatsGroupBeanSummary::accept,
                    ApplicationsStatsGroupBeanSummary::merge
            );
        }

        @Override
        public void accept(ApplicationsStatsGroupBean bean) {
            // Each bean adds its getMsg_in value to exactly one bucket. Any purpose type other
            // than INPUT or OUTPUT lands in errors.
            if (DestinationPurposeTypeEnum.INPUT.value() == bean.getDestination_purpose_type_id()) {
                input += bean.getMsg_in();
            } else if (DestinationPurposeTypeEnum.OUTPUT.value() == bean.getDestination_purpose_type_id()) {
                output += bean.getMsg_in();
            } else {
                errors += bean.getMsg_in();
            }
        }

        /**
         * Adds the other accumulator into this one and returns this, as Collector.of expects of a
         * combiner.
         */
        public ApplicationsStatsGroupBeanSummary merge(ApplicationsStatsGroupBeanSummary other) {
            this.input += other.input;
            this.output += other.output;
            this.errors += other.errors;
            return this;
        }

        public double getInput() {
            return input;
        }

        public double getOutput() {
            return output;
        }

        public double getErrors() {
            return errors;
        }
    }

    private static class ApplicationsStatsSummary implements Consumer<ApplicationsStatsGroupBeanSummary> {
        private double input = 0.0;
        private double output = 0.0;
        private double errors = 0.0;
        private double total = 0.0;

        public static Collector<ApplicationsStatsGroupBeanSummary, ?, ApplicationsStatsSummary> applicationsSummaryStatisticsCollector() {
            return Collector.of(
                    ApplicationsStatsSummary::new,
                    ApplicationsStatsSummary::accept,
                    ApplicationsStatsSummary::merge
            );
        }

        @Override
        public void accept(ApplicationsStatsGroupBeanSummary bean) {
            this.input = this.input + bean.getInput();
            this.output = this.output + bean.getOutput();
            this.errors = this.errors + bean.getErrors();
            // Adds this group's three buckets to the running total, so total always equals input +
            // output + errors over every group accepted or merged.
            this.total += bean.getInput() + bean.getOutput() + bean.getErrors();
        }

        public ApplicationsStatsSummary merge(ApplicationsStatsSummary other) {
            this.input += other.input;
            this.output += other.output;
            this.errors += other.errors;
            this.total += other.total;
            return this;
        }

        public double getInput() {
            return input;
        }

        public double getOutput() {
            return output;
        }

        public double getErrors() {
            return errors;
        }

        public double getTotal() {
            return total;
        }
    }

}
