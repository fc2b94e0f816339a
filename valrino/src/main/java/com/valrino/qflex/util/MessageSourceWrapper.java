package com.valrino.qflex.util;

import java.util.Locale;

import org.springframework.context.MessageSource;

/**
 * Wraps a Spring message source and resolves messages in Locale.US.
 */
public class MessageSourceWrapper {
	
	private final MessageSource parentSource;
	
	public MessageSourceWrapper(MessageSource parentSource){
		this.parentSource = parentSource;
	}


	/**
	 * Messages are looked up with no arguments and always in Locale.US, whatever the user's
	 * locale.
	 */
	public String getMessage(String message){
		return parentSource.getMessage(message, null, Locale.US);
	}
	
}
