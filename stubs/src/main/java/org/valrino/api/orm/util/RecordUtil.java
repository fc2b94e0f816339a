// Replacement of the in-house library org.valrino.api, written from its callers.
package org.valrino.api.orm.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.valrino.api.orm.FieldMetadata;
import org.valrino.api.orm.RecordMetadata;

public final class RecordUtil {

    private RecordUtil() {
    }

    /**
     * Records keyed by the value of one of their fields, in list order.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> createRecordMap(RecordMetadata recordMetadata, List<V> records, String keyField) {
        FieldMetadata key = recordMetadata.getFieldMetadataByName(keyField);
        Map<K, V> map = new LinkedHashMap<>();
        for (V record : records) {
            map.put((K) key.getProperty(record), record);
        }
        return map;
    }
}
