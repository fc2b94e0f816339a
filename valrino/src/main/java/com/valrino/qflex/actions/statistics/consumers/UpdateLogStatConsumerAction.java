/*
 * Prepares the edit page for one "LOG" statistics consumer. The consumer is looked up for the
 * session's company, exposed as "consumer" and used to fill the dyna form. The
 * LoggingConsumerBuilder registered under "LOG" then derives a LoggingConsumerConfig, whose fields
 * also go into the form. Unlike the Graylog and Logstash variants, this action exposes no option
 * lists.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerFactory;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
import com.valrino.qflex.statistics.consumer.logging.LoggingConsumerBuilder;
import com.valrino.qflex.statistics.consumer.logging.LoggingConsumerConfig;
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

public class UpdateLogStatConsumerAction extends QflexAction {

  private StatisticsConsumerService consumerService = DaoFactory.getStatisticsConsumerService();

  private RemoteConsumerFactory consumerFactory = DaoFactory.getRemoteConsumerFactory();

  @Override
  public ActionForward execute(HttpServletRequest               request,
      HttpServletResponse        response,
      ActionMapping              mapping,
      ActionForm                 form)
      throws QflexApplicationException
  {
    long    companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    Long statConsumerId = StrutsUtil.getLongParameter("consumer_id", request);

    try {
      // The id from the consumer_id parameter is matched together with the company id. An empty
      // result throws STAT_CONSUMER_VIEW_ERROR straight out of the method, bypassing the catch.
      StatisticsConsumer consumer =
          consumerService
              .findById(companyId, statConsumerId)
              .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_CONSUMER_VIEW_ERROR));
      StrutsUtil.expose("consumer", consumer, request);
      // Consumer fields go into the form before the config fields, with "config" passed as the
      // single entry of the set argument.
      StrutsUtil.fillInFormIfNull(consumer, (DynaActionForm) form, false, Set.of("config"));

		  // Builders are looked up by a type string. An empty lookup makes orElseThrow() throw
		  // NoSuchElementException, which the catch below does not handle.
		  LoggingConsumerBuilder consumerBuilder = consumerFactory.getBuilderByType("LOG")
                                                              .map(LoggingConsumerBuilder.class::cast)
                                                              .orElseThrow();
      LoggingConsumerConfig config = consumerBuilder.getConfig(consumer);
      StrutsUtil.reflectFillInFormIfNull(config, (DynaActionForm) form, false, Set.of());

    } catch (CommandException ce) {
      // A CommandException raised anywhere in the block becomes the same view error, without the
      // original kept as cause.
      throw new QflexApplicationException(ErrorConstants.STAT_CONSUMER_VIEW_ERROR);
    }
    return mapping.findForward("action.success");
  }
}
