// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.mariadb.jdbc.MariaDbPoolDataSource;

/**
 * A named database: its settings (jdbc.url, jdbc.username, jdbc.password, query.&lt;name&gt;),
 * a connection pool opened on first use, and the record mappings built on first use per class.
 */
public class DatasourceMetadata {

    private static final int MAX_POOL_SIZE = 20;

    private final String name;
    private final Properties properties;
    private final Map<Class<?>, RecordMetadata> records = new ConcurrentHashMap<>();
    private MariaDbPoolDataSource dataSource;

    DatasourceMetadata(String name, Properties properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public RecordMetadata getRecordMetadataByClass(Class type) {
        return records.computeIfAbsent(type, c -> new RecordMetadata(this, c));
    }

    /**
     * SQL of a named query (setting query.&lt;name&gt;).
     */
    public String getQueryByName(String queryName) {
        String sql = properties.getProperty("query." + queryName);
        if (sql == null) {
            throw new IllegalArgumentException("No query " + queryName + " in datasource " + name);
        }
        return sql;
    }

    /**
     * A pooled connection; closing it gives it back to the pool.
     */
    public Connection getConnection() throws SQLException {
        synchronized (this) {
            if (dataSource == null) {
                String url = properties.getProperty("jdbc.url");
                if (!url.contains("maxPoolSize=")) {
                    url += (url.contains("?") ? "&" : "?") + "maxPoolSize=" + MAX_POOL_SIZE;
                }
                MariaDbPoolDataSource pool = new MariaDbPoolDataSource();
                pool.setUser(properties.getProperty("jdbc.username"));
                pool.setPassword(properties.getProperty("jdbc.password"));
                pool.setUrl(url);
                dataSource = pool;
            }
        }
        return dataSource.getConnection();
    }
}
