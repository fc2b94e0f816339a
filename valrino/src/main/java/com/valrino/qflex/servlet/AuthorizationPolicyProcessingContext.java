package com.valrino.qflex.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;

/**
 * The request being processed, its response and the action mapping it was routed to, as handed to
 * each AuthorizationPolicy.
 */
public class AuthorizationPolicyProcessingContext {
    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private final ActionMapping mapping;

    public AuthorizationPolicyProcessingContext(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping) {
        this.request = request;
        this.response = response;
        this.mapping = mapping;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public ActionMapping getMapping() {
        return mapping;
    }
}
