/*
 * Describes a holder that pairs a wrapped object of type T with its queue manager, its latest
 * ConfigObjectChange and a list of ConfigObjectChanges, each readable and replaceable through a
 * getter and a setter.
 */
package com.valrino.cflex.types;

import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;

import java.util.List;

public interface ChangeableObject<T>{

	public abstract ConfigObjectChange getLatestConfigObjectChange();

	public abstract void setLatestConfigObjectChange(ConfigObjectChange latestConfigObjectChange);

	public abstract List<ConfigObjectChange> getConfigObjectChanges();

	public abstract void setConfigObjectChanges(List<ConfigObjectChange> configObjectChanges);

	public abstract Qmanager getQmanager();

	public abstract void setQmanager(Qmanager qmanager);

	public abstract T getObject();

	public abstract void setObject(T object);

}
