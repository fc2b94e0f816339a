/*
 * Gives generic ORM access to the MonitorsAlertType link table, adding no finders beyond whatever
 * AbstractOrmDao provides and exposing itself as a Spring ObjectFactory.
 */
package com.valrino.qflex.business.daos;

import com.valrino.qflex.data.MonitorsAlertType;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;

public class MonitorsAlertTypeDAO extends AbstractOrmDao<MonitorsAlertType> implements ObjectFactory<MonitorsAlertTypeDAO> {

    public MonitorsAlertTypeDAO getObject() throws BeansException {
        return this;
    }

    protected Class<MonitorsAlertType>  getTableClass() {
        return MonitorsAlertType.class;
    }   
}
