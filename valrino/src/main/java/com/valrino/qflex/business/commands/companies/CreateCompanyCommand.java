/*
 * Creates a company from a serial number. The license parsed from that number supplies the company
 * name, and the company is given a fixed id of 1 and an email address derived from that name
 * before it is inserted. An admin principal is then inserted for the new company. Any exception
 * from these steps is rethrown as a CommandException, and getCompany and getPrincipal return
 * results only after a successful execute.
 */
package com.valrino.qflex.business.commands.companies;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.daos.CompanyDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.PrincipalDAO;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Principal;
import com.valrino.qflex.data.enums.RoleTypeEnum;
import com.valrino.qflex.types.license.LicenseV2;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.valrino.api.command.CommandException;
import org.valrino.api.util.MessageDigesterFactory;

public class CreateCompanyCommand extends QflexCommand {

	private CompanyDAO companyDao;
	private PrincipalDAO principalDao;
	public static final String DOTCOM = ".com";
	public static final String ADMINISTRATOR = "Administrator";
	public static final String ADMIN_CREDENTIALS = "admin";
	
	private String serialNumber;
	
	private Company company;
	private Principal principal;
	
	public CreateCompanyCommand(String serialNumber) {
		this.companyDao = DaoFactory.getCompanyDao();
		this.principalDao = DaoFactory.getPrincipalDao();
		this.serialNumber = serialNumber;
	}
	
	public void execute() throws CommandException {
		try {
			Company c = new Company();
			// The serial number is trimmed before parsing. A null serial number throws here, and
			// the catch below turns that into a CommandException.
			c.setSerial_no(serialNumber.trim());
			c.deduceLicense();
			LicenseV2 license = c.getLicense();
			// The id is always 1, no matter what the license contains.
			c.setCompany_id(NumberUtils.LONG_ONE);
			c.setCompany_nm(license.getCompanyName());
			String email = license.getCompanyName().toLowerCase() + "@" + license.getCompanyName() + DOTCOM;
			email = StringUtils.replace(email, " ", "");
			c.setEmail(email);
			c = (Company) companyDao.insert(c, (QflexUser) getUser());
			
			// create the admin user
			Principal principalToCreate = new Principal();
			// The stored password is the digest of the same fixed word that is used as the
			// username.
			principalToCreate.setPassword(MessageDigesterFactory.getInstance().createDigest(ADMIN_CREDENTIALS));
			principalToCreate.setUsername(ADMIN_CREDENTIALS);
			principalToCreate.setPrincipal_nm(ADMINISTRATOR);
			// The company id is read from the object that insert returned, and the company's email
			// is reused for the admin.
			principalToCreate.setCompany_id(c.getCompany_id());
			principalToCreate.setEmail(c.getEmail());
			principalToCreate.setRole(RoleTypeEnum.ADMIN_ROLE.getValue());
			principalToCreate = (Principal) principalDao.insert(principalToCreate, (QflexUser) getUser());
			
			// These fields are set only after both inserts succeed, so after a failure they stay
			// null.
			this.company = c;
			this.principal = principalToCreate;
		} catch (Exception e) {
			throw new CommandException(e.getMessage(),e);
		}
	}

	public Company getCompany() {
		return company;
	}
	
	public Principal getPrincipal() {
		return principal;
	}
	
	public String getSerialNumber() {
		return serialNumber;
	}
	
}
