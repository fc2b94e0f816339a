/*
 * Prepares the edit page for one Graylog statistics consumer. It loads the consumer for the
 * session's company and publishes it and two option lists as request attributes. It then fills the
 * dyna form, first from the consumer and then from the Graylog config that the builder derives
 * from it. A missing consumer or any CommandException ends in STAT_CONSUMER_VIEW_ERROR; on success
 * the "action.success" forward is returned.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.actions.statistics.consumers.util.CompressionMethodEnumModelGenerator;
import com.valrino.qflex.actions.statistics.consumers.util.GraylogAppenderTypeEnumModelGenerator;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerFactory;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
import com.valrino.qflex.statistics.consumer.graylog.GraylogConsumerBuilder;
import com.valrino.qflex.statistics.consumer.graylog.GraylogConsumerConfig;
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

public class UpdateGraylogStatConsumerAction extends QflexAction {

  /**
   * Obtained from DaoFactory once per action instance and reused for every request that instance
   * handles.
   */
  private StatisticsConsumerService consumerService = DaoFactory.getStatisticsConsumerService();

  private RemoteConsumerFactory consumerFactory = DaoFactory.getRemoteConsumerFactory();

  @Override
  public ActionForward execute(HttpServletRequest               request,
      HttpServletResponse        response,
      ActionMapping              mapping,
      ActionForm                 form)
      throws QflexApplicationException
  {
    // The company id comes from the session's application state and scopes the consumer lookup
    // below.
    long    companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    Long statConsumerId = StrutsUtil.getLongParameter("consumer_id", request);

    try {
      // The lookup takes both the company id and the requested id. An empty Optional throws
      // QflexApplicationException, which is not a CommandException, so it leaves the method
      // without passing through the catch.
      StatisticsConsumer consumer = consumerService.findById(companyId, statConsumerId)
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_CONSUMER_VIEW_ERROR));
      StrutsUtil.expose("consumer", consumer, request);
      StrutsUtil.expose("appenderTypes", new GraylogAppenderTypeEnumModelGenerator().generate(), request);
      StrutsUtil.expose("compressionMethods", new CompressionMethodEnumModelGenerator().generate(), request);
      // "config" is the only entry of the set argument here; the config's own fields are filled
      // separately below.
      StrutsUtil.fillInFormIfNull(consumer, (DynaActionForm) form, false, Set.of("config"));
	    // orElseThrow() without a supplier throws NoSuchElementException when no builder is
	    // registered for "GRAYLOG". A builder of another class fails the cast with
	    // ClassCastException. Neither is caught here.
	    GraylogConsumerBuilder consumerBuilder = consumerFactory.getBuilderByType("GRAYLOG")
			    .map(GraylogConsumerBuilder.class::cast).orElseThrow();

      GraylogConsumerConfig config = consumerBuilder.getConfig(consumer);
      StrutsUtil.reflectFillInFormIfNull(config, (DynaActionForm) form, false, Set.of());
    } catch (CommandException ce) {
      throw new QflexApplicationException(ErrorConstants.STAT_CONSUMER_VIEW_ERROR);
    }
    return mapping.findForward("action.success");
  }
}
