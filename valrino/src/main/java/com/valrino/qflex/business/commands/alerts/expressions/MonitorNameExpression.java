/*
 * Exposes the monitor's name as a template variable. eval returns true in every case, storing the
 * name even when it is null.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

public class MonitorNameExpression extends AbstractExpression implements MessageExpression {

    public MonitorNameExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
        freemarkerRoot.put(freemarkerVar, monitor.getMonitor_nm());

        return true;
    }

    @Override
    public String getExpression() {
        // ?if_exists makes FreeMarker render nothing when the variable is missing.
        return "${monitor_nm?if_exists}";
    }
}
