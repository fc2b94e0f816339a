/*
 * Turns a monitor message template into final text. getText first fills a FreeMarker data model
 * from the monitor, shared data and alert through the injected populator. It then swaps each known
 * expression key found in the text for that key's FreeMarker expression, and renders the result
 * against the model. Both setters must run before getText. getObject returns this same instance,
 * so Spring can expose it as an ObjectFactory.
 */
package com.valrino.qflex.service.expression;

import com.valrino.qflex.business.commands.alerts.expressions.FreemarkerExpressionPopulator;
import com.valrino.qflex.business.commands.alerts.expressions.MessageExpression;
import com.valrino.qflex.business.commands.alerts.expressions.MessageExpressionFactory;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.freemarker.FreemarkerUtil;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.context.MessageSource;

public class ExpressionService implements ObjectFactory<ExpressionService> {
    private MessageSource messageSource;
    private FreemarkerExpressionPopulator expressionPopulator;

    public ExpressionService() {
    }

    @Override
    public ExpressionService getObject() throws BeansException {
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public String getText(Monitor monitor, String messageText, Map<String, Object> sharedData, Alert alert) {
        Map<String, Object> freemarkerRoot = new HashMap<String, Object>();
        // The model is filled first because each eval below receives this same map, and the final
        // transform renders against it.
        expressionPopulator.populate(monitor, freemarkerRoot, sharedData, alert);
        
        MessageExpressionFactory factory = MessageExpressionFactory.getInstance();
        Set expressionNames = factory.getMessageExpressions();
        Iterator i = expressionNames.iterator();
        while (i.hasNext()) {
            String exprKey = (String)i.next();
            if (messageText.contains(exprKey)) {
                // The variable name drops the key's first character, so a key such as "#x" becomes
                // "x".
                String freemarkerVariable = exprKey.substring(1);
                
                MessageExpression expr = factory.getMessageExpression(messageSource, exprKey);
                if (expr != null) {
                    String freemarkerExpression = expr.getExpression();
                    if (!expr.eval(monitor, freemarkerVariable, sharedData, freemarkerRoot, alert)) {
                        // A false eval blanks the key out of the text instead of inserting its
                        // expression.
                        freemarkerExpression = "";
                    }
    
                    // StringUtils.replace swaps every occurrence, so a key repeated in the text is
                    // handled in one pass.
                    messageText = StringUtils.replace(messageText, exprKey, freemarkerExpression);
                } else {
                    // A key with no expression object is logged and left in the text unchanged.
                    QflexLoggerFactory.MONITOR_LOGGER.warn("Failed to process expression {}", exprKey);                
                }
            }
        }

        return FreemarkerUtil.transformExpression(freemarkerRoot, messageText);
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
    
    public void setExpressionPopulator(FreemarkerExpressionPopulator expressionPopulator) {
        this.expressionPopulator = expressionPopulator;
    }
}
