package com.valrino.qflex.business.commands.principals;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Principal;

import java.util.Collections;
import java.util.List;

/**
 * company_id is the input; principals starts as an immutable empty list until
 * ViewPrincipalsCommand sets the company's principals.
 */
public class ViewPrincipalsTO extends AbstractTransferObject {
	private List<Principal> principals = Collections.emptyList();

	public List<Principal> getPrincipals() {
		return principals;
	}

	public void setPrincipals(List<Principal> principals) {
		this.principals = principals;
	}
}
