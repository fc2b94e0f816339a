package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.forms.LogstashStatConsumerForm;
import com.valrino.qflex.statistics.consumer.logstash.LogstashConsumerBuilder;
import com.valrino.qflex.statistics.consumer.logstash.LogstashConsumerConfig;
import com.valrino.qflex.util.CollectionPolicyStatusSanitizer;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.valrino.api.command.CommandException;

/**
 * Updates an existing LOGSTASH consumer. The form here is cast to LogstashStatConsumerForm rather
 * than a plain DynaActionForm.
 */
public class ProcessUpdateLogstashStatConsumerAction extends AbstractProcessUpdateStatConsumerAction {
  @Override
  public ActionForward execute(final HttpServletRequest request, final HttpServletResponse response,
      final ActionMapping mapping, final ActionForm form) throws QflexApplicationException {

    // get the id
    long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    LogstashStatConsumerForm consumerForm = (LogstashStatConsumerForm) form;

    StatisticsConsumer consumer = (StatisticsConsumer) StrutsUtil.fillInFields(StatisticsConsumer.class, consumerForm);
    // Company and type are set after the form copy, so the update always uses the session company
    // and LOGSTASH.
    consumer.setCompany_id(companyId);
    consumer.setCons_type("LOGSTASH");

    // sanitize the status coming from the form
    consumer.setStatus(new CollectionPolicyStatusSanitizer((Integer) consumerForm.get("status")).sanitize());

    // check if the consumer id exists so we can do an update
    Long consumerId = consumer.getConsumer_id();

    // The id has to come from the form. Without it there is no record to update, and the action
    // fails with 1302 before any service call.
    if (consumerId == null) {
      throw new QflexApplicationException(ErrorConstants.STAT_CONSUMER_UPDATE_ERROR);
    }

    // The type check runs before the config is serialized or anything is written.
    try {
      // check if the consumer type is correct
      failOnTypeMismatch(companyId, consumer);

      // get the builder and use it to instantiate, serialize and store the consumer building
      LogstashConsumerBuilder consumerBuilder = consumerFactory.getBuilderByType("LOGSTASH")
          .map(LogstashConsumerBuilder.class::cast)
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_CONSUMER_UPDATE_ERROR));

      // and get the config class from it;
      LogstashConsumerConfig config = StrutsUtil.reflectFillInFields(new LogstashConsumerConfig(), consumerForm, Set.of());

      // set this in the consumer
      String serializedConfig = consumerBuilder.serializeConfig(config);
      // The config string is replaced completely from the form fields and is not merged with the
      // stored one.
      consumer.setConfig(serializedConfig);

      // store the consumer.
      statisticsConsumerService.update(consumer);

      // and start or stop the consumer if it is enabled
      startStopConsumer(consumer);
    } catch (CommandException ce) {
      // A type mismatch, a missing LOGSTASH builder or a CommandException all end in the same
      // error 1302.
      throw new QflexApplicationException(ErrorConstants.STAT_CONSUMER_UPDATE_ERROR);
    }

    return mapping.findForward("action.success");
  }
}
