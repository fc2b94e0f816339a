/*
 * Lets Quartz build job instances through Spring so that their dependencies are injected. Spring
 * calls setApplicationContext, which keeps the context's autowire-capable bean factory. On each
 * firing, createJobInstance creates a fresh bean of the stored job class. It autowires by type
 * when the class has a public no-argument constructor and uses constructor injection otherwise.
 */
package com.valrino.qflex.scheduling;

import java.util.Arrays;

import org.quartz.Job;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.quartz.SpringBeanJobFactory;

public class AutowiringSpringBeanJobFactory extends SpringBeanJobFactory implements ApplicationContextAware {

    private AutowireCapableBeanFactory beanFactory;

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) {
        super.setApplicationContext(applicationContext);
        beanFactory = applicationContext.getAutowireCapableBeanFactory();
    }

    @Override
    protected Object createJobInstance(final TriggerFiredBundle bundle) {
        final Class<? extends Job> jobClass = bundle.getJobDetail().getJobClass();

        // The true flag turns on Spring's dependency check, so a job with an unsatisfied
        // dependency fails to be created.
        return beanFactory.createBean(jobClass, resolveAutowiringType(jobClass), true);
    }

    private int resolveAutowiringType(Class<?> clazz) {
        return Arrays.stream(clazz.getConstructors())
                .filter(constructor -> constructor.getParameterTypes().length == 0) // only jobs without constructor params
                .findAny()
                .map(match -> AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE) //resolve by type
                .orElse(AutowireCapableBeanFactory.AUTOWIRE_CONSTRUCTOR); // as a last resort choose constructor dependency injection

    }
}
