package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.statistics.consumer.RemoteConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsMapperService;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.valrino.api.command.CommandException;

/**
 * Action class to delete the statistics consumer.
 */
public class ProcessDeleteStatConsumerAction extends QflexAction {

  /**
   * The three services are fetched once, when the action is created, and reused for every request.
   */
  private StatisticsConsumerService consumerService = DaoFactory.getStatisticsConsumerService();
  private RemoteConsumerService remoteConsumerService = DaoFactory.getRemoteConsumerService();
  private StatisticsMapperService statisticsMapperService = DaoFactory.getStatisticsMapperService();

  @Override
  public ActionForward execute(final HttpServletRequest request, final HttpServletResponse response,
      final ActionMapping mapping, final ActionForm form) throws QflexApplicationException {

    // get the id
    long companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    // The consumer id comes from the request, and the company id from the session state. The
    // mapper delete is the only step that takes just the consumer id.
    Long consumerId = StrutsUtil.getLongParameter("consumer_id", request);

    // The remote consumer is stopped before any stored data is removed, and the consumer row,
    // found only in the company, is deleted before its mappers.
    try {
      // stop the remote consumer
      remoteConsumerService.stopRemoteConsumer(companyId, consumerId);
      // first delete the consumer itself,
      consumerService.delete(companyId, consumerId);
      // then its mappers.
      statisticsMapperService.deleteByConsumerId(consumerId);
    } catch (CommandException ce) {
      // A CommandException from any of the three steps becomes error 1300, so the caller cannot
      // tell which step failed.
      throw new QflexApplicationException(ErrorConstants.STAT_CONSUMER_DELETE_ERROR);
    }

    return mapping.findForward("action.success");

  }
}
