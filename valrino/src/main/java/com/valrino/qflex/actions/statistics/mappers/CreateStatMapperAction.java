/*
 * Prepares the page for creating a statistics mapper under the consumer named by the consumer_id
 * parameter. A new, unsaved StatisticsMapper preset to the QUEUE type is exposed as "mapper".
 * Alongside it go one option per ForwardedStatisticsTypeEnum constant and the default pattern
 * values. Nothing is read from or written to a service here.
 */
package com.valrino.qflex.actions.statistics.mappers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.StatisticsMapper;
import com.valrino.qflex.statistics.consumer.ForwardedStatisticsTypeEnum;
import com.valrino.qflex.util.DefaultMapperPatternsGenerator;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

public class CreateStatMapperAction extends QflexAction {

	/**
	 * One generator is held statically and shared by every request of every instance.
	 */
	private static DefaultMapperPatternsGenerator defaultMapperPatternsGenerator = new DefaultMapperPatternsGenerator();

  @Override
  public ActionForward execute(HttpServletRequest               request,
      HttpServletResponse        response,
      ActionMapping              mapping,
      ActionForm                 form)
      throws QflexApplicationException
  {
    // The id is only copied into the blank mapper; no consumer is looked up here.
    Long consumerId = StrutsUtil.getLongParameter("consumer_id", request);

    StatisticsMapper emptyMapper = new StatisticsMapper();
    emptyMapper.setConsumer_id(consumerId);
    emptyMapper.setStat_type(ForwardedStatisticsTypeEnum.QUEUE.getId());
    StrutsUtil.expose("mapper", emptyMapper, request);

	  List<ForwardedStatisticsTypeEnum> availableMapperTypes = Arrays.stream(ForwardedStatisticsTypeEnum.values()).toList();

    // LabelValueBean takes the label first, so each option shows the type's alias and submits its
    // id.
    List<LabelValueBean> mapperTypes = availableMapperTypes.stream()
                                           .map(type -> new LabelValueBean(type.getAlias(), type.getId()))
                                           .toList();
	  StrutsUtil.expose("mapperTypes", mapperTypes, request);
	  // this::getMessage hands the action's own message lookup to the generator.
	  StrutsUtil.expose("defaultPatternValues", defaultMapperPatternsGenerator.generate(this::getMessage), request);

    return mapping.findForward("action.success");
  }
}
