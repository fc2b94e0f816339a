// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class PropertiesUtil {

    private PropertiesUtil() {
    }

    /**
     * Opens a classpath resource of the given class loader.
     */
    public static InputStream getInputStream(String resource, ClassLoader classLoader) throws IOException {
        InputStream in = classLoader.getResourceAsStream(resource);
        if (in == null) {
            throw new FileNotFoundException("Classpath resource not found: " + resource);
        }
        return in;
    }
}
