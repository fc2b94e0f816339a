/*
 * Binds GenericChangeableObject to Channel; both constructors forward their arguments unchanged,
 * so the change list is stored as the very list passed in.
 */
package com.valrino.cflex.types;

import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.ConfigObjectChange;
import com.valrino.qflex.data.Qmanager;

import java.util.List;

public class ChannelChangeableObject extends GenericChangeableObject<Channel> {

	public ChannelChangeableObject(Qmanager qmanager, Channel object) {
		super(qmanager, object);
	}
	
	public ChannelChangeableObject(Qmanager qmanager, Channel object, ConfigObjectChange latestConfigObjectChange, List unsyncConfigObjectChanges) {
		super(qmanager, object, latestConfigObjectChange, unsyncConfigObjectChanges);
	}

}
