// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.valrino.api.util.PropertiesLoader;

/**
 * Datasources by name. Datasource NAME is configured by the classpath file
 * &lt;name in lower case&gt;-db.properties (QFLEX: qflex-db.properties); a Java system property of
 * the same name overrides any of its keys.
 */
public final class DatasourceMetadataFactory {

    private static final DatasourceMetadataFactory INSTANCE = new DatasourceMetadataFactory();

    private final Map<String, DatasourceMetadata> datasources = new ConcurrentHashMap<>();

    private DatasourceMetadataFactory() {
    }

    public static DatasourceMetadataFactory getInstance() {
        return INSTANCE;
    }

    public DatasourceMetadata getDatasourceMetadataByName(String name) {
        return datasources.computeIfAbsent(name, DatasourceMetadataFactory::load);
    }

    private static DatasourceMetadata load(String name) {
        Properties file = PropertiesLoader.getInstance().getProperty(name.toLowerCase() + "-db.properties");
        Properties settings = new Properties();
        for (String key : file.stringPropertyNames()) {
            settings.setProperty(key, System.getProperty(key, file.getProperty(key)));
        }
        return new DatasourceMetadata(name, settings);
    }
}
