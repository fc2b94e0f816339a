package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.Company;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * Company DAO.
 * 
 *
 *
 */
public class CompanyDAO extends AbstractOrmDao<Company> implements ObjectFactory<CompanyDAO> {

	@Override
	public CompanyDAO getObject() throws BeansException {
		return this;
	}


	@Override
	protected Class<Company> getTableClass() {
		return Company.class;
	}


	/** Returns a list of the companies ordered by company name.
	 * 
	 *  @return List of Companies.
	 *  @throws	CommandException	If an error occurs retrieving the company records.
	 */
	public List<Company> findAllCompanies() throws CommandException {
		// Returns every company, unfiltered. It is sorted by company_nm because desc is false.
		return super.findAll(new String[] { "company_nm" },false);
	}
	
}
