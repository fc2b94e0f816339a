/*
 * Lists the statistics mappers of one consumer. The consumer named by consumer_id must be found
 * for the session's company before its mappers are read. Each mapper is then copied into a
 * StatisticsMapperTO that holds only mapper_id, consumer_id, status and stat_type. The list is
 * exposed as "statisticsMappers" together with the consumer id, and failures end in
 * STAT_MAPPERS_LIST_ERROR.
 */
package com.valrino.qflex.actions.statistics.mappers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsMapperService;
import com.valrino.qflex.statistics.consumer.transferobjects.StatisticsMapperTO;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.valrino.api.command.CommandException;

public class DisplayStatisticMappersAction extends QflexAction {

  private final StatisticsMapperService statisticsMapperService = DaoFactory.getStatisticsMapperService();

  private final StatisticsConsumerService consumerService = DaoFactory.getStatisticsConsumerService();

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
      // The returned consumer is discarded; the call only checks that the consumer belongs to the
      // current company, and it must run before the mappers are read. An empty result throws out
      // of the method.
      consumerService.findById(companyId, statConsumerId)
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_MAPPERS_LIST_ERROR));
      // Mappers are fetched by consumer id alone, which is why the company check above must come
      // first. The chained setters end in a StatisticsMapperTO, and any mapper field besides the
      // four is left unset in the copy.
      List<StatisticsMapperTO> statisticsMapperListTO = statisticsMapperService.findAllByConsumer(statConsumerId)
          .stream()
          .map(to -> new StatisticsMapperTO()
                                                                                   .setMapper_id(to.getMapper_id())
                                                                                   .setConsumer_id(
                                                                                       to.getConsumer_id())
                                                                                   .setStatus(to.getStatus())
                                                                                   .setStat_type(
                                                                                       to.getStat_type()))
          .toList();
      StrutsUtil.expose("statisticsMappers", statisticsMapperListTO, request);
      // The raw parameter value is exposed as well, including when the mapper list is empty.
      StrutsUtil.expose("consumer_id", statConsumerId, request);
    } catch (CommandException ce) {
      // Unlike the sibling actions, this one keeps the CommandException as the cause.
      throw new QflexApplicationException(ErrorConstants.STAT_MAPPERS_LIST_ERROR, ce);
    }
    return mapping.findForward("action.success");
  }
}
