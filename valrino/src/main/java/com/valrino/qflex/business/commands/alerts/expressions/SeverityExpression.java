/*
 * Exposes the monitor's configured severity as a localized description.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.ITypeRecord;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

public class SeverityExpression extends AbstractExpression implements MessageExpression {

    public SeverityExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
        // Reads the monitor's criticality type, not the alert's. populate's alert.severity uses
        // the alert's criticality id instead, so the two can differ.
        ITypeRecord ct = monitor.getCriticalityType();

        // A monitor without a criticality type returns false, leaving the variable unset.
        if (ct != null) {

            freemarkerRoot.put(freemarkerVar, ct.getDescription(messageSource));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getExpression() {
        return "${severity?if_exists}";
    }
}
