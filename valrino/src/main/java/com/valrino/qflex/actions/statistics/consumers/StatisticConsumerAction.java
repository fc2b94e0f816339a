/*
 * Loads one statistics consumer of the current company and fills the edit form from it. The
 * consumer is looked up by the request's consumer_id together with the session company and then
 * exposed to the page. Its stored type selects a builder, and the builder's build class decides
 * which config type the serialized config string is turned back into. Both the base fields and the
 * config fields are then copied into the same DynaActionForm.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerBuilder;
import com.valrino.qflex.statistics.consumer.RemoteConsumerFactory;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
import com.valrino.qflex.statistics.consumer.graylog.GraylogConsumer;
import com.valrino.qflex.statistics.consumer.graylog.GraylogConsumerBuilder;
import com.valrino.qflex.statistics.consumer.graylog.GraylogConsumerConfig;
import com.valrino.qflex.statistics.consumer.logging.LoggingConsumer;
import com.valrino.qflex.statistics.consumer.logging.LoggingConsumerBuilder;
import com.valrino.qflex.statistics.consumer.logging.LoggingConsumerConfig;
import com.valrino.qflex.statistics.consumer.logstash.LogstashConsumer;
import com.valrino.qflex.statistics.consumer.logstash.LogstashConsumerBuilder;
import com.valrino.qflex.statistics.consumer.logstash.LogstashConsumerConfig;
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

/**
 * Action class Read the information for the statistic consumer.
 */
public class StatisticConsumerAction extends QflexAction {

  private StatisticsConsumerService consumerService = DaoFactory.getStatisticsConsumerService();
  private RemoteConsumerFactory consumerFactory = DaoFactory.getRemoteConsumerFactory();


  @Override
  public ActionForward execute(final HttpServletRequest request, final HttpServletResponse response,
      final ActionMapping mapping, final ActionForm form) throws QflexApplicationException {

    // get the id
    long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    // The lookup below is keyed by both the session company and this request id.
    Long statConsumerId = StrutsUtil.getLongParameter("consumer_id", request);

    try {
      StatisticsConsumer consumer = consumerService
          .findById(companyId, statConsumerId)
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_CONSUMER_VIEW_ERROR));

      StrutsUtil.expose("consumer", consumer, request);

      // get the right consumerbuilder;
      String consumerType = consumer.getCons_type();
      // When no builder exists for the stored type, orElseThrow() with no argument throws
      // NoSuchElementException, which is neither of the exception types this method handles.
      RemoteConsumerBuilder consumerBuilder = consumerFactory
          .getBuilderByType(consumerType).orElseThrow();

      // and then use the generic approach to get the config class based on the type.
      Class<?> consumerClass = consumerBuilder.getBuildClass();
      // The form is filled in two layers, first the consumer's own fields and then its decoded
      // config fields, so the raw config string is left out of the first layer.
      DynaActionForm statForm = (DynaActionForm) form;

      // update the form elements from the consumer (excluding the config)
      StrutsUtil.fillInFormIfNull(consumer, statForm, false, Set.of("config"));

      // And set the correct part in the form:
      if (consumerClass.equals(LoggingConsumer.class)) {
        // get the config from the builder
        LoggingConsumerConfig config = ((LoggingConsumerBuilder) consumerBuilder).getConfig(consumer);
        // and update the form.
        StrutsUtil.reflectFillInFormIfNull(config, statForm, false, Set.of());
      } else if (consumerClass.equals(LogstashConsumer.class)) {
        // In each branch the builder is cast to the type that matches its build class before
        // getConfig decodes the stored string, and a build class matching none of the three leaves
        // the form with only the base fields.
        LogstashConsumerConfig config = ((LogstashConsumerBuilder) consumerBuilder).getConfig(consumer);
        StrutsUtil.reflectFillInFormIfNull(config, statForm, false, Set.of());
      } else if (consumerClass.equals((GraylogConsumer.class))) {
        GraylogConsumerConfig config = ((GraylogConsumerBuilder) consumerBuilder).getConfig(consumer);
        StrutsUtil.reflectFillInFormIfNull(config, statForm, false, Set.of());
      }

    } catch (CommandException ce) {
      // A missing consumer throws QflexApplicationException, which passes through this catch with
      // the same view error code that a CommandException is given here.
      throw new QflexApplicationException(ErrorConstants.STAT_CONSUMER_VIEW_ERROR);
    }

    return mapping.findForward("action.success");
  }
}
