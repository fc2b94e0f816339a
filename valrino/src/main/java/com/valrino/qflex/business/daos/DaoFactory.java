/*
 * Serves as a static lookup point through which the rest of the program gets DAOs and services
 * defined in one Spring XML context, loaded from the classpath when this class is first
 * initialized. Every getter except getMessageSource works the same way: it fetches a bean by its
 * id, treats the bean as an ObjectFactory, calls getObject and casts the result to the getter's
 * return type. The bean id string, the XML definition and the Java type must therefore agree, or
 * the call fails at run time. The context field is the only shared state and is never reassigned,
 * so every getter reads the same context. No call order is needed beyond the class having loaded
 * successfully.
 */
package com.valrino.qflex.business.daos;

import com.valrino.cflex.business.daos.ConfigAttributeDAO;
import com.valrino.cflex.business.daos.ConfigCollectionDAO;
import com.valrino.cflex.business.daos.ConfigDeployPolicyDAO;
import com.valrino.cflex.business.daos.ConfigObjectChangeDAO;
import com.valrino.qflex.service.expression.ExpressionService;
import com.valrino.qflex.service.forgot.ForgotPasswordService;
import com.valrino.qflex.statistics.consumer.RemoteConsumerFactory;
import com.valrino.qflex.statistics.consumer.RemoteConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerDaoImpl;
import com.valrino.qflex.statistics.consumer.StatisticsConsumerService;
import com.valrino.qflex.statistics.consumer.StatisticsMapperDao;
import com.valrino.qflex.statistics.consumer.StatisticsMapperService;
import com.valrino.qflex.statistics.service.AlertService;
import com.valrino.qflex.statistics.service.ApplicationStatisticsService;
import com.valrino.qflex.statistics.service.ChannelStatisticsService;
import com.valrino.qflex.statistics.service.MessageService;
import com.valrino.qflex.statistics.service.QmanagerStatisticsService;
import com.valrino.qflex.statistics.service.QueueStatisticsService;
import com.valrino.qflex.statistics.service.StatisticsMaintenanceService;
import com.valrino.qflex.statistics.service.WmbiStatisticsService;
import com.valrino.wbi.business.commands.stats.listeners.MqttListenerBuilder;
import com.valrino.wbi.business.daos.BrokerDAO;
import com.valrino.wbi.business.daos.ExecGroupDAO;
import com.valrino.wbi.business.daos.FlowDAO;
import com.valrino.wbi.business.daos.NodeDAO;
import com.valrino.wbi.business.daos.SnapshotDAO;
import com.valrino.wbi.business.daos.StatsSubscriptionDAO;
import com.valrino.wbi.business.daos.TerminalDAO;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Factory for obtaining access to any of the DAOs required to access the underlying persistence store.  This is a
 *  convenience mechanism that attempts to provide Spring like dependency injection.  It's not quite that model as the
 *  factory doesn't manage lifecycle as can happen in Spring, but it does avoid constructor injection.
 */
public class DaoFactory
{
   /**
    * Built in the static initializer, which the JVM runs once per class loader and guards against
    * concurrent first use. Creating the context also creates its non-lazy singleton beans. If the
    * XML cannot be found or any such bean fails to create, class initialization throws
    * ExceptionInInitializerError, and later calls to any getter raise NoClassDefFoundError rather
    * than retrying.
    */
   private static ApplicationContext context = new ClassPathXmlApplicationContext(
      new String[]{"classpath:spring/statistics-questdb-context.xml"});

   /**
    * Private constructor to enforce static nature of class.
    */
   private DaoFactory()
   {
   }

   //******************************************************************************************************************
   // Dorm Orm DAOs
   //******************************************************************************************************************

   public static ChannelDAO getChannelDao()
   {
      // getBean throws a BeansException subclass if no bean has this id. The raw ObjectFactory
      // cast then requires the bean to implement ObjectFactory. The outer cast checks whatever
      // getObject returns against ChannelDAO and throws ClassCastException on a mismatch. The same
      // three steps apply to every getter below that uses this pattern.
      return (ChannelDAO) ( (ObjectFactory) context.getBean( "channelDao" ) ).getObject();
   }

   public static AlertCleanupDAO getAlertCleanupDao()
   {
      // Each call does a fresh context lookup, because nothing is cached in this class; a getter
      // costs one getBean plus one getObject.
      return (AlertCleanupDAO) ( (ObjectFactory) context.getBean( "alertCleanupDao" ) ).getObject();
   }

   public static ApplicationDAO getApplicationDao()
   {
      return (ApplicationDAO) ( (ObjectFactory) context.getBean( "applicationDao" ) ).getObject();
   }

   public static ApplicationDestinationDAO getApplicationDestinationDao()
   {
      return (ApplicationDestinationDAO) ( (ObjectFactory) context.getBean( "applicationDestinationDao" ) ).getObject();
   }

   public static CollectionDAO getCollectionDao()
   {
      return (CollectionDAO) ( (ObjectFactory) context.getBean( "collectionDao" ) ).getObject();
   }

   public static CompanyDAO getCompanyDao()
   {
      return (CompanyDAO) ( (ObjectFactory) context.getBean( "companyDao" ) ).getObject();
   }

   public static IntervalTypeDAO getIntervalTypeDao()
   {
      // IntervalTypeDAO implements getObject by returning itself, so this yields the bean instance
      // that getBean produced rather than some other object.
      return (IntervalTypeDAO) ( (ObjectFactory) context.getBean( "intervalTypeDao" ) ).getObject();
   }

   public static MaintenanceWindowDAO getMaintenanceWindowDao()
   {
      // MaintenanceWindowDAO also returns itself from getObject. Whether callers share one
      // instance or get a new one per call therefore depends on the bean's scope in the XML, not
      // on this code.
      return (MaintenanceWindowDAO) ( (ObjectFactory) context.getBean( "maintenanceWindowDao" ) ).getObject();
   }

   public static MessageCleanupDAO getMessageCleanupDao()
   {
      // MessageCleanupDAO returns itself from getObject as well, so its company, active-status and
      // interval-type finders are reached through the object returned here.
      return (MessageCleanupDAO) ( (ObjectFactory) context.getBean( "messageCleanupDao" ) ).getObject();
   }

   public static MessagePurgerDAO getMessagePurgerDao()
   {
      // This DAO also returns itself from getObject. Its queue finder returns a single policy
      // object per call, chosen by the lowest interval_val.
      return (MessagePurgerDAO) ( (ObjectFactory) context.getBean( "messagePurgerDao" ) ).getObject();
   }

   public static MonitorDAO getMonitorDao()
   {
      return (MonitorDAO) ( (ObjectFactory) context.getBean( "monitorDao" ) ).getObject();
   }

   public static MonitorsAlertTypeDAO getMonitorsAlertTypeDao()
   {
      return (MonitorsAlertTypeDAO) ( (ObjectFactory) context.getBean( "monitorsAlertTypeDao" ) ).getObject();
   }

   public static MonitorsRecoveryActionDAO getMonitorsRecoveryActionDao()
   {
      return (MonitorsRecoveryActionDAO) ( (ObjectFactory) context.getBean( "monitorsRecoveryActionDao" ) ).getObject();
   }

   public static MonitorsPollingPolicyDAO getMonitorsPollingPolicyDao()
   {
      return (MonitorsPollingPolicyDAO) ( (ObjectFactory) context.getBean( "monitorsPollingPolicyDao" ) ).getObject();
   }

   public static MonitorTemplateDAO getMonitorTemplateDao()
   {
      return (MonitorTemplateDAO) ( (ObjectFactory) context.getBean( "monitorTemplateDao" ) ).getObject();
   }

   public static PollingPolicyDAO getPollingPolicyDao()
   {
      return (PollingPolicyDAO) ( (ObjectFactory) context.getBean( "pollingPolicyDao" ) ).getObject();
   }

   public static PrincipalDAO getPrincipalDao()
   {
      return (PrincipalDAO) ( (ObjectFactory) context.getBean( "principalDao" ) ).getObject();
   }

   public static QflexPropertyDAO getQflexPropertyDao()
   {
      return (QflexPropertyDAO) ( (ObjectFactory) context.getBean( "qflexPropertyDao" ) ).getObject();
   }

   public static QmanagerDAO getQmanagerDao()
   {
      return (QmanagerDAO) ( (ObjectFactory) context.getBean( "qmanagerDao" ) ).getObject();
   }

   public static QueueDAO getQueueDao()
   {
      return (QueueDAO) ( (ObjectFactory) context.getBean( "queueDao" ) ).getObject();
   }

   public static QueueIdlenessDAO getQueueIdlenessDao()
   {
      return (QueueIdlenessDAO) ( (ObjectFactory) context.getBean( "queueIdlenessDao" ) ).getObject();
   }

   public static RecoveryActionDAO getRecoveryActionDao()
   {
      return (RecoveryActionDAO) ( (ObjectFactory) context.getBean( "recoveryActionDao" ) ).getObject();
   }

   public static RecoveryTypeDAO getRecoveryTypeDao()
   {
      return (RecoveryTypeDAO) ( (ObjectFactory) context.getBean( "recoveryTypeDao" ) ).getObject();
   }

   public static ReportDAO getReportDao()
   {
      return (ReportDAO) ( (ObjectFactory) context.getBean( "reportDao" ) ).getObject();
   }

   public static ReportScheduleDAO getReportScheduleDao()
   {
      return (ReportScheduleDAO) ( (ObjectFactory) context.getBean( "reportScheduleDao" ) ).getObject();
   }

   public static TopicDAO getTopicDao()
   {
      return (TopicDAO) ( (ObjectFactory) context.getBean( "topicDao" ) ).getObject();
   }

   public static MessageTypeDAO getMessageTypeDao()
   {
      // MessageTypeDAO returns itself from getObject too, so its trigger-condition finder is used
      // on the bean instance this lookup yields.
      return (MessageTypeDAO) ( (ObjectFactory) context.getBean( "messageTypeDao" ) ).getObject();
   }

   //******************************************************************************************************************
   // Type System Related DAOs
   //******************************************************************************************************************

   public static TypesDAO getTypesDao()
   {
      // The section banners only group getters for readers; every getter draws from the same
      // single context whatever section it sits in.
      return (TypesDAO) ( (ObjectFactory) context.getBean( "typesDao" ) ).getObject();
   }

   //******************************************************************************************************************
   // Configuration Related DAOs
   //******************************************************************************************************************

   public static ConfigAttributeDAO getConfigAttributeDao()
   {
      // The configuration DAO types come from a different package tree, yet they are resolved from
      // the same context file. Their bean definitions must therefore be in that XML or in a file
      // it imports.
      return (ConfigAttributeDAO) ( (ObjectFactory) context.getBean( "configAttributeDao" ) ).getObject();
   }

   public static ConfigCollectionDAO getConfigCollectionDao()
   {
      return (ConfigCollectionDAO) ( (ObjectFactory) context.getBean( "configCollectionDao" ) ).getObject();
   }

   public static ConfigDeployPolicyDAO getConfigDeployPolicyDao()
   {
      return (ConfigDeployPolicyDAO) ( (ObjectFactory) context.getBean( "configDeployPolicyDao" ) ).getObject();
   }

   public static ConfigObjectChangeDAO getConfigObjectChangeDao()
   {
      return (ConfigObjectChangeDAO) ( (ObjectFactory) context.getBean( "configObjectChangeDao" ) ).getObject();
   }

   //******************************************************************************************************************
   // Broker Related DAOs
   //******************************************************************************************************************

   public static BrokerDAO getBrokerDao()
   {
      // A bean id that does not match the XML breaks only the getter that uses it, and only when
      // that getter is called, not at startup.
      return (BrokerDAO) ( (ObjectFactory) context.getBean( "brokerDao" ) ).getObject();
   }

   public static ExecGroupDAO getExecGroupDao()
   {
      return (ExecGroupDAO) ( (ObjectFactory) context.getBean( "execGroupDao" ) ).getObject();
   }

   public static FlowDAO getFlowDao()
   {
      return (FlowDAO) ( (ObjectFactory) context.getBean( "flowDao" ) ).getObject();
   }

   public static NodeDAO getNodeDao()
   {
      return (NodeDAO) ( (ObjectFactory) context.getBean( "nodeDao" ) ).getObject();
   }

   public static SnapshotDAO getSnapshotDao()
   {
      return (SnapshotDAO) ( (ObjectFactory) context.getBean( "snapshotDao" ) ).getObject();
   }

   public static StatsSubscriptionDAO getStatsSubscriptionDao()
   {
      return (StatsSubscriptionDAO) ( (ObjectFactory) context.getBean( "statsSubscriptionDao" ) ).getObject();
   }

   public static TerminalDAO getTerminalDao()
   {
      return (TerminalDAO) ( (ObjectFactory) context.getBean( "terminalDao" ) ).getObject();
   }

   //******************************************************************************************************************
   // Statistics Consumer DAOs
   //******************************************************************************************************************

   public static StatisticsConsumerDaoImpl getStatisticsConsumerDao() {
      // The cast target is StatisticsConsumerDaoImpl, so the bean's getObject must yield an
      // instance of that type or a subtype of it.
      return (StatisticsConsumerDaoImpl) ((ObjectFactory) context.getBean("statisticsConsumerDao")).getObject();
   }

   public static StatisticsMapperDao getStatisticsMapperDao() {
      return (StatisticsMapperDao) ((ObjectFactory) context.getBean("statisticsMapperDao")).getObject();
   }

   //******************************************************************************************************************
   // Services
   //******************************************************************************************************************

   public static AlertService getAlertService()
   {
      return (AlertService) ( (ObjectFactory) context.getBean( "alertService" ) ).getObject();
   }

   public static ExpressionService getExpressionService()
   {
      return (ExpressionService) ( (ObjectFactory) context.getBean( "expressionService" ) ).getObject();
   }

   /**
    * The bundle (bean messageSource) the alert texts are written with.
    */
   public static MessageSource getMessageSource()
   {
      // Unlike every other getter, this uses the typed getBean overload and returns the
      // messageSource bean itself, with no ObjectFactory step. It throws a BeansException if the
      // bean is missing or is not a MessageSource.
      return context.getBean( "messageSource", MessageSource.class );
   }

   public static MessageService getMessageService()
   {
      return (MessageService) ( (ObjectFactory) context.getBean( "messageService" ) ).getObject();
   }

   public static WmbiStatisticsService getStatisticsService()
   {
      // The bean id carries a wmbi prefix that the method name drops, so the XML definition must
      // be searched for under the longer id.
      return (WmbiStatisticsService) ( (ObjectFactory) context.getBean( "wmbiStatisticsService" ) ).getObject();
   }

   public static ChannelStatisticsService getChannelStatisticsService()
   {
      return (ChannelStatisticsService) ( (ObjectFactory) context.getBean( "channelStatisticsService" ) ).getObject();
   }

   public static QueueStatisticsService getQueueStatisticsService()
   {
      return (QueueStatisticsService) ( (ObjectFactory) context.getBean( "queueStatisticsService" ) ).getObject();
   }

   public static ApplicationStatisticsService getApplicationStatisticsService()
   {
      return (ApplicationStatisticsService) ( (ObjectFactory) context.getBean( "applicationStatisticsService" ) ).getObject();
   }

   public static QmanagerStatisticsService getQmanagerStatisticsService()
   {
      return (QmanagerStatisticsService) ( (ObjectFactory) context.getBean( "qmanagerStatisticsService" ) ).getObject();
   }

   public static StatisticsMaintenanceService getStatisticsMaintenanceService()
   {
      return (StatisticsMaintenanceService) ( (ObjectFactory) context.getBean( "statisticsMaintenanceService" ) ).getObject();
   }

   public static StatisticsConsumerService getStatisticsConsumerService()
   {
      return (StatisticsConsumerService) ( (ObjectFactory) context.getBean( "statisticsConsumerService" ) ).getObject();
   }

   public static StatisticsMapperService getStatisticsMapperService()
   {
      return (StatisticsMapperService) ( (ObjectFactory) context.getBean( "statisticsMapperService" ) ).getObject();
   }

   public static RemoteConsumerFactory getRemoteConsumerFactory()
   {
      // Even a bean whose id names a factory goes through the ObjectFactory step here: the result
      // of getObject, not the bean itself, is what gets cast to RemoteConsumerFactory.
      return (RemoteConsumerFactory) ( (ObjectFactory) context.getBean( "remoteConsumerFactory" ) ).getObject();
   }

   public static RemoteConsumerService getRemoteConsumerService()
   {
      return (RemoteConsumerService) ( (ObjectFactory) context.getBean( "remoteConsumerService" ) ).getObject();
   }

   public static MqttListenerBuilder getMqttListenerBuilder()
   {
      return (MqttListenerBuilder) ( (ObjectFactory) context.getBean( "mqttListenerBuilder" ) ).getObject();
   }

   public static ForgotPasswordService getForgotPasswordService()
   {
      // To add a getter, declare a bean in the XML whose id matches the string used here, and give
      // it a getObject that returns an instance of the cast type.
      return (ForgotPasswordService) ( (ObjectFactory) context.getBean( "forgotPasswordService" ) ).getObject();
   }
}
