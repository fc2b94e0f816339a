/*
 * Applies one bulk change to selected statistics subscriptions. The ids arrive as one string in
 * the form field wmbi_stats_subscription_ids and are split into Long values. Which request
 * parameter is present picks delete, enable or disable. The checks run in that order and only the
 * first match acts; if none is present nothing changes, and every path forwards to success.
 */
package com.valrino.wbi.actions.stats.subscriptions;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.actions.enums.ChangeActionParameterEnum;
import com.valrino.qflex.business.commands.QflexUser;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.util.QflexUtil;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.delegates.WmbiStatsSubscriptionDelegate;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ProcessChangeStatsSubscriptionsAction extends QflexAction {

    /**
     * Name of the form field that carries the selected subscription ids as a single string.
     */
    public static final String WMBI_STATS_SUBSCRIPTION_IDS_COL = "wmbi_stats_subscription_ids";

    @Override
    public ActionForward execute(final HttpServletRequest request,
            final HttpServletResponse response,
            final ActionMapping mapping,
            final ActionForm form) throws QflexApplicationException {
        // Only the presence of each change parameter name is checked; its value is never read.
        final Map parameters = request.getParameterMap();
        DynaActionForm forma = (DynaActionForm) form;
        Long[] wmbiStatsSubscriptionIds = QflexUtil.splitStringToLongs((String) forma.get(WMBI_STATS_SUBSCRIPTION_IDS_COL));
        QflexUser user = StrutsUtil.getApplicationState(request).getQflexUser();
        Company company = StrutsUtil.getApplicationState(request).getCompany();
        WmbiStatsSubscriptionDelegate delegate = new WmbiStatsSubscriptionDelegate(user);

        if (parameters.containsKey(ChangeActionParameterEnum.DELETE_CHANGE_ACTION.getValue())) {
            delegate.deleteSubscriptions(wmbiStatsSubscriptionIds);
        } else if (parameters.containsKey(ChangeActionParameterEnum.ENABLE_CHANGE_ACTION.getValue())) {
            // Starting needs the company id in addition to the ids, while delete and stop take the
            // ids alone.
            delegate.startSubscriptions(company.getCompany_id(), wmbiStatsSubscriptionIds);
        } else if (parameters.containsKey(ChangeActionParameterEnum.DISABLE_CHANGE_ACTION.getValue())) {
            delegate.stopSubscriptions(wmbiStatsSubscriptionIds);
        }

        return mapping.findForward("action.success");
    }
}
