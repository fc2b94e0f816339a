package com.valrino.qflex.business.delegates;

import com.valrino.qflex.util.QflexLoggerFactory;

import java.text.MessageFormat;
import java.util.Locale;

import org.springframework.context.MessageSource;

/**
 * Exception class that is propagated to the User Interface layer by the
 * <code>Delegates</code>.
 * 
 */
public class QflexApplicationException extends Exception {

	/**
	 * This is kept alongside the standard cause. It stays null for constructors that take no
	 * Throwable, and then printStackTrace prints nothing.
	 */
	private Throwable exception;

	private int errorCode;

	private String[] args;

	/**
	 * Constructor that takes no args.
	 */
	public QflexApplicationException() {}

	/**
	 * Constructor that accepts an error code.
	 * 
	 * @param errorCode
	 *            the error code
	 */
	public QflexApplicationException(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Constructor that accepts an error code and error message args.
	 * 
	 * @param errorCode
	 *            the error code
	 * @param args
	 *            the error message args
	 */
	public QflexApplicationException(int errorCode, String[] args) {
		this.errorCode = errorCode;
		this.args = args;
	}

	/**
	 * Constructor that accepts an error code, error message args, and underlying
	 * <code>Throwable</code>.
	 * 
	 * @param errorCode
	 *            the error code
	 * @param args
	 *            the error message args
	 * @param exception
	 *            the <code>Throwable</code>
	 */
	public QflexApplicationException(int errorCode, String[] args,
			Throwable exception) {

		// The cause's message becomes this exception's message. The cause is logged as soon as it
		// is wrapped, before any message lookup happens.
		super(exception.getMessage(), exception);
		this.exception = exception;
		this.errorCode = errorCode;
		this.args = args;

		QflexLoggerFactory.QFLEX_LOGGER.error(exception.getMessage(), exception);
	}

	/**
	 * Constructor that accepts an error code and underlying
	 * <code>Throwable</code>.
	 * 
	 * @param errorCode
	 *            the error code
	 * @param exception
	 *            the <code>Throwable</code>
	 */
	public QflexApplicationException(int errorCode, Throwable exception) {
		// This leaves args null, so getErrorMessage returns the looked-up pattern unformatted.
		this(errorCode, null, exception);
	}

	/**
	 * Method that prints the underlying <code>Throwable</code> stack trace.
	 */
	@Override
	public void printStackTrace() {

		// Only the cause's trace is printed, never this exception's own frames.
		if (exception != null) {
			exception.printStackTrace();
		}
	}

	/**
	 * Method that returns the error code.
	 * 
	 * @return the int error code
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Method that returns an array of error message <code>String</code>
	 * arguments.
	 * 
	 * @return the <code>String</code> array
	 */
	public String[] getArgs() {
		return args;
	}

	/**
	 * Method that returns the underlying <code>Throwable</code>.
	 * 
	 * @return the <code>Throwable</code>
	 */
	public Throwable getException() {
		return exception;
	}

	/**
	 * Method that returns the <code>String</code> error message.
	 * 
	 * @param bundle
	 *            the <code>MessageSource</code> bundle
	 * @return the <code>String</code> error message
	 */
	public String getErrorMessage(MessageSource bundle) {

		String message = "";

		// The error code is the message key, and the lookup always uses Locale.US. For example,
		// code 450 looks up key "450".
		String pattern = bundle.getMessage(String.valueOf(errorCode), null,
				null, Locale.US);

		if (pattern != null) {

			if (args != null) {

				// Placeholders are filled from args in order. With args {"42"}, "{0}" in the
				// pattern becomes "42".
				message = MessageFormat.format(pattern, (Object[]) args);

			} else {

				message = pattern;
			}
		} else if (exception != null) {

			message = exception.getMessage();
		}

		// Each call logs the resolved message again.
		QflexLoggerFactory.QFLEX_LOGGER.error(message);

		return message;
	}
}
