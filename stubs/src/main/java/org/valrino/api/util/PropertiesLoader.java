// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads classpath .properties files once and keeps them.
 */
public final class PropertiesLoader {

    private static final PropertiesLoader INSTANCE = new PropertiesLoader();

    private final Map<String, Properties> cache = new ConcurrentHashMap<>();

    private PropertiesLoader() {
    }

    public static PropertiesLoader getInstance() {
        return INSTANCE;
    }

    public Properties getProperty(String resource) {
        return cache.computeIfAbsent(resource, PropertiesLoader::load);
    }

    private static Properties load(String resource) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null || loader.getResource(resource) == null) {
            loader = PropertiesLoader.class.getClassLoader();
        }
        Properties properties = new Properties();
        try (InputStream in = PropertiesUtil.getInputStream(resource, loader)) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e.getMessage(), e);
        }
        return properties;
    }
}
