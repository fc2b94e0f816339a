/*
 * Serves the alert feed. execute fills an RssTO from the session's company and the request, then
 * lets RssDelegate.findFeed build the feed for the current user. It writes that feed out with
 * ROME's SyndFeedOutput. It returns no forward, which tells Struts the response is already
 * written.
 */
package com.valrino.qflex.actions.alerts;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.commands.rss.transferobjects.RssTO;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.business.delegates.RssDelegate;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedOutput;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Writes the RSS feed of the company's alerts of the last day: those of the monitors with the alert type
 * alert_type_id, or, with dashboard=true, those of the monitors under the company's applications.
 */
public class RssAction extends QflexAction {

	@Override
	public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
			ActionMapping mapping, ActionForm form) throws QflexApplicationException {
		QflexApplicationState appCtx = StrutsUtil.getApplicationState(request);

		RssTO to = new RssTO();
		to.setCompany_id(appCtx.getCompany().getCompany_id());
		to.setAlertTypeId(StrutsUtil.getLongParameter("alert_type_id", request));
		// A missing parameter, or any value other than "true" in any case, gives false.
		to.setFilterDashboardObjects(Boolean.parseBoolean(request.getParameter("dashboard")));
		to.setRequestDate(new Date());
		// One day, 86,400,000 ms.
		to.setTtl(TimeUnit.DAYS.toMillis(1));
		to.setRssFeedBaseUrl(StrutsUtil.getURL("rss", mapping, request, response));
		to.setRssFeedEntryBaseUrl(StrutsUtil.getURL("displayAlerts", mapping, request, response));
		// Keeps the object findFeed returns, because the feed is read from it below.
		to = new RssDelegate(appCtx.getQflexUser()).findFeed(to);

		// Set before getWriter so that the writer encodes in UTF-8.
		response.setContentType("application/rss+xml; charset=UTF-8");
		try {
			new SyndFeedOutput().output(to.getRssFeed(), response.getWriter());
		} catch (IOException | FeedException e) {
			throw new QflexApplicationException(ErrorConstants.RSS_ERROR, e);
		}
		return null;
	}
}
