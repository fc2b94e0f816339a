/*
 * A single authorization check that evaluates a request context and returns a processing result.
 */
package com.valrino.qflex.servlet;

import com.valrino.qflex.servlet.requestprocessing.result.PolicyProcessingResult;

public interface AuthorizationPolicy {
    PolicyProcessingResult process(AuthorizationPolicyProcessingContext context);
}
