/*
 * Converts the statistics model read from MQTT JSON into the Mb statistics types: each accounting
 * record gets its record code and type, one message flow, and one entry per node and per thread in
 * input order. Most values pass through String.valueOf, so a null object value becomes the text
 * "null" rather than failing. Start and end dates and times, accounting origin, and node type and
 * label are copied unchanged. All four map overloads build fresh IBM implementation objects and
 * return them through the Mb interfaces.
 */
package com.valrino.wbi.business.commands.stats.listeners;

import com.valrino.wbi.business.commands.stats.mqtt.type.FlowNodeStatisticsType;
import com.valrino.wbi.business.commands.stats.mqtt.type.MessageFlowStatisticsType;
import com.valrino.wbi.business.commands.stats.mqtt.type.StatisticsAccountingType;
import com.valrino.wbi.business.commands.stats.mqtt.type.ThreadStatisticsType;

import java.util.Optional;

import org.valrino.api.mb.MbMessageFlowStatistics;
import org.valrino.api.mb.MbNodeStatistics;
import org.valrino.api.mb.MbStatisticsAccounting;
import org.valrino.api.mb.MbTerminalStatistics;
import org.valrino.api.mb.MbThreadStatistics;
import org.valrino.api.mb.ibm.IBMMbMessageFlowStatistics;
import org.valrino.api.mb.ibm.IBMMbNodeStatistics;
import org.valrino.api.mb.ibm.IBMMbStatisticsAccounting;
import org.valrino.api.mb.ibm.IBMMbThreadStatistics;

public class StatisticsTypeMapper {

    /**
     * getRecordCode, getRecordType and getMessageFlow are used without checks, and the node and
     * thread lists are iterated directly, so a record missing any of them throws
     * NullPointerException, which the listener logs before skipping the message.
     */
    public MbStatisticsAccounting map(StatisticsAccountingType type) {
        final IBMMbStatisticsAccounting out = new IBMMbStatisticsAccounting();
        out.setRecordCode(type.getRecordCode().value());
        out.setRecordType(type.getRecordType().value());
        // Exactly one flow is added for each record, built by the message flow overload.
        out.addFlow(map(type.getMessageFlow()));
        // Nodes and threads are appended in the order the record lists them.
        for(FlowNodeStatisticsType node : type.getNodes()) {
            out.addNode(map(node));
        }
        for(ThreadStatisticsType thread : type.getThreadStatistics()) {
            out.addThread(map(thread));
        }
        return out;
    }

    public MbMessageFlowStatistics map(MessageFlowStatisticsType type) {

        final IBMMbMessageFlowStatistics out = new IBMMbMessageFlowStatistics();
        // Even identifiers such as the broker label and UUID pass through String.valueOf, so a
        // missing one becomes the text "null".
        out.setBrokerLabel(String.valueOf(type.getBrokerLabel()));
        out.setBrokerUUID(String.valueOf(type.getBrokerUUID()));
        out.setExecutionGroupName(String.valueOf(type.getExecutionGroupName()));
        out.setExecutionGroupUUID(String.valueOf(type.getExecutionGroupUUID()));
        out.setMessageFlowName(String.valueOf(type.getMessageFlowName()));
        // Dates, times and accounting origin keep their source values and types, without string
        // conversion.
        out.setStartDate(type.getStartDate());
        out.setStartTime(type.getStartTime());
        out.setEndDate(type.getEndDate());
        out.setEndTime(type.getEndTime());
        out.setAccountingOrigin(type.getAccountingOrigin());
        out.setTotalElapsedTime(String.valueOf(type.getTotalElapsedTime()));
        out.setMaximumElapsedTime(String.valueOf(type.getMaximumElapsedTime()));
        out.setMinimumElapsedTime(String.valueOf(type.getMinimumElapsedTime()));
        out.setTotalCPUTime(String.valueOf(type.getTotalCPUTime()));
        out.setMaximumCPUTime(String.valueOf(type.getMaximumCPUTime()));
        out.setMinimumCPUTime(String.valueOf(type.getMinimumCPUTime()));
        out.setCpuTimeWaitingForInputMessage(String.valueOf(type.getCpuTimeWaitingForInputMessage()));
        out.setElapsedTimeWaitingForInputMessage(String.valueOf(type.getElapsedTimeWaitingForInputMessage()));
        out.setTotalInputMessages(String.valueOf(type.getTotalInputMessages()));
        out.setTotalSizeOfInputMessages(String.valueOf(type.getTotalSizeOfInputMessages()));
        out.setMaximumSizeOfInputMessages(String.valueOf(type.getMaximumSizeOfInputMessages()));
        out.setMinimumSizeOfInputMessages(String.valueOf(type.getMinimumSizeOfInputMessages()));
        out.setNumberOfThreadsInPool(String.valueOf(type.getNumberOfThreadsInPool()));
        out.setTimesMaximumNumberofThreadsReached(String.valueOf(type.getTimesMaximumNumberofThreadsReached()));
        out.setTotalNumberOfMQErrors(String.valueOf(type.getTotalNumberOfMQErrors()));
        out.setTotalNumberOfMessagesWithErrors(String.valueOf(type.getTotalNumberOfMessagesWithErrors()));
        out.setTotalNumberOfErrorsProcessingMessages(String.valueOf(type.getTotalNumberOfErrorsProcessingMessages()));
        out.setTotalNumberOfTimeOutsWaitingForRepliesToAggregateMessages(String.valueOf(type.getTotalNumberOfTimeOutsWaitingForRepliesToAggregateMessages()));
        out.setTotalNumberOfCommits(String.valueOf(type.getTotalNumberOfCommits()));
        out.setTotalNumberOfBackouts(String.valueOf(type.getTotalNumberOfBackouts()));
        return out;
    }

    public MbNodeStatistics map(FlowNodeStatisticsType type) {

        final IBMMbNodeStatistics out = new IBMMbNodeStatistics();
        // Type and label are copied directly, so a null here stays null instead of becoming
        // "null".
        out.setType(type.getType());
        out.setLabel(type.getLabel());
        out.setTotalCPUTime(String.valueOf(type.getTotalCPUTime()));
        out.setTotalElapsedTime(String.valueOf(type.getTotalElapsedTime()));
        out.setMinimumCPUTime(String.valueOf(type.getMinimumCPUTime()));
        out.setMaximumCPUTime(String.valueOf(type.getMaximumCPUTime()));
        out.setCountOfInvocations(String.valueOf(type.getCountOfInvocations()));
        out.setMinimumElapsedTime(String.valueOf(type.getMinimumElapsedTime()));
        out.setMaximumElapsedTime(String.valueOf(type.getMaximumElapsedTime()));
        out.setNumberOfInputTerminals(String.valueOf(type.getNumberOfInputTerminals()));
        out.setNumberOfOutputTerminals(String.valueOf(type.getNumberOfOutputTerminals()));
        // The terminal statistics of the node, when the report has any.
        Optional.ofNullable(type.getTerminalStatistics()).ifPresent(terminals -> terminals.forEach(t ->
                out.getTerminals().add(new MbTerminalStatistics(t.getLabel(), t.getType(), t.getCountOfInvocations()))));
        return out;
    }

    public MbThreadStatistics map(ThreadStatisticsType type) {
    
        final IBMMbThreadStatistics out = new IBMMbThreadStatistics();
        // Every thread field, including the thread number, goes through String.valueOf, as in the
        // flow mapping.
        out.setThreadNumber(String.valueOf(type.getThreadNumber()));
        out.setCpuTimeWaitingForInputMessage(String.valueOf(type.getCpuTimeWaitingForInputMessage()));
        out.setElapsedTimeWaitingForInputMessage(String.valueOf(type.getElapsedTimeWaitingForInputMessage()));
        out.setMaximumSizeOfInputMessages(String.valueOf(type.getMaximumSizeOfInputMessages()));
        out.setMinimumSizeOfInputMessages(String.valueOf(type.getMinimumSizeOfInputMessages()));
        out.setTotalCPUTime(String.valueOf(type.getTotalCPUTime()));
        out.setTotalElapsedTime(String.valueOf(type.getTotalElapsedTime()));
        out.setTotalNumberOfInputMessages(String.valueOf(type.getTotalNumberOfInputMessages()));
        out.setTotalSizeOfInputMessages(String.valueOf(type.getTotalSizeOfInputMessages()));
        return out;
    }
}
