package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.forms.GraylogStatConsumerForm;
import com.valrino.qflex.statistics.consumer.graylog.GraylogConsumerBuilder;
import com.valrino.qflex.statistics.consumer.graylog.GraylogConsumerConfig;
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
 * Updates an existing GRAYLOG consumer. The form here is cast to GraylogStatConsumerForm rather
 * than a plain DynaActionForm.
 */
public class ProcessUpdateGraylogStatConsumerAction extends AbstractProcessUpdateStatConsumerAction {
  @Override
  public ActionForward execute(final HttpServletRequest request, final HttpServletResponse response,
      final ActionMapping mapping, final ActionForm form) throws QflexApplicationException {

    // get the id
    long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    GraylogStatConsumerForm consumerForm = (GraylogStatConsumerForm) form;

    StatisticsConsumer consumer = (StatisticsConsumer) StrutsUtil.fillInFields(StatisticsConsumer.class, consumerForm);
    // Company and type are set after the form copy, so the update always uses the session company
    // and GRAYLOG.
    consumer.setCompany_id(companyId);
    consumer.setCons_type("GRAYLOG");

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
      GraylogConsumerBuilder consumerBuilder = consumerFactory
          .getBuilderByType("GRAYLOG")
          .map(GraylogConsumerBuilder.class::cast)
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_CONSUMER_UPDATE_ERROR));

      // and get the config class from it;
      GraylogConsumerConfig config = StrutsUtil.reflectFillInFields(new GraylogConsumerConfig(),
          consumerForm, Set.of());

      // set this in the consumer
      String serializedConfig = consumerBuilder.serializeConfig(config);
      // The config string is replaced completely from the form fields and is not merged with the
      // stored one.
      consumer.setConfig(serializedConfig);

      // store the consumer.
      statisticsConsumerService.update(consumer);
      // The start or stop runs only after a successful update. A type mismatch, a missing builder
      // or a CommandException all end in the same error 1302.
      startStopConsumer(consumer);
    } catch (CommandException ce) {
      throw new QflexApplicationException(ErrorConstants.STAT_CONSUMER_UPDATE_ERROR);
    }

    return mapping.findForward("action.success");
  }
}
