/*
 * Result meaning the request may go on to the next stage. It carries the processing context and
 * any action messages, and both forwarding results build on it.
 */
package com.valrino.qflex.servlet.requestprocessing.result;

import com.valrino.qflex.servlet.AuthorizationPolicyProcessingContext;

import java.util.Arrays;
import java.util.stream.Stream;

import org.apache.struts.action.ActionMessage;

public class NextStageResult implements PolicyProcessingResult {
    private final ActionMessage[] actionMessages;
    private final AuthorizationPolicyProcessingContext context;

    public NextStageResult(AuthorizationPolicyProcessingContext context, ActionMessage... actionMessages) {
        this.context = context;
        // Stored as passed; calling with no messages gives an empty array, so actionMessage()
        // streams nothing.
        this.actionMessages = actionMessages;
    }

    @Override
    public Stream<ActionMessage> actionMessage() {
        return Arrays.stream(actionMessages);
    }

    @Override
    public AuthorizationPolicyProcessingContext getContext() {
        return context;
    }
}
