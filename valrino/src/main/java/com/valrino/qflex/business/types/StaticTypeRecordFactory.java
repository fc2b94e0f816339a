/*
 * Loads static type records once from an XML resource and serves them by class. A Digester
 * configured by a rules resource turns the document into a StaticTypeCache. getInstance creates
 * the single factory lazily, and the constructor does the parsing. getTypes reads the cache under
 * a lock on it, and getType scans the list that getTypes returns for a matching id.
 */
package com.valrino.qflex.business.types;

import com.valrino.qflex.util.QflexLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.valrino.api.util.Assertion;
import org.valrino.api.util.CommonsDigesterFactory;
import org.valrino.api.util.PropertiesUtil;
import org.xml.sax.SAXException;

public class StaticTypeRecordFactory {
    /**
     * Class-loader resource path built from the package, e.g.
     * "com/valrino/qflex/business/types/static-types-rules.xml".
     */
    public static final String STATIC_TYPES_RULES =
        StaticTypeRecordFactory.class.getPackage()
            .getName().replace('.', '/') + "/static-types-rules.xml";

    public static final String STATIC_TYPES =
        StaticTypeRecordFactory.class.getPackage()
            .getName().replace('.', '/') + "/static-types.xml";


    private static StaticTypeRecordFactory instance;
    private StaticTypeCache typeCache;


    private StaticTypeRecordFactory(){
        Digester digester = CommonsDigesterFactory.getInstance().getDigester (STATIC_TYPES_RULES, StaticTypeRecordFactory.class.getClassLoader());

        try {
            // The rules resource must make the parsed root object a StaticTypeCache, otherwise
            // this cast throws ClassCastException.
            typeCache = (StaticTypeCache)digester.parse(PropertiesUtil.getInputStream(STATIC_TYPES, StaticTypeRecordFactory.class.getClassLoader()));
        } catch (IOException e) {
            // On IOException or SAXException the error is only logged and typeCache stays null, so
            // a later getTypes call throws NullPointerException at its synchronized block.
            QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
        } catch (SAXException e) {
            QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
        }
    }



    /**
     * Synchronized so that two concurrent first callers cannot both run the parsing constructor.
     */
    public static synchronized StaticTypeRecordFactory getInstance(){

        if (instance == null){
            instance = new StaticTypeRecordFactory();
        }
        return instance;
    }


    /**
     * Looks up by the class's fully qualified name, which matches the keys addType builds from
     * getClass().getName(). It returns a new ArrayList so callers can change the list without
     * touching the cache, though the records in it are shared.
     */
    public List getTypes(Class staticTypeRecordClazz) {

        List list = null;

        synchronized (typeCache) {
            List types = typeCache.getTypes(staticTypeRecordClazz.getName());
            Assertion.asert(types != null && ! types.isEmpty() , "Empty cache for static type :" + staticTypeRecordClazz.getName());
            list = new ArrayList(types);
        }

        return list;
    }



    public StaticTypeRecord getType(String id, Class staticTypeRecordClazz) {
        List types = getTypes(staticTypeRecordClazz);

        Iterator iter = types.iterator();
        for (;iter.hasNext();){
            Object obj = iter.next();
            if (obj instanceof StaticTypeRecord ){
                StaticTypeRecord rec = (StaticTypeRecord)obj;
                // The id is matched as an exact string, and the cached record itself is returned
                // rather than a copy, so changes to it show up in later lookups.
                if(id.equals(rec.getId())){
                    return rec;
                }
            }
        }

        Assertion.asert(false, "Failed to find pk :" + id + " for type :" + staticTypeRecordClazz.getName());

        return null;
    }


}
