/*
 * Form bean for a statistics mapper. It validates only through the configured declarative rules.
 * It also holds five plain properties, set through chaining setters and read through getters.
 */
package com.valrino.qflex.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class StatMapperForm extends DynaValidatorForm {

	/**
	 * Plain fields kept apart from the dyna properties. get and set on the dyna form do not reach
	 * them.
	 */
	private Long mapper_id;
	private Long consumer_id;
	private String stat_type;
	private String pattern;
	private Integer status;

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return super.validate(mapping, request);
	}

	public Long getMapper_id() {
		return mapper_id;
	}

	public Long getConsumer_id() {
		return consumer_id;
	}

	public String getStat_type() {
		return stat_type;
	}

	public String getPattern() {
		return pattern;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * Each setter returns this, so calls can be chained, as in setMapper_id(id).setStatus(s).
	 */
	public StatMapperForm setMapper_id(Long mapper_id) {
		this.mapper_id = mapper_id;
		return this;
	}

	public StatMapperForm setConsumer_id(Long consumer_id) {
		this.consumer_id = consumer_id;
		return this;
	}

	public StatMapperForm setStat_type(String stat_type) {
		this.stat_type = stat_type;
		return this;
	}

	public StatMapperForm setPattern(String pattern) {
		this.pattern = pattern;
		return this;
	}

	public StatMapperForm setStatus(Integer status) {
		this.status = status;
		return this;
	}

}
