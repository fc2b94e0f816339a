/*
 * Exposes the name of the monitor's queue manager as a template variable.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.springframework.context.MessageSource;

public class QmanagerNameExpression extends AbstractExpression implements MessageExpression {

    public QmanagerNameExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
        // The monitor must have a queue manager, or the next call throws. eval returns true even
        // when the name is null.
        Qmanager qm = monitor.getQmanager();

        freemarkerRoot.put(freemarkerVar, qm.getQmanager_nm());
        return true;
    }

    @Override
    public String getExpression() {
        // ?if_exists renders an empty string when the name is null or absent.
        return "${qm_nm?if_exists}";
    }
}
