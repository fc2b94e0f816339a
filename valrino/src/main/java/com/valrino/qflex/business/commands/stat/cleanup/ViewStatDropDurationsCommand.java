/*
 * Reads the four retention periods, in days, from admin properties into fields that callers read
 * through the getters after execute. Each property found sets its own field. If none are found, or
 * the read throws CommandException, all four are set to 3.
 */
package com.valrino.qflex.business.commands.stat.cleanup;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.daos.QflexPropertyDAO;
import com.valrino.qflex.data.QflexProperty;

import java.util.List;

import org.valrino.api.command.CommandException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewStatDropDurationsCommand extends QflexCommand {
	
	private static final Logger log = LoggerFactory.getLogger("Qflex.CleanupLogger");
	
	/**
	 * Null until execute runs, and still null afterwards if other properties were found but this
	 * one was not.
	 */
	private Integer dropMqStatAfterDays;
	private Integer dropWmbiStatAfterDays;
	private Integer dropAlertsAfterDays;
	private Integer dropMessagesAfterDays;
	
	private QflexPropertyDAO qflexPropertyDao;
    
    public ViewStatDropDurationsCommand() {
    	qflexPropertyDao = DaoFactory.getQflexPropertyDao();
    }
    
    @Override
    public void execute() throws CommandException {
    	try {
    		List<QflexProperty> props = qflexPropertyDao.findQflexProperties(QflexProperty.ADMIN_TYPE, 
    				QflexProperty.DROP_MQ_STAT_AFTER_DAYS_KEY, 
    				QflexProperty.DROP_WMBI_STAT_AFTER_DAYS_KEY,
    				QflexProperty.DROP_ALERT_AFTER_DAYS_KEY,
    				QflexProperty.DROP_MSG_AFTER_DAYS_KEY);
    		// When only some properties exist, just those fields are set and the rest stay null;
    		// defaults apply only when none are returned.
    		if(props!=null && !props.isEmpty()) {
    			props.forEach((prop) -> {
    				switch(prop.getProperty_nm()) {
    				case QflexProperty.DROP_MQ_STAT_AFTER_DAYS_KEY:
    					// Integer.parseInt throws NumberFormatException on a non-numeric value,
    					// which the CommandException handler does not catch, so it propagates out
    					// of execute.
    					dropMqStatAfterDays = Integer.parseInt(prop.getProperty_val());
    					break;
    				case QflexProperty.DROP_WMBI_STAT_AFTER_DAYS_KEY:
    					dropWmbiStatAfterDays = Integer.parseInt(prop.getProperty_val());
    					break;
    				case QflexProperty.DROP_ALERT_AFTER_DAYS_KEY:
    					dropAlertsAfterDays = Integer.parseInt(prop.getProperty_val());
    					break;
    				case QflexProperty.DROP_MSG_AFTER_DAYS_KEY:
    					dropMessagesAfterDays = Integer.parseInt(prop.getProperty_val());
    					break;
    				// Names other than the four keys are ignored.
    				default:
    					break;
    				}
    			});
    		} else {
    			fillWithDefaults();
    		}
    	} catch(CommandException ce) {
    		// A failed read is logged and replaced by defaults, so execute does not throw for it.
    		log.error("Failed to read properties, fallback to default values", ce);
    		fillWithDefaults();
    	}
    }
    
    /**
     * Overwrites all four fields with 3, including any already set.
     */
    private void fillWithDefaults() {
    	dropMqStatAfterDays = 3;
    	dropWmbiStatAfterDays = 3;
    	dropAlertsAfterDays = 3;
    	dropMessagesAfterDays = 3;
    }

	public Integer getDropMqStatAfterDays() {
		return dropMqStatAfterDays;
	}

	public Integer getDropWmbiStatAfterDays() {
		return dropWmbiStatAfterDays;
	}

	public Integer getDropAlertsAfterDays() {
		return dropAlertsAfterDays;
	}

	public Integer getDropMessagesAfterDays() {
		return dropMessagesAfterDays;
	}
}
