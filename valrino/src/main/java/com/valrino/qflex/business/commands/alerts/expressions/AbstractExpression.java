package com.valrino.qflex.business.commands.alerts.expressions;

import java.util.Locale;

import org.springframework.context.MessageSource;

/**
 * Super class to keep the messageSource reference
 *
 */
public abstract class AbstractExpression {


	protected final MessageSource messageSource;


	public AbstractExpression(MessageSource messageSource) {
		this.messageSource = messageSource;
	}


	/**
	 * Get the desired message from spring messageSource
	 *
	 * @param key
	 * @return
	 */
	protected String getMessage(String key) {
		// Messages are always looked up in Locale.US with no arguments; Spring throws
		// NoSuchMessageException when the key is not defined.
		return messageSource.getMessage(key, null, Locale.US);
	}


}
