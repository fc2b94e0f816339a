/*
 * Lists the company's statistics consumers for display and prepares a blank consumer for the
 * creation form. It loads the company's consumers, collects their ids, fetches their mappers
 * grouped by consumer id, and fetches the remote consumers keyed by id. It then merges the three
 * into one transfer object per consumer. The blank consumer's type comes from the "type" request
 * parameter. Any CommandException raised by the services is rethrown as a list error.
 */
package com.valrino.qflex.actions.statistics.consumers;

import com.valrino.qflex.actions.QflexAction;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.data.CollectionPolicy;
import com.valrino.qflex.data.StatisticsConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumer;
import com.valrino.qflex.statistics.consumer.RemoteConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsMapperService;
import com.valrino.qflex.statistics.consumer.transferobjects.StatisticsConsumerTO;
import com.valrino.qflex.util.ErrorConstants;
import com.valrino.qflex.util.StrutsUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.valrino.api.command.CommandException;

public class DisplayStatisticConsumersAction extends QflexAction {
    /**
     * The three services are looked up once, when the action is constructed.
     */
    private StatisticsConsumerService statisticsConsumerService = DaoFactory.getStatisticsConsumerService();
    private StatisticsMapperService statisticsMapperService = DaoFactory.getStatisticsMapperService();
    private RemoteConsumerService remoteConsumerService = DaoFactory.getRemoteConsumerService();

    @Override
    public ActionForward execute(
            HttpServletRequest request,
            HttpServletResponse response,
            ActionMapping mapping,
            ActionForm form)
            throws QflexApplicationException {

        var applicationState = StrutsUtil.getApplicationState(request);
        // The company comes from the session state; the consumer list and the remote consumers are
        // both fetched for this company.
        long companyId = applicationState.getCompany().getCompany_id();

        try {
            List<StatisticsConsumer> statisticsConsumerList = statisticsConsumerService.findAllByCompany(companyId);

            // Boxed ids, in list order; a company with no consumers gives an empty array.
            Long[] foundConsumerIds = statisticsConsumerList.stream()
                    .map(StatisticsConsumer::getConsumer_id)
                    .toArray(Long[]::new);
            // Maps each consumer id to its mappers. Consumers with no entry get an empty list
            // below and counts of 0.
            var mappersDistribution = statisticsMapperService.findAllByConsumerIdsIn(foundConsumerIds);
            // Collectors.toMap throws IllegalStateException if two remote consumers share an id,
            // so ids must be unique here.
            Map<Long, RemoteConsumer> remoteConsumerServiceMap = remoteConsumerService.getRemoteConsumers(companyId).stream()
                    .collect(Collectors.toMap(RemoteConsumer::getId, Function.identity()));
            // Running is false when no remote consumer has this id. Enabled counts only mappers
            // whose status is started. For example, 3 mappers with 2 started give a mappers count
            // of 3 and an enabled count of 2.
            List<StatisticsConsumerTO> statisticsConsumerListTO = statisticsConsumerList.stream()
                    .map(cons -> new StatisticsConsumerTO()
                            .setConsumer_id(cons.getConsumer_id())
                            .setName(cons.getName())
                            .setDescription(cons.getDescription())
                            .setCons_type(cons.getCons_type())
                            .setStatus(cons.getStatus())
                            .setRunning(Optional.ofNullable(remoteConsumerServiceMap.get(cons.getConsumer_id()))
                                    .map(RemoteConsumer::isRunning)
                                    .orElse(false))
                            .setEnabledMappersCount(mappersDistribution.getOrDefault(cons.getConsumer_id(), List.of())
                                    .stream()
                                    .filter(sc -> CollectionPolicy.STARTED_STATUS.equals(sc.getStatus()))
                                    .count())
                            .setMappersCount(mappersDistribution.getOrDefault(cons.getConsumer_id(), List.of())
                                    .size()))
                    .toList();
            StrutsUtil.expose("statisticsConsumers", statisticsConsumerListTO, request);
            // Blank consumer for the creation form; only its type is set below.
            StatisticsConsumer emptyConsumer = new StatisticsConsumer();

            String selectedConsumerType = StrutsUtil.getParameter("type", request);
            // The match is exact and case-sensitive. "LOGSTASH" and "GRAYLOG" are kept, and any
            // other value, such as "logstash", falls back to "LOG".
            switch (selectedConsumerType) {
                case "LOGSTASH":
                    emptyConsumer.setCons_type("LOGSTASH");
                    break;
                case "GRAYLOG":
                    emptyConsumer.setCons_type("GRAYLOG");
                    break;
                default:
                    emptyConsumer.setCons_type("LOG");
            }

            StrutsUtil.expose("consumer", emptyConsumer, request);
            return mapping.findForward("action.success");
        } catch (CommandException ce) {
            // Wraps a CommandException from any of the service calls, keeping it as the cause.
            throw new QflexApplicationException(ErrorConstants.STAT_CONSUMERS_LIST_ERROR, ce);
        }
    }
}
