/*
 * Lazily builds and caches one MessageExpression per expression name. It looks up the implementing
 * class in messageExpressionClasses.properties and creates it by reflection through its
 * MessageSource constructor.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.util.QflexLoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.valrino.api.util.PropertiesLoader;
import org.springframework.context.MessageSource;

public class MessageExpressionFactory {
    private static MessageExpressionFactory instance = new MessageExpressionFactory();

    private Properties messageTextProperties = PropertiesLoader.getInstance().getProperty("messageExpressionClasses.properties");

    private Map<String, MessageExpression> messageTextCache = new ConcurrentHashMap<String, MessageExpression>();

    private MessageExpressionFactory() {

    }

    public static MessageExpressionFactory getInstance() {
        return instance;
    }

    public MessageExpression getMessageExpression(MessageSource messageSource, String expression) {
        // Lower-casing makes "QM_NM" and "qm_nm" share one cache entry and one property lookup, so
        // property keys must be lower case to match. A null expression throws here.
        expression = expression.toLowerCase();

        if (!messageTextCache.containsKey(expression) ) {
            String className = messageTextProperties.getProperty(expression);

            try {
                MessageExpression messageExpression = (MessageExpression) Class.forName(className).getConstructor(MessageSource.class)
                        .newInstance(messageSource);

                messageTextCache.put(expression, messageExpression);
            } catch (IllegalAccessException | ClassNotFoundException | NoSuchMethodException
                    | InvocationTargetException | InstantiationException | NullPointerException e) {

                // An unknown name gives a null class name, so Class.forName fails and control
                // lands here. Nothing is cached, the call returns null, and the next call tries
                // again.
                QflexLoggerFactory.MONITOR_LOGGER.error("Exception", e);
            }
        }

        return messageTextCache.get(expression);
    }

    /**
     * Lists every configured name from the properties, whether or not it has been built yet.
     */
    public Set<Object> getMessageExpressions() {
        return messageTextProperties.keySet();
    }
}
