/*
 * Updates one company record for a user through a single command. The command also receives the
 * edition in force before the change, and the method returns the company the command holds after
 * it runs. A CommandException is rewrapped with a numeric code and the company's name.
 */
package com.valrino.qflex.business.delegates;

import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.commands.companies.UpdateCompanyCommand;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.enums.QflexEditionTypeEnum;

import org.valrino.api.command.CommandException;

public class CompanyDelegate extends AbstractDelegate {
    public CompanyDelegate(QflexUser user) {
        super(user);
    }

    public Company updateCompany(Company company, QflexEditionTypeEnum previousEdition) throws
                                                                                         QflexApplicationException {
        UpdateCompanyCommand cmd = new UpdateCompanyCommand(company, previousEdition);
        cmd.setUser(user);
        try {
            // The result is read from the command built here; the value run returns is not used.
            cmd.run();
            return cmd.getCompany();
        } catch (CommandException e) {
            throw new QflexApplicationException(300,
                                                new String[] {company.getCompany_nm()}, e);
        }
    }
}
