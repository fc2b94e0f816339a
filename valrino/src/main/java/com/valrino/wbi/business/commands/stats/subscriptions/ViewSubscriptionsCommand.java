/*
 * Loads every statistics subscription and broker of the company named in the transfer object, then
 * builds the whole broker, execution group, flow, node and terminal tree in memory. Each
 * subscription is then matched to the broker, group or flow it targets and wrapped with its
 * computed topic name. An optional new subscription supplied by the caller is resolved the same
 * way, and its broker, group and flow path are also recorded on the transfer object. The transfer
 * object `to` is both the input and the output, and the tree must be built before any subscription
 * is matched.
 */
package com.valrino.wbi.business.commands.stats.subscriptions;

import com.valrino.qflex.business.commands.QflexCommand;
import com.valrino.qflex.business.daos.DaoFactory;
import com.valrino.qflex.data.WmbiBroker;
import com.valrino.qflex.data.WmbiExecGroup;
import com.valrino.qflex.data.WmbiFlow;
import com.valrino.qflex.data.WmbiNode;
import com.valrino.qflex.data.WmbiStatsSubscription;
import com.valrino.qflex.data.WmbiTerminal;
import com.valrino.qflex.util.DormUtil;
import com.valrino.qflex.util.IBMMbUtil;
import com.valrino.wbi.business.commands.stats.subscriptions.transferobjects.StatSubscriptionTO;
import com.valrino.wbi.business.commands.stats.subscriptions.transferobjects.ViewSubscriptionsTO;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;
import com.valrino.wbi.business.daos.NodeDAO;
import com.valrino.wbi.business.daos.StatsSubscriptionDAO;
import com.valrino.wbi.business.daos.TerminalDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.valrino.api.command.CommandException;
import org.valrino.api.mb.ibm.enums.SubscriptionTypeEnum;
import org.valrino.api.orm.RecordMetadata;
import org.valrino.api.orm.util.RecordUtil;

public class ViewSubscriptionsCommand extends QflexCommand
{
    /**
     * Gives the command the company id and optional new subscription, and receives every result of
     * execute.
     */
    private final ViewSubscriptionsTO to;
    private BrokerDAO brokerDao = DaoFactory.getBrokerDao();
    private ExecGroupDAO execGroupDao = DaoFactory.getExecGroupDao();
    private FlowDAO flowDao = DaoFactory.getFlowDao();
    private NodeDAO nodeDao = DaoFactory.getNodeDao();
    private StatsSubscriptionDAO statsSubscriptionDao = DaoFactory.getStatsSubscriptionDao();
    private TerminalDAO terminalDao = DaoFactory.getTerminalDao();

    public void execute() throws CommandException{
                
        // first, populate the Subscriptions
        
        List<WmbiStatsSubscription> subscriptions = statsSubscriptionDao.findStatsSubscriptionsByCompany(to.getCompany_id());
        // Raw list of StatSubscriptionTO, sized to the subscription count because each
        // subscription adds exactly one entry.
        List subscriptionTOs = new ArrayList(subscriptions.size());
        
        // get brokers
        
        List<WmbiBroker> brokers = brokerDao.findBrokersByCompany(to.getCompany_id());
        
        // create a map of brokers for quick references
        
        RecordMetadata brokerMetadata = DormUtil.getRecordMetadata(WmbiBroker.class);
        // Keyed by the "wmbi_broker_id" column, so each subscription's broker is found by id
        // without scanning; an id absent from the company's brokers yields null.
        Map brokerMap = RecordUtil.createRecordMap(brokerMetadata, brokers, "wmbi_broker_id");
        
        // populate the brokers hierarchy
        
        populateBrokers(brokers);
        
        for(WmbiStatsSubscription sub : subscriptions){
            
            WmbiBroker broker = (WmbiBroker) brokerMap.get(sub.getWmbi_broker_id());
            sub.setBroker(broker);

            // The match is made against the same broker objects later stored with setBrokers, so
            // the subscription and the broker list share instances.
            sub.setSubscriptionObject(findSubscriptionObject(brokers, sub));
            
            StatSubscriptionTO subto = new StatSubscriptionTO();
            subto.setSubscription(sub);
        // The subscription type turns the resolved object, converted by IBMMbUtil for that type,
        // into the topic name shown as the destination.
        subto.setDestinationName(sub.getSubscriptionType().getTopicName(IBMMbUtil.convertSubscriptionObject(sub.getSubscriptionObject(), sub.getSubscriptionType())));
            subscriptionTOs.add(subto);
        }
        
        // Kept out of the subscriptions list; it gets its own StatSubscriptionTO, and
        // findSubscriptionObject fills the transfer object's broker, group and flow for it.
        WmbiStatsSubscription newSub = to.getNewSubscription();
        if(newSub != null){
        
            WmbiBroker broker = (WmbiBroker) brokerMap.get(newSub.getWmbi_broker_id());
            newSub.setBroker(broker);

            newSub.setSubscriptionObject(findSubscriptionObject(brokers, newSub));
            
            StatSubscriptionTO subto = new StatSubscriptionTO();
            subto.setSubscription(newSub);
            subto.setDestinationName(newSub.getSubscriptionType().getTopicName(IBMMbUtil.convertSubscriptionObject(newSub.getSubscriptionObject(), newSub.getSubscriptionType())));
            
            to.setNewSubscriptionTO(subto);
        }
        
        // Results are written only after every subscription is resolved, so the lists stay empty
        // if an earlier step throws.
        to.setSubscriptions(subscriptionTOs);
        to.setBrokers(brokers);
    }
    
    /**
     * Issues one exec group query per broker, one flow query per group, one node query per flow
     * and one terminal query per node. For example, 2 brokers with 3 groups each, 2 flows per
     * group and 4 nodes per flow make 2 + 6 + 12 + 48 = 68 queries. Each child gets a link to its
     * parent and each parent gets its child list, which may be null if the DAO returned null.
     */
    private void populateBrokers(List<WmbiBroker> brokers) throws CommandException{
        
        for(WmbiBroker broker : brokers){

            List<WmbiExecGroup> execGroups = execGroupDao.findExecGroupsByBroker(broker.getWmbi_broker_id());
            
            if(execGroups != null){
                for(WmbiExecGroup group : execGroups){
                    List<WmbiFlow> flows = flowDao.findFlowsByExecGroup(group.getWmbi_exec_group_id());
                
                    if(flows != null){
                        for(WmbiFlow flow : flows){
                            List<WmbiNode> nodes = nodeDao.findNodesByFlow(flow.getWmbi_flow_id());
                        
                            if(nodes != null){
                                for(WmbiNode node : nodes){
                                    List<WmbiTerminal> terminals = terminalDao.findTerminalsByNode(node.getWmbi_node_id());
                                
                                    // Back links are set only on a non-null list, but the node
                                    // still receives the list even when it is null.
                                    if(terminals != null)
                                        terminals.forEach(term -> term.setNode(node));
                                
                                    node.setTerminals(terminals);
                                    node.setFlow(flow);
                                }
                            }
                            
                            flow.setNodes(nodes);
                            flow.setExecGroup(group);
                            
                        }   
                    }
                    
                    group.setBroker(broker);
                    group.setFlows(flows);
                    
                }
            }
            
            broker.setExecGroups(execGroups);
        }
    }
    
    /**
     * Searches depth first, and the subscription type decides the level compared: broker id for
     * broker type, group id for exec group type, flow id for flow type. Any other type never
     * matches and yields null. The first match wins. When the subscription is the caller's new
     * subscription, the broker, group and flow along the path are also stored on the transfer
     * object.
     */
    private Object findSubscriptionObject(List<WmbiBroker> brokers, WmbiStatsSubscription sub){
        
        SubscriptionTypeEnum subObjectType = sub.getSubscriptionType();
        
        for(WmbiBroker broker : brokers){
            
            if(SubscriptionTypeEnum.BROKER_TYPE.equals(subObjectType)){
                if(broker.getWmbi_broker_id().equals(sub.getSubscription_object_id())){
                    // Reference comparison, so only the exact new-subscription instance, not an
                    // equal copy in the list, updates the transfer object.
                    if(sub == to.getNewSubscription())
                        to.setBroker(broker);
                    return broker;
                }
            } else {
            
                for(WmbiExecGroup group : broker.getExecGroups()){
                    
                    if(SubscriptionTypeEnum.EXEC_GROUP_TYPE.equals(subObjectType)){
                        if(group.getWmbi_exec_group_id().equals(sub.getSubscription_object_id())){
                            if(sub == to.getNewSubscription()){
                                to.setBroker(broker);
                                to.setExecGroup(group);
                            }
                            return group;
                        }
                    } else {
                    
                        for(WmbiFlow flow : group.getFlows()){
                        
                            if(SubscriptionTypeEnum.FLOW_TYPE.equals(subObjectType)){
                                if(flow.getWmbi_flow_id().equals(sub.getSubscription_object_id())){
                                    if(sub == to.getNewSubscription()){
                                        to.setBroker(broker);
                                        to.setExecGroup(group);
                                        to.setFlow(flow);
                                    }
                                    return flow;
                                }
                            }
                        }
                    }
                    
                }
            }
        }
        
        // Reached when no object in the tree carries the subscription's object id.
        return null;
    }
    
    public ViewSubscriptionsCommand(ViewSubscriptionsTO to) {
        this.to = to;
    }

    /**
     * Returns the same transfer object that execute filled.
     */
    public ViewSubscriptionsTO getTo() {
        return to;
    }    
}
