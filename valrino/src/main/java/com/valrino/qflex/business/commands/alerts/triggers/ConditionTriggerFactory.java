/*
 * Maps trigger ids to class names read from conditionTriggerClasses.properties. It builds each
 * trigger by reflection and caches it, so callers share one instance per id.
 */
package com.valrino.qflex.business.commands.alerts.triggers;

import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import com.valrino.qflex.util.QflexLoggerFactory;

import org.valrino.api.util.PropertiesLoader;

public class ConditionTriggerFactory {
	private static ConditionTriggerFactory instance = new ConditionTriggerFactory();
	/**
	 * The keys are held weakly, so an entry can vanish once no caller holds that Long key, and a
	 * later call rebuilds it.
	 */
	private Map triggerCache = Collections.synchronizedMap(new WeakHashMap());
	private Properties triggerProperties;
	
	private ConditionTriggerFactory() {
		PropertiesLoader loader = PropertiesLoader.getInstance();
		triggerProperties = loader.getProperty("conditionTriggerClasses.properties");
	}
	
	public static ConditionTriggerFactory getInstance() {
		return instance;
	}
	
	public ConditionTrigger getTrigger(Long id) {
		// The lookup and creation share one lock, so concurrent calls for an id never build two
		// instances.
		synchronized(triggerCache) {
			if (!triggerCache.containsKey(id)) {
				// An id that is not in the properties gives a null class name. Class.forName then
				// throws a NullPointerException, which the catch below handles.
				String className = triggerProperties.getProperty(id.toString());
				try {
					triggerCache.put(id, Class.forName(className).newInstance());
				} catch (InstantiationException | IllegalAccessException | ClassNotFoundException | NullPointerException e) {
					QflexLoggerFactory.MONITOR_LOGGER.error("Cannot create condition trigger " + id + " from class " + className, e);
				}
			}
			// After a failed creation nothing is cached, so this returns null, and the next call
			// tries and logs again.
			return (ConditionTrigger) triggerCache.get(id);
		}
	}
}
