package com.valrino.qflex.business.commands;

import com.valrino.qflex.util.DormUtil;

import org.valrino.api.orm.command.AbstractOrmCommand;

/**
 * Base class for qflex commands, bound to the default datasource.
 */
public abstract class QflexCommand extends AbstractOrmCommand {

  public QflexCommand() {
    // Every subclass is bound to the default datasource.
    super(DormUtil.getDefaultDatasourceMetadata());
  }

  @Override
  public String getDescription() {
    // The simple class name comes first, so descriptions name the concrete command.
    return this.getClass().getSimpleName() + ":" + super.getDescription();
  }

}
