/*
 * Creates a statistics mapper from the submitted dyna form. Form fields are copied into a new
 * StatisticsMapper, and its status is replaced by the sanitized form status. The target consumer
 * is then checked against the session's company. Only after that check is the mapper created and
 * the browser redirected with the consumer id; failures end in STAT_MAPPER_CREATE_ERROR.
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

public class ProcessNewStatMapperAction extends QflexAction {

  private final StatisticsMapperService statisticsMapperService = DaoFactory.getStatisticsMapperService();

  private final StatisticsConsumerService consumerService = DaoFactory.getStatisticsConsumerService();

  @Override
  public ActionForward execute(HttpServletRequest               request,
      HttpServletResponse        response,
      ActionMapping              mapping,
      ActionForm                 form)
      throws QflexApplicationException
  {
    DynaActionForm mapperForm = (DynaActionForm) form;

    // The cast expects fillInFields to build an instance of the class passed to it.
    StatisticsMapper mapper = (StatisticsMapper) StrutsUtil.fillInFields(StatisticsMapper.class, mapperForm);
    // The raw "status" form value must be an Integer for this cast. Whatever fillInFields put into
    // status is overwritten by the sanitizer's result.
    Integer sanitizedStatus = new CollectionPolicyStatusSanitizer((Integer) mapperForm.get("status")).sanitize();
    mapper.setStatus(sanitizedStatus);
    long    companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
    try {
      // The consumer id comes from the form, so it is checked against the company before anything
      // is written. An empty result throws past the catch.
      consumerService.findById(companyId, mapper.getConsumer_id())
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_MAPPER_CREATE_ERROR));
      statisticsMapperService.create(mapper);
      ActionForward  forward  = mapping.findForward("action.success");
      ActionRedirect redirect = new ActionRedirect(forward);
      // The redirect carries the id of the consumer the mapper was created under.
      redirect.addParameter("consumer_id", mapper.getConsumer_id());
      return redirect;
    } catch (CommandException ce) {
      throw new QflexApplicationException(ErrorConstants.STAT_MAPPER_CREATE_ERROR);
    }
  }
}
