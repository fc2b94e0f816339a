/*
 * Saves a company after parsing its license again from its current serial number and copying the
 * license's company name onto it. The caller passes in the edition the company had before. When
 * that edition was express and the company's edition is now enterprise, all four stat drop
 * durations are set through StatDropDurationDelegate.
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

public class UpdateCompanyCommand extends QflexCommand {

	private CompanyDAO companyDao;
	private Company company;
	private QflexEditionTypeEnum previousEdition;
	
	public UpdateCompanyCommand(Company company, QflexEditionTypeEnum previousEdition) {
		this.companyDao = DaoFactory.getCompanyDao();
		this.company = company;
		this.previousEdition = previousEdition;
	}
	
	@Override
	public void execute() throws CommandException {
		try {
			company.deduceLicense();
		} catch (ParseException pe) {
			// Throwing here comes before the update, so nothing is saved for an unparseable serial
			// number.
			throw new CommandException("invalid license");
		}
		company.setCompany_nm(company.getLicense().getCompanyName());
		companyDao.update(company, (QflexUser) getUser());
		
		// The upgrade step runs after the company update, so if the delegate throws, the company
		// stays saved while the durations stay unchanged.
		if (QflexEditionTypeEnum.EXPRESS_EDITION == previousEdition
				&& QflexEditionTypeEnum.ENTERPRISE_EDITION == company.getEdition()) {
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
