/*
 * Checks a submitted serial number for a company. When the number is non-empty and differs from
 * the stored one, ignoring case, it is set on the loaded company and parsed into a license. A
 * parse failure adds an error under the serial_no key instead of throwing.
 */
package com.valrino.qflex.business.commands.companies;

import com.valrino.qflex.business.commands.AbstractValidationCommand;
import com.valrino.qflex.business.commands.companies.transferobjects.CompanyValidationTO;
import com.valrino.qflex.business.daos.CompanyDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Company;

import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionMessage;
import org.valrino.api.command.CommandException;

public class CompanyValidationCommand extends AbstractValidationCommand {

	private CompanyDAO companyDao;
	private CompanyValidationTO to;
	
	public CompanyValidationCommand(CompanyValidationTO to) {
		this.companyDao = DaoFactory.getCompanyDao();
		this.to = to;
	}
	
	public void execute() throws CommandException {
		Company company = companyDao.findByPK(to.getCompany_id());
		String oldSerialNo = company.getSerial_no();
				
		// An empty serial number, or one equal to the stored one ignoring case, skips parsing
		// entirely and adds no message.
		if (StringUtils.isNotEmpty(to.getSerialNumber()) && !oldSerialNo.equalsIgnoreCase(to.getSerialNumber())) {
			try {
				// Only the loaded company object is changed; no DAO update follows, so the serial
				// number is checked here and not saved.
				company.setSerial_no(to.getSerialNumber());
				company.deduceLicense();
			} catch (ParseException e) {
				ActionMessage error = new ActionMessage("companyForm.errors.invalid.serial_no", to.getSerialNumber());
				// The message takes the submitted serial number as its argument, so the error text
				// can show the rejected value.
				actionMessages.add("serial_no", error);
			}
		}
	}

}
