/*
 * Base for the read-only queue and queue-manager DAOs, giving each instance a
 * QueueStatisticsStatementGenerator for its queries and handing the queue statistics table
 * definition to its base class.
 */
package com.valrino.qflex.statistics.dao.questdb.queue;

import com.valrino.qflex.statistics.dao.questdb.AbstractReadOnlyQuestDbDao;
import com.valrino.qflex.statistics.dao.questdb.QuestdbCairoEngine;

public abstract class AbstractReadOnlyQueueStatisticsDaoImpl extends AbstractReadOnlyQuestDbDao {

    protected final QueueStatisticsStatementGenerator statementGenerator = new QueueStatisticsStatementGenerator();

    public AbstractReadOnlyQueueStatisticsDaoImpl(QuestdbCairoEngine engine, String tableName) {
        super(engine, tableName);
    }

    @Override
    protected String getCreateTableStatement(String fullTableName) {
        return statementGenerator.createTableStatement(fullTableName);
    }


}
