/*
 * Applies an edited statistics mapper from the dyna form. The form is copied into a
 * StatisticsMapper with a sanitized status, and a missing mapper id is rejected at once. The
 * stored mapper is loaded so that both its current consumer and the submitted consumer can be
 * checked against the session's company. The stored stat_type then overrides the submitted one,
 * the mapper is updated and the browser is redirected with the consumer id. All failures use
 * STAT_MAPPER_UPDATE_ERROR.
 */
package com.valrino.qflex.actions.statistics.mappers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsMapper;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsMapperService;
import com.valrino.qflex.util.CollectionPolicyStatusSanitizer;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.command.CommandException;

public class ProcessUpdateStatMapperAction extends QflexAction {

  private StatisticsMapperService statisticsMapperService = DaoFactory.getStatisticsMapperService();

  private StatisticsConsumerService consumerService = DaoFactory.getStatisticsConsumerService();

  @Override
  public ActionForward execute(HttpServletRequest               request,
      HttpServletResponse        response,
      ActionMapping              mapping,
      ActionForm                 form)
      throws QflexApplicationException
  {

    DynaActionForm mapperForm = (DynaActionForm) form;

    StatisticsMapper mapper = (StatisticsMapper) StrutsUtil.fillInFields(
        StatisticsMapper.class, mapperForm);
    // This is the same status handling as on create: the form's Integer status passes through the
    // sanitizer and replaces the copied value.
    Integer sanitizedStatus = new CollectionPolicyStatusSanitizer((Integer) mapperForm.get("status")).sanitize();
    mapper.setStatus(sanitizedStatus);
    Long mapperId = mapper.getMapper_id();

    // The id is checked before any lookup, since findById is given this id.
    if(mapperId == null) {
      throw new QflexApplicationException(ErrorConstants.STAT_MAPPER_UPDATE_ERROR);
    }

    long    companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();

    try {
        //stat_type is taken over from the existing mapper
      StatisticsMapper existingMapper = statisticsMapperService.findById(mapper.getMapper_id())
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_MAPPER_UPDATE_ERROR));
      // Both checks are needed. The first rejects editing a mapper owned through another company's
      // consumer, and the second rejects moving it to such a consumer. If the form keeps the same
      // consumer id, the two calls check the same consumer.
      consumerService.findById(companyId, existingMapper.getConsumer_id())
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_MAPPER_UPDATE_ERROR));
      consumerService.findById(companyId, mapper.getConsumer_id())
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_MAPPER_UPDATE_ERROR));
      // Whatever stat_type the form submitted is discarded, so a mapper's type stays as stored.
      mapper.setStat_type(existingMapper.getStat_type());
      statisticsMapperService.update((mapper));

      // The consumer id is also set as a request attribute, alongside the redirect parameter
      // below.
      request.setAttribute("consumer_id", mapper.getConsumer_id());
    } catch (CommandException ce) {
      throw new QflexApplicationException(ErrorConstants.STAT_MAPPER_UPDATE_ERROR);
    }

    // The redirect is built outside the try and uses the submitted consumer id, which has already
    // passed the company check.
    ActionForward  forward  = mapping.findForward("action.success");
    ActionRedirect redirect = new ActionRedirect(forward);
    redirect.addParameter("consumer_id", mapper.getConsumer_id());
    return redirect;
  }
}
