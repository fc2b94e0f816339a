/*
 * Gives static access to chart storage. One Spring context is loaded from the chart XML when the
 * class initializes, and getStorage fetches the chartStorage factory bean's object.
 */
package com.valrino.qflex.service;

import com.valrino.qflex.chart.service.storage.Storage;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ChartServiceLocator {
    private static ApplicationContext context = new ClassPathXmlApplicationContext("classpath:spring/chart-servlet-context.xml");
    public static Storage getStorage(){
        return ((Storage)((ObjectFactory)context.getBean("chartStorage")).getObject());
    }
}
