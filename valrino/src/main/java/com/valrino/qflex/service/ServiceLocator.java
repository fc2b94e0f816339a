/*
 * Gives static access to the SNMP and cipher suite services through one Spring context, built from
 * two XML files when the class first loads.
 */
package com.valrino.qflex.service;

import com.valrino.qflex.service.snmp.SnmpService;
import com.valrino.qflex.service.ssl.CipherSuitService;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ServiceLocator {
    /**
     * Loading happens in the static initializer, so a broken XML file makes the first use of
     * either getter fail.
     */
    private static ApplicationContext context = new ClassPathXmlApplicationContext(
            new String[] { "classpath:spring/qflex-cipher-context.xml", 
            				"classpath:spring/qflex-snmp-context.xml" });  
    
    public static SnmpService getSnmpService() {
        // The beans are registered as ObjectFactory instances, so getObject must be called to
        // reach the service itself.
        return ((SnmpService) ((ObjectFactory) context.getBean("snmpService")).getObject());
    }
    
    public static CipherSuitService getCipherSuitService() {
        return ((CipherSuitService)((ObjectFactory)context.getBean("cipherSuitService")).getObject());        
    }
}
