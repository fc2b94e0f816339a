/*
 * Creates a statistics subscription from the submitted form. The form fields are copied into a new
 * WmbiStatsSubscription, and node and thread level flags left blank are set to the No value. The
 * delegate for the current user then stores the subscription before the action forwards to
 * success.
 */
package com.valrino.wbi.actions.stats.subscriptions;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.qflex.data.enums.YesNoTypeEnum;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.delegates.WmbiStatsSubscriptionDelegate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ProcessNewStatsSubscriptionAction extends QflexAction {

    @Override
    public ActionForward execute(final HttpServletRequest request,
            final HttpServletResponse response,
            final ActionMapping mapping,
            final ActionForm form) throws QflexApplicationException {
        DynaActionForm forma = (DynaActionForm) form;
        WmbiStatsSubscription sub = (WmbiStatsSubscription)
                StrutsUtil.fillInFields(WmbiStatsSubscription.class, forma);

        // A node level that is null, empty or only whitespace is stored as the No value, so the
        // delegate never receives a blank node level.
        if (StringUtils.isBlank(sub.getNode_level())) {
            sub.setNode_level(YesNoTypeEnum.NO_TYPE.getValue());
        }

        // The thread level gets the same default, so neither flag reaches createSubscription
        // blank.
        if (StringUtils.isBlank(sub.getThread_level())) {
            sub.setThread_level(YesNoTypeEnum.NO_TYPE.getValue());
        }

        QflexUser user = StrutsUtil.getApplicationState(request).getQflexUser();
        WmbiStatsSubscriptionDelegate delegate = new WmbiStatsSubscriptionDelegate(user);
        delegate.createSubscription(sub);

        return mapping.findForward("action.success");
    }
}
