// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util;

import java.net.URL;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;

/**
 * Builds commons-digester instances from xmlrules files on the classpath.
 */
public final class CommonsDigesterFactory {

    private static final CommonsDigesterFactory INSTANCE = new CommonsDigesterFactory();

    private CommonsDigesterFactory() {
    }

    public static CommonsDigesterFactory getInstance() {
        return INSTANCE;
    }

    public Digester getDigester(String rulesResource, ClassLoader classLoader) {
        URL rules = classLoader.getResource(rulesResource);
        if (rules == null) {
            throw new IllegalArgumentException("Digester rules not found: " + rulesResource);
        }
        Digester digester = DigesterLoader.createDigester(rules);
        digester.setClassLoader(classLoader);
        return digester;
    }
}
