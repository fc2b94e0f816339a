/*
 * Prepares the edit page for one Logstash statistics consumer. It looks up the consumer for the
 * session's company, exposes it with the Logstash appender-type options and fills the dyna form
 * from it. It then asks the builder registered under "LOGSTASH" for a LogstashConsumerConfig and
 * fills the form from that too. A missing consumer or any CommandException ends in
 * STAT_CONSUMER_VIEW_ERROR.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.actions.statistics.consumers.util.LogstashAppenderTypeEnumModelGenerator;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerFactory;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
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

public class UpdateLogstashStatConsumerAction extends QflexAction {

  private StatisticsConsumerService consumerService = DaoFactory.getStatisticsConsumerService();

	/**
	 * Like the consumer service, this is fetched from DaoFactory when the action instance is
	 * constructed.
	 */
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
      // Matching on the company id as well as the consumer_id parameter ties the lookup to the
      // current company. An empty result throws past the catch.
      StatisticsConsumer consumer = consumerService.findById(companyId, statConsumerId)
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_CONSUMER_VIEW_ERROR));
      StrutsUtil.expose("consumer", consumer, request);
      // Each option's label is the enum constant's name and its value is the constant's value().
      StrutsUtil.expose("appenderTypes", new LogstashAppenderTypeEnumModelGenerator().generate(), request);
			StrutsUtil.fillInFormIfNull(consumer, (DynaActionForm) form, false, Set.of("config"));

	    // The cast lets getConfig return the Logstash-specific config type. An empty lookup throws
	    // NoSuchElementException, which the catch below does not handle.
	    LogstashConsumerBuilder consumerBuilder = consumerFactory.getBuilderByType("LOGSTASH")
			                                                          .map(LogstashConsumerBuilder.class::cast)
			                                                          .orElseThrow();

	    LogstashConsumerConfig config = consumerBuilder.getConfig(consumer);
			// The config is filled reflectively with an empty set argument, after the consumer's
			// own fields.
			StrutsUtil.reflectFillInFormIfNull(config, (DynaActionForm) form, false, Set.of());
    } catch (CommandException ce) {
      throw new QflexApplicationException(ErrorConstants.STAT_CONSUMER_VIEW_ERROR);
    }
    return mapping.findForward("action.success");
  }
}
