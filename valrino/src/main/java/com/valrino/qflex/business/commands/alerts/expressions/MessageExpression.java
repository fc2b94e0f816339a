/*
 * Contract for one template variable: eval stores its value under freemarkerVar and reports
 * whether it did, and getExpression gives the placeholder.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

public interface MessageExpression {

    boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert);

    String getExpression();
}
