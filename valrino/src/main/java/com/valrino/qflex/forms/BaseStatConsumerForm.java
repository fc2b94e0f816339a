package com.valrino.qflex.forms;

import org.apache.struts.validator.DynaValidatorForm;

/**
 * The statistics consumer fields shared by the LOG, LOGSTASH and GRAYLOG consumer forms; the
 * subclasses add the fields of their config. As in StatMapperForm, these plain fields are separate
 * from the dyna properties read through get().
 */
public class BaseStatConsumerForm extends DynaValidatorForm {

    protected Long consumer_id;
    protected String name;
    protected String description;
    protected String pattern;
    protected Integer status;

    public Long getConsumer_id() {
        return consumer_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPattern() {
        return pattern;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * The setters return this so calls can be chained.
     */
    public BaseStatConsumerForm setConsumer_id(Long consumer_id) {
        this.consumer_id = consumer_id;
        return this;
    }

    public BaseStatConsumerForm setName(String name) {
        this.name = name;
        return this;
    }

    public BaseStatConsumerForm setDescription(String description) {
        this.description = description;
        return this;
    }

    public BaseStatConsumerForm setPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    public BaseStatConsumerForm setStatus(Integer status) {
        this.status = status;
        return this;
    }
}
