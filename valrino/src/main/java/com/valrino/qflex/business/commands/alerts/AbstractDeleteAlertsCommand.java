/*
 * Base for the alert deletion commands; it holds the company id that subclasses pass to the alert
 * service to scope their deletes.
 */
package com.valrino.qflex.business.commands.alerts;

import com.valrino.qflex.business.commands.QflexCommand;

abstract class AbstractDeleteAlertsCommand extends QflexCommand {
    protected final long companyId;

    AbstractDeleteAlertsCommand(long companyId) {
        this.companyId = companyId;
    }
}
