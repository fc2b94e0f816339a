/*
 * Builds the root data map for a FreeMarker alert text from three inputs: a monitor, the values
 * its job shared, and an optional alert. populate copies the shared values in first. It then adds
 * the monitored object under a key chosen by its type, the monitor itself, an alert summary map
 * and a date-formatting method. These later keys replace any shared value with the same name. The
 * caller's map is filled in place and returned. Spring obtains the populator through getObject,
 * which returns this same instance.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.business.types.TypeRecordFactory;
import com.valrino.qflex.data.AlertStatusType;
import com.valrino.qflex.data.Channel;
import com.valrino.qflex.data.CriticalityType;
import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.data.Qmanager;
import com.valrino.qflex.data.Queue;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.freemarker.FormatLongToDateMethod;
import com.valrino.qflex.statistics.data.Alert;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.context.MessageSource;

public class FreemarkerExpressionPopulator implements ObjectFactory<FreemarkerExpressionPopulator> {
    private static final Logger log = LoggerFactory.getLogger(FreemarkerExpressionPopulator.class);

    private MessageSource messageSource;

    @Override
    public FreemarkerExpressionPopulator getObject() throws BeansException {
        return this;
    }

    /**
     * Precondition: data is non-null. It is mutated and returned rather than copied.
     */
    public Map<String, Object> populate(Monitor monitor, Map<String, Object> data, Map<String, Object> sharedData, Alert alert) {
        // What the trigger found (e.g. NEW_FDC_FILES, AMQ_RECORD) is a variable of the text too.
        if (sharedData != null) {
            data.putAll(sharedData);
        }
        // Only the first matching type branch runs. A null or unlisted object adds no object key,
        // but the rest of the map is still built.
        Object o = monitor.getMonitorObject();

        if (o instanceof Qmanager) {
            Qmanager qm = (Qmanager) o;
            data.put("qmanager", qm);
        } else if (o instanceof Queue) {
            Queue queue = (Queue) o;
            data.put("queue", queue);

            if (sharedData != null) {
                // This reads the shared "monitor" entry from sharedData, which stays untouched
                // when data's "monitor" key is later overwritten with the Monitor. Its
                // stale_messages list is lifted to a top-level key.
                Map crossJobData = (Map)sharedData.get("monitor");
                if( crossJobData != null ) {
                    data.put("stale_messages", crossJobData.get("stale_messages") );
                }
            }
        } else if (o instanceof Channel) {
            Channel ch = (Channel) o;
            data.put("channel", ch);
        } else if (o instanceof WmbiFlow) {
            WmbiFlow flow = (WmbiFlow) o;
            data.put("flow", flow);
            WmbiExecGroup eg = flow.getExecGroup();
            if (eg != null) {
                data.put("eg", eg);
            }
        } else if (o instanceof WmbiBroker) {
            WmbiBroker broker = (WmbiBroker) o;
            data.put("broker", broker);
        }

        data.put("monitor", monitor);

        if (alert != null) {
            Map<String, Object> alertVar = new HashMap<String, Object>();

            // If either type lookup throws, the error is only logged. Status or severity may then
            // be missing, while start and end are still set.
            try {
                AlertStatusType statusType = (AlertStatusType) TypeRecordFactory.getInstance().getType(alert.getAlert_status_type_id(),
                        AlertStatusType.class);
                alertVar.put("status", statusType.getDescription(this.messageSource));

                CriticalityType criticalityType = (CriticalityType) TypeRecordFactory.getInstance().getType(
                        alert.getCriticality_type_id(), CriticalityType.class);
                alertVar.put("severity", criticalityType.getDescription(this.messageSource));

            } catch (Exception e) {
                log.error("Exception:", e);
            }

            alertVar.put("start", alert.getOccurrence_start_tm());
            alertVar.put("end", alert.getOccurrence_end_tm());

            data.put("alert", alertVar);
        }

        // A fresh formatter is made per call, so populated maps never share one SimpleDateFormat.
        // Templates pass a long, and the pattern gives month-day-year followed by 24-hour time.
        data.put("to_datetime", new FormatLongToDateMethod(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss")));

        return data;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
