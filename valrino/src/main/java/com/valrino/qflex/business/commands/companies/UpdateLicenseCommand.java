/*
 * Replaces a company's serial number, parses it into a license and saves the company. The edition
 * read before the change is compared with the one after it, and a move from express to enterprise
 * sets all four stat drop durations. Unlike UpdateCompanyCommand, this command loads the company
 * itself by id and does not touch the company name.
 */
package com.valrino.qflex.business.commands.companies;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.CompanyDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.StatDropDurationDelegate;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.enums.QflexEditionTypeEnum;

import java.text.ParseException;

import org.valrino.api.command.CommandException;

public class UpdateLicenseCommand extends QflexCommand {
	private CompanyDAO companyDao;
	private long companyId;
	private String license;
	private Company company;

	
	public UpdateLicenseCommand(long companyId, String license) {
		this.companyDao = DaoFactory.getCompanyDao();
		this.companyId = companyId;
		this.license = license;
	}
	
	@Override
	public void execute() throws CommandException {
		Company c = companyDao.findByPK(Long.valueOf(companyId));
		// The edition is read before setSerial_no and deduceLicense run, so it holds the edition
		// the company had before this command.
		QflexEditionTypeEnum previousVersion = c.getEdition();
		c.setSerial_no(license);
		
		try {
			c.deduceLicense();
		} catch (ParseException pe) {
			// The update has not yet run, so an unparseable license leaves the stored company
			// unchanged.
			throw new CommandException("invalid license");
		}
		companyDao.update(c, (QflexUser) getUser());
		// The field is set before the upgrade step, so the delegate call, which reads the field,
		// gets the updated company. getCompany also returns it even if the delegate throws
		// afterwards.
		this.company = c;
		
		if (QflexEditionTypeEnum.EXPRESS_EDITION == previousVersion 
				&& QflexEditionTypeEnum.ENTERPRISE_EDITION == c.getEdition()) {
			// on upgrade to the enterprise edition, set all stat drop durations to 90
			int newCleanupInterval = 90;
			try {
				new StatDropDurationDelegate((QflexUser) getUser()).updateStatDropDuration(company, newCleanupInterval, newCleanupInterval, newCleanupInterval, newCleanupInterval);
			} catch (QflexApplicationException qae) {
				throw new CommandException(qae);
			}
		}
	}

	public Company getCompany() {
		return company;
	}
	
}
