/*
 * Collects ChangeableAttribute instances in a set and keeps nativeMap, an index from native
 * attribute id to the same instance, alongside it. Each constructor builds attributes through
 * ChangeableAttributeFactory and routes them through addAttribute, which keeps one entry per
 * native id. The sources are stored ConfigAttributes, an IBMMqObject's attribute map matched
 * against config types, or a PCF message, which also supplies the event user id. removeAll removes
 * the given elements and also strips attributes that report filterForChange.
 */
package com.valrino.cflex.types;

import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.pcf.PCFException;
import com.ibm.mq.headers.pcf.PCFMessage;
import com.ibm.mq.headers.pcf.PCFParameter;
import com.valrino.qflex.data.ConfigAttribute;
import com.valrino.qflex.data.ConfigAttributeType;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valrino.api.mq.ibm.IBMMqObject;
import org.valrino.api.mq.ibm.enums.AbstractMqAttributeEnum;

public class ChangeableAttributeHashSet extends HashSet<ChangeableAttribute> {

	/**
	 * addAttribute and removeAll update this map together with the set, so it holds the same
	 * instances keyed by getNativeId.
	 */
	protected Map<Integer, ChangeableAttribute> nativeMap;
	protected String userId;
	
	public ChangeableAttributeHashSet() {
		nativeMap = new HashMap<Integer, ChangeableAttribute>();
	}
	
	public ChangeableAttributeHashSet(final Collection<ConfigAttribute> attributes) {
		super(attributes.size());
		this.nativeMap = new HashMap<Integer, ChangeableAttribute>();
		int seq = 0;
		for (ConfigAttribute ca : attributes) {
			this.addAttribute(ChangeableAttributeFactory.createAttribute(ca, seq++));
		}
	}

    /**
     * The sequence counts every map key, including null keys and keys with no matching type, so
     * skipped entries leave gaps; for example keys matched, unmatched, matched get sequences 0 and
     * 2.
     */
    public ChangeableAttributeHashSet(final IBMMqObject mqObject, List configAttributeTypes) {
        super(mqObject.getAttributes().size());
        nativeMap = new HashMap<Integer, ChangeableAttribute>();

        Map attributes = mqObject.getAttributes();
        Map mqMap = createMqMap(configAttributeTypes);
        int seq = 0;
        for (Iterator iter = attributes.keySet().iterator(); iter.hasNext(); ) {
            AbstractMqAttributeEnum key = (AbstractMqAttributeEnum) iter.next();
            if ( key != null ) {
                ConfigAttributeType cat = (ConfigAttributeType) mqMap.get(key.getValue());
                if ( cat != null )
                    this.addAttribute(ChangeableAttributeFactory.createAttribute(attributes.get(key), cat, seq));
            }
            seq++;
        }
    }

    public ChangeableAttributeHashSet(final PCFMessage message, List<ConfigAttributeType> configAttributeTypes) {
		super(message.getParameterCount());
		this.nativeMap = new HashMap<Integer, ChangeableAttribute>();
		try {
			userId = message.getStringParameterValue(MQConstants.MQCACF_EVENT_USER_ID);
		} catch (PCFException e) {
			// userId stays unset when the parameter cannot be read
		}
		// Here the sequence advances only when the message has the parameter, so the numbers
		// follow configAttributeTypes order with no gaps.
		int seq = 0;
		for (ConfigAttributeType cat : configAttributeTypes) {
			PCFParameter param = message.getParameter(cat.getMq_attribute_id());
			if (param != null) {
				this.addAttribute(ChangeableAttributeFactory.createAttribute(param.getValue(), cat, seq++));
			}
		}
	}

	/**
	 * A repeated native id keeps the first instance, with its sequence, and only copies the new
	 * value into it; for example values A then B for id 5 leave one attribute holding B.
	 */
	protected void addAttribute(final ChangeableAttribute attr) {
		Integer key = attr.getNativeId();
		if (nativeMap.containsKey(key)) {
			ChangeableAttribute existingAttr = nativeMap.get(key);
			existingAttr.setValue(attr.getValue());
		} else {
			nativeMap.put(key, attr);
			this.add(attr);
		}
	}
	
	public ChangeableAttribute getAttribute(final Integer nativeId) {
		return nativeMap.get(nativeId);
	}

    /**
     * Indexes the types by MQ attribute id; when two types share an id, the later one in the list
     * wins.
     */
    private Map<Integer, ConfigAttributeType> createMqMap(List<ConfigAttributeType> configAttributeTypes) {
        Map<Integer, ConfigAttributeType> map = new HashMap<Integer, ConfigAttributeType>(configAttributeTypes.size());
        for ( ConfigAttributeType cat : configAttributeTypes ) {
            map.put(cat.getMq_attribute_id(), cat);
        }
        return map;
    }

    /**
	 * Override removeAll so that we can filter out hidden (e.g. immutable) fields.
	 * @param c
	 */
	@Override
	public boolean removeAll(Collection c) {
		// An empty argument returns false at once and skips the filterForChange pass below.
		if ( !c.isEmpty() ) {
			boolean changed = false;
			for (Iterator i = c.iterator(); i.hasNext();) {
				Object o = i.next();
				if (remove(o)) {
					// Drops the same instance from the index so lookups by native id no longer
					// find it.
					nativeMap.values().remove(o);
					changed = true;
				}
			}
			
			// now perform our custom filtering for change
			for (Iterator iter = iterator(); iter.hasNext(); ) {
				ChangeableAttribute mca = (ChangeableAttribute) iter.next();
				if (mca.filterForChange()) {
					// Removing through the iterator avoids a ConcurrentModificationException; the
					// return value ignores these removals and reflects only the first loop.
					iter.remove();
					nativeMap.values().remove(mca);
				}
			}
			
			return changed;
		} else
			return false;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	
}
