/*
 * Carries a principal id into ViewPrincipalCommand and the loaded Principal back out; both fields
 * stay null until set.
 */
package com.valrino.qflex.business.commands.principals;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.Principal;

public class ViewPrincipalTO extends AbstractTransferObject {
	private Long principal_id;
	private Principal principal;
	
	public Long getPrincipal_id() {
		return principal_id;
	}
	
	public Principal getPrincipal() {
		return principal;
	}
	
	public void setPrincipal_id(Long principal_id) {
		this.principal_id = principal_id;
	}
	
	public void setPrincipal(Principal principal) {
		this.principal = principal;
	}
}
