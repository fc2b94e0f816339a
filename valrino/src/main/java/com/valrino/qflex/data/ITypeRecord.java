package com.valrino.qflex.data;

import com.valrino.qflex.util.MessageSourceWrapper;

import java.util.Locale;

import org.springframework.context.MessageSource;

/**
 * A type record.
 *
 */
public interface ITypeRecord extends Cloneable
{  
	/** @return the unique ID. */
	public abstract String getId();
  
	public abstract Object getCopy();
 
	public abstract String getDescription();

	/**
	 * Looks up a message bundle for the description.
	 * 
	 * @param resources the bundle.
	 * 
	 * @return the resolved description.
	 */
	public default String getDescription(MessageSource resources) 
	{
		// The stored description is the message key. It is resolved with no arguments and always
		// in Locale.US, whatever the user's locale.
		return resources.getMessage(getDescription(), null, Locale.US);
	}
	
	/**
	 * Looks up a message bundle for the description.
	 * 
	 * @param resources the bundle.
	 * 
	 * @return the resolved description.
	 */
	public default String getDescription(MessageSourceWrapper resources) 
	{
		return resources.getMessage(getDescription());
	}

	public abstract Integer getDisplay_seq_no();

  
}
