/*
 * Common result type for the authorization policies: the context it was produced for and, by
 * default, no messages.
 */
package com.valrino.qflex.servlet.requestprocessing.result;

import com.valrino.qflex.servlet.AuthorizationPolicyProcessingContext;

import java.util.stream.Stream;

import org.apache.struts.action.ActionMessage;

public interface PolicyProcessingResult {
    default Stream<ActionMessage> actionMessage() {
        return Stream.empty();
    }

    AuthorizationPolicyProcessingContext getContext();
}
