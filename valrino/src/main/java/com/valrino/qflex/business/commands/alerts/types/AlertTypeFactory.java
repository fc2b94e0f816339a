/*
 * Singleton that maps an alert type id to an AlertType instance, using class names read from
 * alertTypeClasses.properties with the id as a string key.
 */
package com.valrino.qflex.business.commands.alerts.types;

import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.util.PropertiesLoader;

public class AlertTypeFactory {

    private static AlertTypeFactory instance = new AlertTypeFactory();

    /**
     * Weak keys let an entry drop once no other reference to its Long key remains; the instance is
     * then rebuilt on the next request.
     */
    private Map alertTypeCache = Collections.synchronizedMap(new WeakHashMap());
    private Properties alertTypeProperties = null;

    private AlertTypeFactory() {
        alertTypeProperties = PropertiesLoader.getInstance().getProperty("alertTypeClasses.properties");
    }

    public static AlertTypeFactory getInstance() {
        return instance;
    }

    public AlertType getAlertType(Long id) {
        synchronized (alertTypeCache) {
            if (!alertTypeCache.containsKey(id)) {
                // A missing property gives null, which Class.forName rejects with the
                // NullPointerException caught below; an id that fails is retried and logged again
                // on every call.
                String className  = alertTypeProperties.getProperty(id.toString());

                // On failure nothing is cached and null is returned
                try {
                    alertTypeCache.put(id, Class.forName(className).newInstance());
                } catch (InstantiationException | IllegalAccessException | ClassNotFoundException | NullPointerException e) {
                    QflexLoggerFactory.MONITOR_LOGGER.error("Cannot create alert type " + id + " from class " + className, e);
                }
            }

            return (AlertType) alertTypeCache.get(id);
        }
    }
}
