/*
 * Base for transfer objects, carrying a company id through one getter and setter.
 */
package com.valrino.qflex.business.delegates;

public abstract class AbstractTransferObject {

	private Long company_id;

	public Long getCompany_id() {
		return company_id;
	}

	public void setCompany_id(Long company_id) {
		this.company_id = company_id;
	}

}
