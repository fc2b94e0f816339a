/*
 * A forwarding result that reports processingResult false, marking the forward as a failure. It
 * can also carry an exception, which getException returns as an Optional that is empty when none
 * was given.
 */
package com.valrino.qflex.servlet.requestprocessing.result;

import com.valrino.qflex.servlet.AuthorizationPolicyProcessingContext;

import java.util.Optional;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.config.ForwardConfig;

public class FailureForwardResult extends SuccessForwardResult {
    /**
     * Not final, because the constructors set it only after delegating to another constructor.
     */
    private Exception exception;

    public FailureForwardResult(AuthorizationPolicyProcessingContext context, ForwardConfig forwardConfig, Exception exception) {
        // Resolves to the varargs constructor with no messages, so the message stream is empty.
        this(context, forwardConfig);
        this.exception = exception;
    }

    public FailureForwardResult(AuthorizationPolicyProcessingContext context, ForwardConfig forwardConfig, Exception exception, ActionMessage... actionMessages) {
        // The array argument selects the ActionMessage varargs constructor, not this one.
        this(context, forwardConfig, actionMessages);
        this.exception = exception;
    }

    public FailureForwardResult(AuthorizationPolicyProcessingContext context, ForwardConfig forwardConfig, ActionMessage... actionMessages) {
        super(context, forwardConfig, actionMessages);
    }

    @Override
    public boolean processingResult() {
        // Only this flag differs from the parent; the forward and the messages are kept as given.
        return false;
    }

    public Optional<Exception> getException() {
        return Optional.ofNullable(exception);
    }
}
