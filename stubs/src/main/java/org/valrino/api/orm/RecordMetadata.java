// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mapping of a record class to its table, built by reflection: the table is the class's
 * TABLE_NAME constant, the columns are its private non-static Long/Integer/int/Byte/String fields
 * with an all-lowercase name (in declaration order), the primary key is read from the database.
 */
public class RecordMetadata {

    private final DatasourceMetadata datasourceMetadata;
    private final Class<?> recordClass;
    private final String name;
    private final Map<String, FieldMetadata> fields = new LinkedHashMap<>();
    private volatile FieldMetadata primaryKey;

    RecordMetadata(DatasourceMetadata datasourceMetadata, Class<?> recordClass) {
        this.datasourceMetadata = datasourceMetadata;
        this.recordClass = recordClass;
        try {
            Field table = recordClass.getDeclaredField("TABLE_NAME");
            table.setAccessible(true);
            this.name = (String) table.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a record class (no TABLE_NAME): " + recordClass.getName(), e);
        }
        for (Field field : recordClass.getDeclaredFields()) {
            int mod = field.getModifiers();
            Class<?> type = field.getType();
            if (Modifier.isPrivate(mod) && !Modifier.isStatic(mod)
                    && (type == Long.class || type == Integer.class || type == int.class || type == Byte.class || type == String.class)
                    && field.getName().equals(field.getName().toLowerCase())) {
                fields.put(field.getName(), new FieldMetadata(field));
            }
        }
    }

    public DatasourceMetadata getDatasourceMetadata() {
        return datasourceMetadata;
    }

    /**
     * The table name.
     */
    public String getName() {
        return name;
    }

    public Collection<FieldMetadata> getFieldMetadata() {
        return Collections.unmodifiableCollection(fields.values());
    }

    public FieldMetadata getFieldMetadataByName(String fieldName) {
        return fields.get(fieldName);
    }

    public Object getNewRecord() {
        try {
            return recordClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create a " + recordClass.getName(), e);
        }
    }

    /**
     * The primary-key field, read once from the database's metadata for the table.
     */
    public FieldMetadata getPrimaryKey() {
        if (primaryKey == null) {
            List<String> columns = new ArrayList<>();
            try (Connection connection = datasourceMetadata.getConnection();
                 ResultSet rs = connection.getMetaData().getPrimaryKeys(connection.getCatalog(), null, name)) {
                while (rs.next()) {
                    columns.add(rs.getString("COLUMN_NAME").toLowerCase());
                }
            } catch (SQLException e) {
                throw new IllegalStateException("Cannot read the primary key of " + name + ": " + e.getMessage(), e);
            }
            if (columns.size() != 1 || !fields.containsKey(columns.get(0))) {
                throw new IllegalStateException("Table " + name + " needs a one-column primary key mapped by "
                        + recordClass.getName() + ", found " + columns);
            }
            primaryKey = fields.get(columns.get(0));
        }
        return primaryKey;
    }
}
