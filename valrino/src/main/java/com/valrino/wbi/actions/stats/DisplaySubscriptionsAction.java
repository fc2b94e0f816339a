/*
 * Prepares the statistics subscriptions page. When the request carries subscription_object_id, a
 * subscription is built from the form and passed to the delegate as a new one. The delegate
 * returns the company's subscriptions and brokers, plus the new subscription's broker, execution
 * group and flow when one is handled. These are exposed on the request together with a map of
 * subscriptions keyed by type and object id, and the three subscription type values the view
 * compares against.
 */
package com.valrino.wbi.actions.stats;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.stats.subscriptions.transferobjects.StatSubscriptionTO;
import com.valrino.wbi.business.commands.stats.subscriptions.transferobjects.ViewSubscriptionsTO;
import com.valrino.wbi.business.delegates.WmbiStatsSubscriptionDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.valrino.api.mb.ibm.enums.SubscriptionTypeEnum;

public class DisplaySubscriptionsAction extends QflexAction {

    @Override
    public ActionForward execute(final HttpServletRequest request, final HttpServletResponse response, final ActionMapping mapping, final ActionForm form)
            throws QflexApplicationException {
        DynaActionForm forma = (DynaActionForm) form;
        // The form is filled in place, so the view sees the new subscription's values through the
        // same form object.
        populateForm(request, response, mapping, forma);
        return mapping.findForward("action.success");
    }

    public void populateForm(final HttpServletRequest request, final HttpServletResponse response, final ActionMapping mapping, final DynaActionForm form)
            throws QflexApplicationException {
        final Company company = StrutsUtil.getApplicationState(request).getCompany();

        ViewSubscriptionsTO to = new ViewSubscriptionsTO();
        Long subscriptionObjectId = StrutsUtil.getLongParameter("subscription_object_id", request);
        //populate new Subscription
        if (subscriptionObjectId != null) {
            // A new subscription is built from the form fields only when an object id is given;
            // without one the delegate receives no new subscription.
            WmbiStatsSubscription subscription = (WmbiStatsSubscription) StrutsUtil.fillInFields(WmbiStatsSubscription.class, form);
            to.setNewSubscription(subscription);
        }

        to.setCompany_id(company.getCompany_id());

        WmbiStatsSubscriptionDelegate delegate = new WmbiStatsSubscriptionDelegate(StrutsUtil.getApplicationState(request).getQflexUser());
        to = delegate.viewSubscriptions(to);
        List subscriptions = to.getSubscriptions();
        // Copied so that the new subscription can be added for the map without changing the list
        // exposed as subscriptions.
        List subListWithNew = new ArrayList(subscriptions);
        StatSubscriptionTO newSubTO = to.getNewSubscriptionTO();
        // A non-null newSubTO means the delegate returned a new subscription. Its values are
        // written back to the form, its broker, execution group and flow are exposed, and it joins
        // the list used for the map.
        if (newSubTO != null) {
            StrutsUtil.fillInForm(newSubTO.getSubscription(), form);
            StrutsUtil.expose("subscriptionTO", newSubTO, request);
            StrutsUtil.expose("broker", to.getBroker(), request);
            StrutsUtil.expose("execGroup", to.getExecGroup(), request);
            StrutsUtil.expose("flow", to.getFlow(), request);
            subListWithNew.add(newSubTO);
        }

        Map subscriptionMap = getSubscriptionMap(subListWithNew);
        StrutsUtil.expose("subscriptionMap", subscriptionMap, request);
        StrutsUtil.expose("subscriptions", subscriptions, request);
        StrutsUtil.expose("brokers", to.getBrokers(), request);
        StrutsUtil.expose("EXEC_GROUP_TYPE", SubscriptionTypeEnum.EXEC_GROUP_TYPE.getValue(), request);
        StrutsUtil.expose("FLOW_TYPE", SubscriptionTypeEnum.FLOW_TYPE.getValue(), request);
        StrutsUtil.expose("BROKER_TYPE", SubscriptionTypeEnum.BROKER_TYPE.getValue(), request);
    }

    /**
     * Maps a key made of the subscription type value, an underscore and the object id to the
     * subscription; for a type value B and id 42 the key is B_42. An empty list yields the shared
     * immutable empty map. A later entry with the same key overwrites an earlier one, so the new
     * subscription, added last, replaces an existing entry for the same type and object.
     */
    private static Map getSubscriptionMap(final List subscriptions) {
        Map subscriptionMap = Collections.EMPTY_MAP;
        if (!subscriptions.isEmpty()) {
            subscriptionMap = new HashMap(subscriptions.size());
            Iterator iter = subscriptions.iterator();
            while (iter.hasNext()) {
                StatSubscriptionTO to = (StatSubscriptionTO) iter.next();
                WmbiStatsSubscription s = to.getSubscription();
                String key = s.getSubscriptionType().getValue() + "_" + s.getSubscription_object_id();
                subscriptionMap.put(key, s);
            }
        }
        return subscriptionMap;
    }

}
