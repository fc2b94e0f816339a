package com.valrino.qflex.util;

import org.valrino.api.orm.DatasourceMetadata;
import org.valrino.api.orm.DatasourceMetadataFactory;
import org.valrino.api.orm.RecordMetadata;

public final class DormUtil {

	
    /**
     * Utility function to get a reference to the RecordMetadata for a given Dorm class
     */
    public static RecordMetadata getRecordMetadata(Class type) {
        // Resolved through the default datasource on every call. Nothing is cached here.
        return getDefaultDatasourceMetadata().getRecordMetadataByClass(type);
    }
    
    /**
     * Returns a reference to the DataSourceMetadata named "QFLEX".
     */
    public static DatasourceMetadata getDefaultDatasourceMetadata() {
    	// Looks up the datasource by the fixed name "QFLEX" each time.
    	return DatasourceMetadataFactory.getInstance().getDatasourceMetadataByName("QFLEX");
    }

	
}
