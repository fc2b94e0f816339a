/*
 * Base for the action classes. Struts calls the four-argument execute, which fixes the locale to
 * English, runs the preExecute hook and delegates to the subclass's execute. A finally block then
 * always exposes default page variables and runs postExecute. An expected application exception
 * becomes a localized error from the errors message source and returns the input forward when one
 * is named. Any other exception is logged, reported with its raw message and falls back to the
 * system failure forward. Messages come from Spring message sources injected through setters, and
 * the Struts resource lookups are disabled.
 */
package com.valrino.qflex.actions;

import com.valrino.qflex.business.delegates.QflexApplicationException;
import com.valrino.qflex.util.MessageSourceWrapper;
import com.valrino.qflex.util.QflexLoggerFactory;
import com.valrino.qflex.util.StrutsUtil;

import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.util.MessageResources;
import org.springframework.context.MessageSource;
import org.springframework.web.struts.ActionSupport;

public abstract class QflexAction extends ActionSupport {


	public static final String ACTION_SUCCESS = "action.success";
	public static final String ACTION_FAILURE = "action.failure";
	public static final String SYSTEM_FAILURE = "system.failure";
	
	
	protected MessageSource errorsMessageSource;
	protected MessageSource messageSource;
	protected MessageSource wmbiMessageSource;
	protected MessageSource cflexMessageSource;
	
	/*
	 * (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		
		this.setLocale(request, Locale.ENGLISH);
		
		// Starts as the system failure forward so that any exception path that does not replace it
		// returns that forward. It is overwritten only when the subclass execute returns normally.
		ActionForward next = mapping.findForward(SYSTEM_FAILURE);
		
		try {
          
			preExecute(request, form);
			
			next = execute(request, response, mapping, form);
			
		} catch(QflexApplicationException e) {
			// The exception is actually expected, handled, and acceptable. Reexpose the errors, and "mark up" the response with them.
		    
		    // If a specific failure forward is not defined, default to input forward, as it was returned for a reason
		    if(mapping.getInputForward() != null &&  StringUtils.isNotBlank(mapping.getInputForward().getName())) {
                // Only a mapping with a named input forward redirects there. Otherwise next is
                // still the system failure forward, because the subclass never returned a value.
                next = mapping.getInputForward();
            } 
			
			// MARK UP the error message with resource bundles... to include positive and negative labels for the handled case.
			StrutsUtil.addApplicationError(new ActionMessage(e.getErrorMessage(errorsMessageSource), false), request);
			
		    // Returning here still runs the finally block, so default variables are exposed and
		    // postExecute runs on the error paths too.
		    return next;
		    
		} catch(Exception e){
				// An unexpected exception shows its raw message rather than a bundle lookup. The
				// response goes to system.failure because next was never reassigned: both
				// preExecute and the subclass execute come before the assignment.
				QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(),e);

				// And treating the case, where we are NOT expecting the exception.
				StrutsUtil.addApplicationError(new ActionMessage(e.getMessage(), false), request);
				// SYSTEM FAILURE by default
				return next;
		} finally{
			 StrutsUtil.exposeDefaultVariables(mapping, request, response, new MessageSourceWrapper(messageSource), getLocale(request));
			 
			 postExecute(request, form);
		}
		 
		return next;
		
	}
	
	/**
	 * Subclasses implement this. Its parameter order differs from the Struts execute, which is
	 * what makes it a separate overload. Throwing QflexApplicationException selects the
	 * handled-error path above.
	 */
	public abstract ActionForward execute(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, ActionForm form) throws QflexApplicationException;

    /**
     * Empty hooks. This one runs before the subclass execute, and postExecute runs from the
     * finally block after every outcome; subclasses may override either.
     */
    public void preExecute(HttpServletRequest request, ActionForm form) {
        
    }
    
    public void postExecute(HttpServletRequest request, ActionForm form) {
        
    }
    
    public ServletConfig getServletConfig() {
          return getServlet().getServletConfig();
    }

    /**
     * Reads the LOCAL_TESTING init parameter. Boolean.parseBoolean gives true only for "true" in
     * any letter case, so a missing parameter or "yes" yields false.
     */
    public boolean isLocalTesting() {
          return Boolean.parseBoolean(getServletConfig().getInitParameter("LOCAL_TESTING"));
    }

    /**
     * Both Struts resource lookups throw, so any code path that still uses Struts message bundles
     * fails at once instead of reading messages outside the Spring sources.
     */
    @Override
    protected MessageResources getResources(HttpServletRequest request) {
        throw new UnsupportedOperationException("**** Should not be called!!! ****");
    }
    
    @Override
    protected MessageResources getResources(HttpServletRequest request, String key) {
        throw new UnsupportedOperationException("**** Should not be called!!! ****");
    }
    
    /**
     * Looks up a message, defaulting to US locale.
     * 
     * @param key
     * @return string
     */
    protected String getMessage(String key) {
        return getMessage(messageSource, key);
    }
    
    protected String getWmbiMessage(String key) {
        return getMessage(wmbiMessageSource, key);
    }

    protected String getCflexMessage(String key) {
        return getMessage(cflexMessageSource, key);
    }
    
    /**
     * Every lookup uses Locale.US with no arguments, whatever locale was set on the request in
     * execute. Spring's getMessage without a default throws NoSuchMessageException when the key is
     * missing.
     */
    private String getMessage(MessageSource source, String key) {
        return source.getMessage(key, null, Locale.US);
    }
    
    public void setErrorsMessageSource(MessageSource errorsMessageSource) {
        this.errorsMessageSource = errorsMessageSource;
    }
   
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public void setWmbiMessageSource(MessageSource wmbiMessageSource) {
        this.wmbiMessageSource = wmbiMessageSource;
    }
    
    public void setCflexMessageSource( MessageSource cflexMessageSource) {
        this.cflexMessageSource = cflexMessageSource;
    }
}
