/*
 * Holds the per-session login state: the company, its principal and a password expiration
 * interval. It derives the role and the current user from these, and every role check goes through
 * getRole. Setting a company also evaluates that company's license.
 */
package com.valrino.qflex.util;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Principal;
import com.valrino.qflex.data.enums.RoleTypeEnum;

import java.io.Serializable;
import java.text.ParseException;

public class QflexApplicationState implements Serializable {

	private Principal principal;
	private Company company;
	
	private Long passwordExpirationInterval;
	
	public QflexApplicationState(){	}
	
	public QflexApplicationState(Company company, Principal principal){
		setCompany(company);
		setPrincipal(principal);
	}
	
	public Long getPasswordExpirationInterval() {
        return passwordExpirationInterval;
    }
    public void setPasswordExpirationInterval(Long passwordExpirationInterval) {
        this.passwordExpirationInterval = passwordExpirationInterval;
    }


	public RoleTypeEnum getRole(){
		// A role is reported only when both company and principal are set; otherwise it is
		// NOBODY_ROLE, so isUser and isAdmin are false.
		if(principal != null && company != null){
			return principal.getRoleType();
		}
		return RoleTypeEnum.NOBODY_ROLE;
	}
	
	
	public boolean isLogedin(){
		// Unlike getRole, either the company or the principal alone counts as logged in.
		return company != null || principal != null;
	}
	
	
	public boolean isUser(){
		return RoleTypeEnum.USER_ROLE.equals(getRole());
	}
	
	
	public boolean isAdmin(){
		return RoleTypeEnum.ADMIN_ROLE.equals(getRole());
	}


	public Company getCompany() {
		return company;
	}
	public void setCompany(Company company) {
		// A null company is ignored and the current one is kept. A license that fails to parse is
		// logged and forced to expire instead of failing the call.
		if(company != null){
			this.company = company;
			try {
				this.company.deduceLicense();
			}catch (ParseException e) {
				QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
				this.company.forceExpireLicense();
			}
		}
	}


	public Principal getPrincipal() {
		return principal;
	}
	public void setPrincipal(Principal companyPrincipal) {
		this.principal = companyPrincipal;
	}
	
	
	/**
	 * Returns the current user, or the anonymous user when no principal is set.
	 */
	public QflexUser getQflexUser(){
		return principal != null ? new QflexUser(principal.getPrincipal_nm()) : QflexUser.QFLEX_ANON_USER;
	}
}
