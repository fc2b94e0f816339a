/*
 * Turns the channel substate found in the shared data into labelled text for the FreeMarker data
 * model, without contacting MQ.
 */
package com.valrino.qflex.business.commands.alerts.expressions;

import com.valrino.qflex.data.Monitor;
import com.valrino.qflex.statistics.data.Alert;

import java.util.Map;

import org.valrino.api.mq.ibm.enums.MqChannelSubStateEnum;
import org.springframework.context.MessageSource;

/**
 * Implementation the ${channel_substate?if_exists} expression
 *
 */
public class ChannelSubstateExpression extends AbstractExpression implements MessageExpression {

    public ChannelSubstateExpression(MessageSource messageSource) {
        super(messageSource);
    }

    @Override
    public boolean eval(Monitor monitor, String freemarkerVar, Map<String, Object> sharedData, Map<String, Object> freemarkerRoot, final Alert alert) {
        // The substate is read from the map stored under "monitor" in the shared data, so that map
        // must be present.
        Map crossJobData = (Map)sharedData.get("monitor");
        Integer substate = (Integer)crossJobData.get("substate");
        if(substate != null) {
            MqChannelSubStateEnum subStateEnum = MqChannelSubStateEnum.fromId(substate);
            // For a substate id N whose enum constant is NAME, the result is the message for
            // CMQCFC.NAME followed by " [(N) NAME]".
            freemarkerRoot.put(freemarkerVar, getMessage("CMQCFC." + subStateEnum.name() ) + " [(" + substate + ") " + subStateEnum.name() + "]");
            return true;
        }
        return false;
    }

    @Override
    public String getExpression() {
        return "${channel_substate?if_exists}";
    }
}
