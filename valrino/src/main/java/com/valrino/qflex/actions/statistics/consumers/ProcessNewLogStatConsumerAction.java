/*
 * Creates a new logging statistics consumer from a submitted form. The form's base fields are
 * copied into a StatisticsConsumer, and the consumer's company and type are then set from the
 * session and the fixed name "LOG". The logging-specific form fields are copied into a
 * LoggingConsumerConfig, which the builder registered for that type serializes into the consumer's
 * config string. The consumer is then created through the inherited service and passed to the
 * inherited startConsumer.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.logging.LoggingConsumerBuilder;
import com.valrino.qflex.statistics.consumer.logging.LoggingConsumerConfig;
import com.valrino.qflex.util.CollectionPolicyStatusSanitizer;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.command.CommandException;

public class ProcessNewLogStatConsumerAction extends AbstractProcessNewStatConsumerAction {
  @Override
  public ActionForward execute(final HttpServletRequest request,
      final HttpServletResponse response,
      final ActionMapping mapping,
      final ActionForm form) throws QflexApplicationException {

    // get the id
    long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    DynaActionForm consumerForm = (DynaActionForm) form;

    // Company and type are set after this copy, so the session company and the fixed type
    // overwrite whatever the form supplied for them.
    StatisticsConsumer consumer = (StatisticsConsumer) StrutsUtil.fillInFields(StatisticsConsumer.class, consumerForm);
    consumer.setCompany_id(companyId);
    consumer.setCons_type("LOG");

    // sanitize the status coming from the form
    consumer.setStatus(new CollectionPolicyStatusSanitizer((Integer) consumerForm.get("status")).sanitize());

    // A missing builder throws QflexApplicationException directly from inside this block, and the
    // catch below converts only CommandException, so both failures end with the same create error
    // code.
    try {
      // get the builder and use it to instantiate, serialize and store the consumer building
      LoggingConsumerBuilder consumerBuilder = consumerFactory
          .getBuilderByType("LOG")
          .map(LoggingConsumerBuilder.class::cast)
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_CONSUMER_CREATE_ERROR));

      // and get the config class from it;
      LoggingConsumerConfig config = StrutsUtil.reflectFillInFields(new LoggingConsumerConfig(),
          consumerForm, Set.of());

      // set this in the consumer
      String serializedConfig = consumerBuilder.serializeConfig(config);
      // The config is kept as this serialized string on the consumer, and the read action later
      // rebuilds it into a config object through the same builder type.
      consumer.setConfig(serializedConfig);

      // store the consumer.
      consumer = statisticsConsumerService.create(consumer);
      // and start the consumer it is enabled
      startConsumer(consumer);

    } catch (CommandException ce) {
      throw new QflexApplicationException(ErrorConstants.STAT_CONSUMER_CREATE_ERROR);
    }

    // This line is reached only if every step above, ending with the start, completed without
    // throwing.
    return mapping.findForward("action.success");
  }
}
