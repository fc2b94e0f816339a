/*
 * Sets up the form for creating a new statistics consumer. It exposes a blank consumer already set
 * to the requested type, plus an option list of every type the factory registers. Subclasses call
 * process with their type and then add their own option lists.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerFactory;
import com.valrino.qflex.util.StrutsUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.LabelValueBean;

abstract class AbstractNewStatConsumerAction extends QflexAction {
    /**
     * Shared by subclasses and obtained once per action instance.
     */
    protected final RemoteConsumerFactory consumerFactory = DaoFactory.getRemoteConsumerFactory();

    protected void process(HttpServletRequest request, String consumerType) {
        var emptyConsumer = new StatisticsConsumer();
        emptyConsumer.setCons_type(consumerType);
        StrutsUtil.expose("consumer", emptyConsumer, request);

        // Each registered type becomes one option: the label is the upper-cased type and the value
        // is the type as registered. For example, "log" shows as "LOG" and submits "log".
        List<LabelValueBean> consumerTypes = consumerFactory.registeredTypes().stream()
                .map(type -> new LabelValueBean(type.toUpperCase(), type))
                .toList();
        StrutsUtil.expose("consumerTypes", consumerTypes, request);
    }
}
