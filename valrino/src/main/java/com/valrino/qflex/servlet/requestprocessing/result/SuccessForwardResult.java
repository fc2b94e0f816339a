/*
 * A next-stage result that also names a Struts forward and reports processingResult true.
 * FailureForwardResult extends it and overrides only that flag.
 */
package com.valrino.qflex.servlet.requestprocessing.result;

import com.valrino.qflex.servlet.AuthorizationPolicyProcessingContext;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.config.ForwardConfig;

public class SuccessForwardResult extends NextStageResult implements PolicyProcessingResult, ForwardingResult {
    private final ForwardConfig forwardConfig;

    public SuccessForwardResult(AuthorizationPolicyProcessingContext context, ForwardConfig forwardConfig) {
        // Delegates with no messages, so the message stream of this result is empty.
        super(context);
        this.forwardConfig = forwardConfig;
    }

    public SuccessForwardResult(AuthorizationPolicyProcessingContext context, ForwardConfig forwardConfig, ActionMessage... actionMessages) {
        super(context, actionMessages);
        this.forwardConfig = forwardConfig;
    }

    @Override
    public boolean processingResult() {
        // True marks a successful forward; FailureForwardResult overrides this to return false.
        return true;
    }

    @Override
    public ForwardConfig getForward() {
        return forwardConfig;
    }
}
