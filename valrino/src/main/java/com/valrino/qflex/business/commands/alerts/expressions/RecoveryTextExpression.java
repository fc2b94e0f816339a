/*
 * Exposes the monitor's recovery text as a template variable. The text is itself rendered as a
 * template by the expression service before it is stored.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.service.expression.ExpressionService;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.MessageSource;

public class RecoveryTextExpression extends AbstractExpression implements MessageExpression {
    public static final String RECOVERY_TEXT_EXPR = "$recovery_text";

    /**
     * Obtained once, when this expression is constructed.
     */
    private ExpressionService expressionService = DaoFactory.getExpressionService();

    public RecoveryTextExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
        String recoveryText = monitor.getRecovery_text();

        // Blank or null recovery text returns false and leaves the variable unset.
        if (StringUtils.isNotBlank(recoveryText)) {
            // Remove references to this variable before the text itself is evaluated.
            recoveryText = StringUtils.replace(recoveryText, freemarkerVar, "");

            // Rendered with the same monitor and alert but no shared data.
            freemarkerRoot.put(freemarkerVar, expressionService.getText(monitor, recoveryText, null, alert) );
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getExpression() {
        return "${recovery_text?if_exists}";
    }
}
