/*
 * Adds the list of applications linked to a monitored queue to the FreeMarker data model under the
 * given variable name, looked up through the application DAO by the queue's id. Monitors of any
 * other object, or with no monitored object, leave the model untouched.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.business.daos.ApplicationDAO;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.statistics.data.Alert;
import com.valrino.qflex.util.QflexLoggerFactory;

import java.util.Map;

import org.valrino.api.command.CommandException;
import org.springframework.context.MessageSource;

/**
 * Implementation the ${applications?if_exists} expression
 *
 */
public class ApplicationsExpression extends AbstractExpression implements MessageExpression {

    /**
     * The DAO is obtained from the factory when the expression is built and reused by every eval
     * call.
     */
    private ApplicationDAO applicationDao = DaoFactory.getApplicationDao();

	public ApplicationsExpression(MessageSource messageSource) {
		super(messageSource);
	}

	@Override
	public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, Alert alert) {
		Object mo = monitor.getMonitorObject();
		if (mo != null) {
			if (mo instanceof Queue) {
				Queue queue = (Queue) mo;
				try {
                    freemarkerRoot.put(freemarkerVar, applicationDao.findApplicationsByQueue(queue.getQueue_id()));
                } catch (CommandException e) {
                    QflexLoggerFactory.MONITOR_LOGGER.error(e.getMessage(), e);
                }
			}
		}
		// The result is false on every path, whether or not the list was stored.
		return false;
	}

	@Override
	public String getExpression() {
		return "${applications?if_exists}";
	}

}
