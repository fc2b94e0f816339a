/*
 * Exposes q_stats, a template method that loads statistics for the alert's queue over a time
 * period and returns them as a FreeMarker sequence. eval stores a new method bound to the given
 * alert. The query runs only when the template calls that method.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.statistics.data.QueueStatistics;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.SimpleScalar;
import freemarker.template.SimpleSequence;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.Interval;
import org.springframework.context.MessageSource;

public class QueueStatCollectionExpression extends AbstractExpression implements MessageExpression {

    /**
     * Turns a period string passed from the template into an Interval.
     */
    protected DateTimeParser parser;

    public QueueStatCollectionExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
        freemarkerRoot.put(freemarkerVar, new QueueStatCollectionMethod(alert));
        return true;
    }

    @Override
    public String getExpression() {
        // Returns the bare name rather than a ${...} placeholder as the other expressions do.
        return "q_stats";
    }

    public class QueueStatCollectionMethod implements TemplateMethodModelEx {
        private final Alert alert;

        public QueueStatCollectionMethod(Alert alert) {
            this.alert = alert;
        }

        /**
         * An open alert with a null end time gets a period ending now. For example, a start at
         * 1000 ms with no end queries from 1000 ms to the current time.
         */
        @Override
        public Object exec(List list) throws TemplateModelException {
            // Defaults to the alert's occurrence period; an optional period argument replaces it.
            Interval interval = new Interval(alert.getOccurrence_start_tm(),alert.getOccurrence_end_tm() == null ? System.currentTimeMillis() : alert.getOccurrence_end_tm());

            if (list != null && !list.isEmpty()) {
                Object startTime = list.get(0);

                // Only a string first argument replaces the period; any other argument type keeps
                // the default.
                if (startTime instanceof SimpleScalar) {
                    SimpleScalar stime = (SimpleScalar) startTime;
                    interval = parser.parsePeriod(stime.getAsString());
                }
            }

            try {
                // Queries by the alert's company and monitored object id, with the interval start
                // and end in milliseconds.
                List<QueueStatistics> stats = DaoFactory.getQueueStatisticsService().findQueueStatisticsByDatetime(alert.getCompanyId(),
                        alert.getMonitor_object_id(), interval.getStartMillis(), interval.getEndMillis());

                return new SimpleSequence(stats, new DefaultObjectWrapper(Configuration.VERSION_2_3_23));

            } catch (Exception e) {
                // Any failure yields an empty sequence, so a list over the result renders no rows
                // instead of stopping the template.
                return new SimpleSequence(Collections.emptyList(), new DefaultObjectWrapper(Configuration.VERSION_2_3_23));
            }
        }
    }
}
