<#-- One browsed message in a queue download (MqOutputStreamMessagePreserver): msg is the
     IBMMqMessage, to_datetime formats a time in milliseconds. Plain text. -->
<#assign h = msg.messageHeader>
Message ID:       ${msg.id!}
Correlation ID:   ${h.correlationId!}
Put time:         <#if h.putTime??>${to_datetime(h.putTime)}</#if>
Put application:  ${h.putApplicationName!}
User ID:          ${h.userId!}
Format:           ${h.messageFormat!}
Message type:     ${(h.messageType.value)!}
Persistence:      ${(h.persistence.value)!}
Priority:         ${h.priority!}
Expiry:           ${h.expiry!}
Backout count:    ${h.backoutCount!}
Reply-to queue:   ${h.replyToQueueName!} ${h.replyToQmanagerName!}
Data:
${msg.data!}
