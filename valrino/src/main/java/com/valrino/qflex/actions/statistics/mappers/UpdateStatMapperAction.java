/*
 * Prepares the edit page for one statistics mapper. The mapper named by mapper_id is loaded, and
 * its consumer must be found for the session's company. The mapper is then exposed, copied into
 * the dyna form and accompanied by the type options and default pattern values. Missing records
 * and any CommandException end in STAT_MAPPER_VIEW_ERROR.
 */
package com.valrino.qflex.actions.statistics.mappers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsMapper;
import com.valrino.qflex.statistics.consumer.ForwardedStatisticsTypeEnum;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsMapperService;
import com.valrino.qflex.util.DefaultMapperPatternsGenerator;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.util.LabelValueBean;
import org.valrino.api.command.CommandException;

public class UpdateStatMapperAction extends QflexAction {

  private final StatisticsMapperService mapperService = DaoFactory.getStatisticsMapperService();

  private final StatisticsConsumerService consumerService = DaoFactory.getStatisticsConsumerService();

	/**
	 * Held statically and shared by all requests, like the generator in CreateStatMapperAction.
	 */
	private static final DefaultMapperPatternsGenerator defaultMapperPatternsGenerator = new DefaultMapperPatternsGenerator();

  @Override
  public ActionForward execute(HttpServletRequest               request,
      HttpServletResponse        response,
      ActionMapping              mapping,
      ActionForm form)
      throws QflexApplicationException
  {
    long    companyId = StrutsUtil.getApplicationState(request).getCompany().getCompany_id();
    Long statMapperId = StrutsUtil.getLongParameter("mapper_id", request);
    try {

      StatisticsMapper mapper = mapperService.findById(statMapperId).
          orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_MAPPER_VIEW_ERROR));
      // The mapper lookup uses the id alone, so its consumer is looked up with the company id.
      // Only the Optional's presence matters, not its value.
      consumerService.findById(companyId, mapper.getConsumer_id())
          .orElseThrow(() -> new QflexApplicationException(ErrorConstants.STAT_MAPPER_VIEW_ERROR));
      StrutsUtil.expose("mapper", mapper, request);
      // This overload takes no set argument, unlike the consumer actions, which pass one.
      StrutsUtil.fillInFormIfNull(mapper, (DynaActionForm) form, false);

      List<ForwardedStatisticsTypeEnum> availableMapperTypes =
	      Arrays.stream(ForwardedStatisticsTypeEnum.values())
          .toList();

      // Each option is labelled with the type's alias and submits its id. The list is exposed
      // under "stat_type", whereas the create page receives it as "mapperTypes".
      List<LabelValueBean> mapperTypes = availableMapperTypes.stream()
                                                             .map(
                                                                 type -> new LabelValueBean(type.getAlias(),
                                                                                            type.getId()))
                                                             .toList();
	    StrutsUtil.expose("stat_type", mapperTypes, request);
	    // this::getMessage lets the generator resolve texts through the action's message lookup.
	    StrutsUtil.expose("defaultPatternValues", defaultMapperPatternsGenerator.generate(this::getMessage), request);

    } catch (CommandException ce) {
      throw new QflexApplicationException(ErrorConstants.STAT_MAPPER_VIEW_ERROR);
    }
    return mapping.findForward("action.success");
  }
}
