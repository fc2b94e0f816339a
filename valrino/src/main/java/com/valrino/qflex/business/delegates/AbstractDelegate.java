/*
 * Holds the user that subclasses attach to each command before running it.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;

public class AbstractDelegate {

	protected QflexUser user;

	public AbstractDelegate(QflexUser user) {
		this.user = user;
	}


}
