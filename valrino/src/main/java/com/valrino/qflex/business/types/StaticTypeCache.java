/*
 * Groups static type records into lists keyed by each record's runtime class name: addType fills
 * the lists and getTypes reads them back.
 */
package com.valrino.qflex.business.types;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StaticTypeCache {

    private Map typeMap = new HashMap(2);



    public void addType(StaticTypeRecord staticType){

        String key = staticType.getClass().getName();
        List types = getTypes(key);
        if (types == null) {
            types = new LinkedList();
            typeMap.put(key, types);
        }

        types.add(staticType);
    }


    public List getTypes(String key) {
        // Returns the stored list itself rather than a copy, or null for a class name that was
        // never added.
        return (List)typeMap.get(key);
    }
}
