/*
 * Loads one broker node for display. The wmbi_node_id request parameter is wrapped in a ViewNodeTO
 * and sent through WmbiNodeDelegate as the session user. The node in the returned transfer object
 * is copied into the NodeForm and exposed to the view as "node". The view is then reached through
 * the action.success forward.
 */
package com.valrino.wbi.actions.nodes;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.util.StrutsUtil;
import com.valrino.wbi.business.commands.nodes.transferobjects.ViewNodeTO;
import com.valrino.wbi.business.delegates.WmbiNodeDelegate;
import com.valrino.wbi.forms.NodeForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NodeAction extends QflexAction {

  /* (non-Javadoc)
   * @see com.valrino.qflex.actions.QflexAction#execute(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm)
   */
  @Override
  public ActionForward execute(HttpServletRequest request, HttpServletResponse response,
      ActionMapping mapping, ActionForm form) throws QflexApplicationException {
    NodeForm forma = (NodeForm)form;
    Long wmbiNodeId = StrutsUtil.getLongParameter("wmbi_node_id", request);
    ViewNodeTO to = new ViewNodeTO();
    to.setWmbi_node_id(wmbiNodeId);
    // The delegate hands back a new transfer object, so it is reassigned here; the node is read
    // from the returned object, not from the one built above.
    to = new WmbiNodeDelegate(StrutsUtil.getApplicationState(request).getQflexUser()).viewNode(to);
    WmbiNode node = to.getNode();
    StrutsUtil.fillInForm(node, forma);
    // After the general fill-in, the flow is set on the form directly from the node.
    forma.setFlow(node.getFlow());
    StrutsUtil.expose("node", node, request);
    return mapping.findForward("action.success");
  }

}
