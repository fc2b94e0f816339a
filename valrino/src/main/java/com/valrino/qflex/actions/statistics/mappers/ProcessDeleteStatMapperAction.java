/*
 * Deletes one statistics mapper and redirects to the success forward with its consumer's id. The
 * mapper is loaded first so that its consumer can be checked against the session's company; only
 * then is the delete issued. Every failure path uses STAT_MAPPER_DELETE_ERROR.
 */
package com.valrino.qflex.actions.statistics.mappers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsMapper;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsMapperService;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;
import org.valrino.api.command.CommandException;

public class ProcessDeleteStatMapperAction extends QflexAction {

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
    Long mapperId = StrutsUtil.getLongParameter("mapper_id", request);
    try {
      // The mapper lookup takes no company id, so the consumer check below is what ties the
      // request to the current company.
      StatisticsMapper existing = statisticsMapperService.findById(mapperId)
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_MAPPER_DELETE_ERROR));
      // This check must stay before the delete: it rejects a mapper whose consumer is not found
      // for the current company. The returned consumer itself is not used.
      consumerService.findById(companyId, existing.getConsumer_id())
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_MAPPER_DELETE_ERROR));
      // The consumer id for the redirect is read from the object that delete returns, not from
      // existing.
      StatisticsMapper deleted = statisticsMapperService.delete(mapperId);
      ActionForward forward  = mapping.findForward("action.success");
      // ActionRedirect wraps the configured forward and appends consumer_id as a parameter. For
      // example, deleting a mapper of consumer 3 redirects with consumer_id=3.
      ActionRedirect redirect = new ActionRedirect(forward);
      redirect.addParameter("consumer_id", deleted.getConsumer_id());
      return redirect;
    } catch (CommandException ce) {
      throw new QflexApplicationException(ErrorConstants.STAT_MAPPER_DELETE_ERROR);
    }
  }
}
