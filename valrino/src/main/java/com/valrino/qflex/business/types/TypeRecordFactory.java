/*
 * Loads type records for each class through the TypesDAO on first request and caches them in a
 * weakly keyed map. It then serves copies of the lists and of single records. getType builds on
 * getTypes, which holds the map's lock across lookup, load and store.
 */
package com.valrino.qflex.business.types;

import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.TypesDAO;
import com.valrino.qflex.data.ITypeRecord;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.valrino.api.command.CommandException;
import org.valrino.api.util.Assertion;

/**
 * Class providing multi-threaded access to Qflex types. Object Caching is
 * applied
 *
 */
public class TypeRecordFactory {

    private static TypeRecordFactory instance = null;

    /**
     * The keys are record classes, and a WeakHashMap entry can disappear once its Class is no
     * longer strongly reachable; the next getTypes call then reloads it.
     */
    private Map typesCache = Collections.synchronizedMap (new WeakHashMap ());

    private TypesDAO typesDao;

    private TypeRecordFactory() {
        typesDao = DaoFactory.getTypesDao();
    }


    public static synchronized TypeRecordFactory getInstance() {
        if (instance == null) {
            instance = new TypeRecordFactory();
        }

        return instance;
    }


    public List getTypes(Class table)
        throws CommandException {

        List list = null;

        // Locking the synchronized map's own monitor makes the get, load and put a single step, so
        // two threads do not both query the DAO for the same class.
        synchronized (typesCache) {

           List types = (List) typesCache.get(table);

            // An empty cached list is treated like a missing one and is reloaded.
            if (types == null || types.isEmpty()) {
                try {
                    types = typesDao.findAllTypes(table);
                    typesCache.put(table, types);
                } catch (CommandException e) {
                    QflexLoggerFactory.ORM_LOGGER.error("Failed to load all types for table " + table, e);
                }
            }
            Assertion.asert (types != null &&  ! types.isEmpty(), "Empty cache for type :" + table);
            list = new ArrayList(types);

        }

        return list;
    }



    public <T> T getType(Long primaryKey, Class table)
        throws CommandException {

        List types = getTypes(table);

        Iterator iter = types.iterator();
        for (;iter.hasNext();){
            Object obj = iter.next();
            if (obj instanceof ITypeRecord){
                ITypeRecord rec = (ITypeRecord)obj;
                // The Long key is turned into text for the comparison, e.g. 3L becomes "3". A
                // match returns the record's getCopy rather than the cached instance.
                if(rec.getId().equals(String.valueOf(primaryKey))){
                    return (T) rec.getCopy();
                }
            }
        }

        Assertion.asert(false, "Failed to find pk :" + primaryKey + " for type :" + table);

        return null;
    }
}
