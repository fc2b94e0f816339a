package com.valrino.qflex.util;

import com.valrino.qflex.data.Company;
import com.valrino.qflex.data.Principal;
import com.valrino.qflex.data.enums.QflexEditionTypeEnum;
import com.valrino.qflex.data.enums.RoleTypeEnum;
import com.valrino.qflex.freemarker.FormatLongToDateMethod;
import com.valrino.qflex.freemarker.SubstrMethod;

import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateModelException;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.valrino.api.orm.FieldMetadata;
import org.valrino.api.orm.RecordMetadata;

/**
 * Helper methods for Struts actions: request parameters, exposed template
 * variables and filling dyna forms.
 */
public final class StrutsUtil {

	/**
	 * The attribute for administrator role.
	 */
	public static final String ADMIN_ROLE_ATTR = "ADMIN_ROLE";
	
	/**
	 * The attribute to determine whether this qflex instance is standard edition or not.
	 */
	public static final String STANDARD_EDITION_ATTR = "STANDARD_EDITION";

	/**
	 * The name of the extension method to substring a string.
	 */
	public static final String SUBSTR_METHOD = "substr";
	
	/**
	 * The name of the extension method to format a long value as date and time.
	 */
	public static final String TO_DATETIME_METHOD = "to_datetime";

	/**
	 * The name of the extension method to format a long value as date.
	 */
	public static final String TO_DATE_METHOD = "to_date";

	/**
	 * The name of the extension method to format a long value as time.
	 */
	public static final String TO_TIME_METHOD = "to_time";	
	
	/**
	 * The company object.
	 */
	public static final String COMPANY_ATTR = "company";
	
	/**
	 * The principal object
	 */
	public static final String PRINCIPAL_ATTR = "company_principal";
	
	
	/**
	 * The name for the message resources in the request.
	 */
	public static final String MSG_RESOURCES_ATTR =
		"msgResources";

	/**
	 * The name for the application state in the request.
	 */
	public static final String APP_CONTEXT_ATTR =
		"appContext";


	public static final String ERRORS_MESSAGE_RESOURCE = "errors";
	public static final String WMBI_MESSAGE_RESOURCE = "wmbi";
	public static final String CFLEX_MESSAGE_RESOURCE = "cflex";
	public static final String LOCAL_TESTING = "LOCAL_TESTING";


	/** A <code>ActionMessages</code> in the request object. */
	public static final String APP_MESSAGES_KEY =
		"APP_MESSAGES";

	/** The prefix of the <code>ActionMessage</code>'s key in the request. */
	public static final String APP_MESSAGE_NAME_PREFIX =
		"app_message_";

	/** A <code>ActionMessages</code> in the request object. */
	public static final String APP_ERRORS_KEY =
		"APP_ERRORS";

	/** The prefix of the <code>ActionMessage</code>'s key in the request. */
	public static final String APP_ERROR_NAME_PREFIX =
		"app_error_";

	/**
	 * The static variable for the application state.
	 */
	public static final String APPLICATION_STATE_SESSION = "SESSIONCONTEXT";
	public static final String REFERER = "REFERER";
	public static final String URL_STR = "URL";
	public static final String HTTP = "http";
	public static final String HTTPS = "https";

	public static final String INSTALL_IN_PROGRESS = "installInProgress";

	public static Integer getIntegerParameter(
		String name,
		HttpServletRequest request) {
		// A value that does not parse gives null, the same as an absent one. This includes "12a"
		// and "3000000000", which overflows int.
		String result = getParameter(name, request);
		if (StringUtils.isNotEmpty(result)) {
			try {
				return Integer.valueOf(result);
			} catch (Exception e) {
				//intentional
			}
		}
		return null;
	}

	public static void addApplicationError(ActionMessage errorMessage, HttpServletRequest request)
	{
		ActionMessages errorMessages = (ActionMessages)getAttribute(APP_ERRORS_KEY, request);
		if (errorMessages == null)
		{
			errorMessages = new ActionMessages();
			// The list is stored before the first add. Later adds show through, since the request
			// holds this same object.
			expose(APP_ERRORS_KEY, errorMessages, request);
		}
		
		// The key is the prefix plus the current count, so entries get "app_error_0",
		// "app_error_1" and so on, and each message keeps its own key.
		errorMessages.add(APP_ERROR_NAME_PREFIX+errorMessages.size(), errorMessage);
	}
	
	public static void addApplicationMessage(ActionMessage message, HttpServletRequest request)
	{
		ActionMessages messages = (ActionMessages)getAttribute(APP_MESSAGES_KEY, request);
		if (messages == null)
		{
			messages = new ActionMessages();
			expose(APP_MESSAGES_KEY, messages, request);
		}
		
		// Keys run "app_message_0", "app_message_1" and so on, in the order the messages are
		// added.
		messages.add(APP_MESSAGE_NAME_PREFIX+messages.size(), message);
	}

	/**
	 * The method to retrieve application state within session-scope.
	 * 
	 * @param session
	 * @return
	 */
	public static QflexApplicationState getApplicationState(HttpSession session) {
		return (QflexApplicationState) session.getAttribute(APPLICATION_STATE_SESSION);
	}

	/**
	 * This method from the HttpServeltRequest to return
	 * a QflexApplicationState Object
	 * @param request
	 * @return
	 */
	public static QflexApplicationState getApplicationState(
		HttpServletRequest request) {
		// getSession() creates a session when none exists. The state is then null until something
		// stores it.
		return (QflexApplicationState) request.getSession().getAttribute(APPLICATION_STATE_SESSION);
	}

	/**
	 * The method to convert to the request parameter {@link String} object.
	 * 
	 * @param name
	 * @param request
	 * @return
	 */
	public static String getParameter(
		String name,
		HttpServletRequest request) {

		// Never returns null. An empty name gives "", and an empty parameter falls back to the
		// text of a request attribute of the same name (e.g. a Boolean an action exposed).
		if (!StringUtils.isNotEmpty(name))
			return "";

		String result = request.getParameter(name);
		if (!StringUtils.isNotEmpty(result))
			result = java.util.Objects.toString(request.getAttribute(name), null);
			
		return StringUtils.defaultString(result);
	}

	/**
	 * The method to retrieve the attribute
	 * @param name
	 * @param request
	 * @return
	 */
	public static Object getAttribute(
		String name,
		HttpServletRequest request) {

		// An empty name gives null without looking at the request.
		if (!StringUtils.isNotEmpty(name))
			return null;

		return request.getAttribute(name);
	}
	/**
	 * The helper method to get a String attribute
	 * @param name
	 * @param request
	 * @return
	 */
	public static String getStringAttribute(String name, HttpServletRequest request)
	{
		if (!StringUtils.isNotEmpty(name))
			return "";
		
		Object result = request.getAttribute(name);
		// Any attribute value is turned into text, and a missing one gives "".
		return result != null ? result.toString() : "";
	}

	/**
	 * The method to convert to the request parameter {@link Long} object.
	 * 
	 * @param name
	 * @param request
	 * @return
	 */
	public static Long getLongParameter(
		String name,
		HttpServletRequest request) {
		String result = getParameter(name, request);
		if (StringUtils.isNotEmpty(result)) {
			try {
				return Long.valueOf(result);
			} catch (Exception e) {
				//intentional
			}
		}
		return null;
	}

	/**
	 * The method to convert to the request parameter {@link Double} object.
	 * 
	 * @param name
	 * @param request
	 * @return
	 */
	public static Double getDoubleParameter(
		String name,
		HttpServletRequest request) {
		String result = getParameter(name, request);
		if (StringUtils.isNotEmpty(result)) {
			try {
				return (Double.valueOf(result));
			} catch (Exception e) {
				//intentional
			}
		}
		return null;
	}

	/** 
	 * Returns an int primitive for the name. 
	 * 
	 * @param name the name.
	 * @param request the request.
	 * @return an int primitive for the name, or -1 if the name is not found
	 */
	public static int getIntParameter(
		String name,
		HttpServletRequest request) {
		Integer i = getIntegerParameter(name, request);
		// An absent value and an unparsable one both give -1, so a real -1 in the request cannot
		// be told apart.
		return i == null ? -1 : i.intValue();
	}
	
	

	/** 
	 * Returns a double primitive for the name. 
	 * 
	 * @param name the name.
	 * @param request the request.
	 * @return a double primitive for the name, or -1 if the name is not found
	 */
	public static double getDoubParameter(
		String name,
		HttpServletRequest request) {
		Double d = getDoubleParameter(name, request);
		// As with getIntParameter, -1 stands for absent, unparsable or a real -1.
		return d == null ? -1 : d.doubleValue();
	}

	/** Checks to see if the parameter is in the request.
	 * @param param The name of the parameter.
	 * @param request the request.
	 * @return <code>true</code> if it is present, and 
	 *   <code>false</code> otherwise.
	 */
	public static boolean hasParameter(String param,
		HttpServletRequest request) {
		// Looks only at request parameters, not at the attribute fallback that getParameter uses.
		// An empty value counts as absent.
		return (StringUtils.isNotEmpty(request.getParameter(param)));
	}

	/** Checks to see if the attribute is in the request.
	 * @param param The name of the attribute.
	 * @param request the request.
	 * @return <code>true</code> if it is present, and 
	 *   <code>false</code> otherwise.
	 */
	public static boolean hasAttribute(String param,
		HttpServletRequest request) {
		return (request.getAttribute(param) != null);
	}

	public static String getURL(
		String actionName,
		ActionMapping mapping,
		HttpServletRequest request,
		HttpServletResponse response) {

		// A multipart upload arrives wrapped, so the underlying request supplies the URL.
		if (request instanceof MultipartRequestWrapper)
			request =
				((MultipartRequestWrapper)request).getRequest();
				
		String uri = request.getRequestURL().toString();
		
		uri = uri.substring(0, uri.lastIndexOf("/"));		
		StringBuilder result = new StringBuilder(uri);

		if (StringUtils.isNotEmpty(actionName)) {		
			ModuleConfig config = mapping.getModuleConfig();
			
			ActionConfig actConfig = config.findActionConfig("/"+actionName);
			if (actConfig != null)
			{
				// An action whose config parameter is "https" forces the https scheme. Any other
				// configured action forces http. An action with no config keeps the current
				// scheme.
				if (StringUtils.defaultString(actConfig.getParameter()).equalsIgnoreCase(HTTPS))
				{				
					if (!result.substring(0, 5).equalsIgnoreCase(HTTPS))
					{
						// Replacing the first four characters turns "http" into "https".
						result.replace(0, 4, HTTPS);						
					}
				}
				else  if (result.substring(0, 5).equalsIgnoreCase(HTTPS))
				{
					// Replacing the first five characters turns "https" back into "http".
					result.replace(0, 5, HTTP);											
				}
			}
													
			
			result.append('/').append(actionName).append('.').append('d').append('o');
		}
		
		// encodeURL may add the session id when cookies are not in use.
		return response.encodeURL(result.toString());
	}

	/**
	 * Return the struts forward path, appended by the request parameters and attributes.
	 * @param forward
	 * @param mapping
	 * @param request
	 * @return
	 */
	public static ActionForward getForwardWithParameters(
		String forward,
		ActionMapping mapping,
		HttpServletRequest request) {
		return getForwardWithParameters(forward, mapping, request, null);
	}
	
	/**
	 * Return the struts forward path, appended by the request parameters and attributes
	 * except the given names.
	 * @param forward
	 * @param mapping
	 * @param request
	 * @param exceptParamNames
	 * @return
	 */
	public static ActionForward getForwardWithParameters(
		String forward,
		ActionMapping mapping,
		HttpServletRequest request,
		String[] exceptParamNames) {
		StringBuilder path = new StringBuilder(128);

		// The forward name must exist in the mapping, because its path is read at once. The path
		// is expected to carry no query string of its own, since "?" is added before the first
		// pair.
		ActionForward f = mapping.findForward(forward);
		path.append(f.getPath());

		boolean first = true;
		List parameterNames =
			Collections.list(request.getParameterNames());
		Iterator nameIter = parameterNames.iterator();
		while (nameIter.hasNext()) {
			String paramName = (String)nameIter.next();
			String paramVal = request.getParameter(paramName);

			boolean matchedParam = false;
			if (exceptParamNames != null)
			{				
				for (int i = 0;i < exceptParamNames.length;++i)
				{
					if (exceptParamNames[i].equalsIgnoreCase(paramName))
					{
						matchedParam = true;
						break;
					}
				}
			}
			// Excluded names are matched without regard to case, and parameters with empty values
			// are left out.
			if (matchedParam || !StringUtils.isNotEmpty(paramVal))
				continue;

			if (first) {
				path.append("?");
				first = false;
			} else {
				path.append("&");
			}
			path
				.append(paramName)
				.append("=")
				.append(URLEncoder.encode(paramVal, StandardCharsets.UTF_8));
		}

		// Request attributes follow the parameters. Only String and Number values with a non-empty
		// text form are appended. For example, "/list.jsp" with parameter id=5 and attribute
		// page=2 gives "/list.jsp?id=5&page=2".
		List attrNames = Collections.list(request.getAttributeNames());
		nameIter = attrNames.iterator();
		while (nameIter.hasNext()) {
			String attName = (String)nameIter.next();
			Object attVal = request.getAttribute(attName);

			boolean matchedParam = false;
			if (exceptParamNames != null)
			{				
				for (int i = 0;i < exceptParamNames.length;++i)
				{
					if (exceptParamNames[i].equalsIgnoreCase(attName))
					{
						matchedParam = true;
						break;
					}
				}
			}
			if (matchedParam || (!(attVal instanceof String) && !(attVal instanceof Number)) || attVal == null || !StringUtils.isNotEmpty(attVal.toString()))
				continue;

			if (first) {
				path.append("?");
				first = false;
			} else {
				path.append("&");
			}
			path.append(attName).append("=").append(URLEncoder.encode(attVal.toString(), StandardCharsets.UTF_8));
		}

		// The redirect flag is kept from the configured forward.
		return new ActionForward(path.toString(), f.getRedirect());

	}
	
	public static String removeQueryStringParameter(String queryString, String paramName)
	{
		// Removes the first place the name occurs anywhere in the string, along with the separator
		// just before it. For example, "a=1&b=2&c=3" with "b" gives "a=1&c=3", and "a=1&b=2" with
		// "b" gives "a=1". The name must not start the string, since the character before it is
		// always cut.
		int indexPos = queryString.indexOf(paramName);
		if (indexPos > -1)
		{
			String part = queryString.substring(0, indexPos-1);
			int ampPos = queryString.indexOf("&", indexPos);
			if (ampPos > -1)
				part += queryString.substring(ampPos);
			queryString = part;
		}
		return queryString;
	}
	
	public static void exposeObjectWithBeansWrapper(String name, Object value, HttpServletRequest request)
	{
		try
		{
			// On a wrap failure the error is logged and the attribute is not set.
			request.setAttribute(name, ObjectWrapper.BEANS_WRAPPER.wrap(value));
		}
		catch (TemplateModelException e)
		{
			QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
		}
	}
	
	public static void exposeWithBeansWrapper(String name, List value, HttpServletRequest request)
	{
		List wrappedList = new LinkedList();
		try
		{
			// If a wrap fails, the loop stops. The list then holds only the items wrapped before
			// the failure and is still exposed.
			for (Iterator iter = value.iterator();iter.hasNext();)
			{
				Object msg = iter.next();
	
	      wrappedList.add(ObjectWrapper.BEANS_WRAPPER.wrap(msg));
			}
		}
		catch (TemplateModelException e)
		{
      QflexLoggerFactory.QFLEX_LOGGER.error(e.getMessage(), e);
		}
		request.setAttribute(name, wrappedList);
	}
	
	public static void expose(String name, double value, HttpServletRequest request)
	{
		expose(name, Double.valueOf(value), request);		
	}

  public static void expose(String name, double[] values, HttpServletRequest request)
  {
    // The boxed list from toList() cannot be modified, so templates and later code can only read
    // it.
    expose(name, Arrays.stream(values).boxed().toList(), request);
  }
	
	public static void expose(String name, long value, HttpServletRequest request)
	{
		expose(name, Long.valueOf(value), request);		
	}

  public static void expose(String name, long[] values, HttpServletRequest request)
  {
    expose(name, Arrays.stream(values).boxed().toList(), request);
  }

	
	public static void expose(String name, int value, HttpServletRequest request)
	{
		expose(name, Integer.valueOf(value), request);		
	}
	
  public static void expose(String name, int[] values, HttpServletRequest request)
  {
    expose(name, Arrays.stream(values).boxed().toList(), request);
  }
  
	public static void expose(String name, boolean value, HttpServletRequest request)
	{
		expose(name, Boolean.valueOf(value), request);		
	}
	/**
	 * Wrapper method to expose a variable in the template.
	 * 
	 * @param name the name to expose
	 * @param value the value of the variable
	 * @param request the HttpServletRequest object
	 * 
	 */
	public static void expose(String name, Object value, HttpServletRequest request) {
	  // A null value removes the attribute, as setAttribute does under the servlet rules.
	  request.setAttribute(name, value);
	}

	public static void expose(String name, List value, HttpServletRequest request)
	{
		request.setAttribute(name, value);
	}
	
	/**
	 * The static method to reset certain form object
	 * 
	 * @param form the dyna form object
	 */
	public static void resetForm(DynaActionForm form)
	{
		if (form == null)
			return;
		
		if (form.getDynaClass() == null)
			return;
		
		DynaProperty[] props = form.getDynaClass().getDynaProperties();
		for (int i = 0;i < props.length;i++)
		{
			form.set(props[i].getName(), null);
		}
	}
	
	/**
	 * The method to fill in the data from a record object to its associating struts dyna form.
	 * 
	 * @param recordObject the record object
	 * @param form the struts dyna form
	 * @param ifNull the boolean value to indicate filling up request to fill in by value only if no value exist
	 */
	public static void fillInFormIfNull(Object recordObject, DynaActionForm form, boolean ifNull)
	{		
		fillInFormIfNull(recordObject, form, ifNull, Set.of());		
	}
	
	/**
	 * The method to fill in the data from a record object to its associating struts dyna form.
	 * 
	 * @param recordObject the record object
	 * @param form the struts dyna form
	 * @param ifNull the boolean value to indicate filling up request to fill in by value only if no value exist
	 * @param skipList the names of the fields to skip
	 */	
	public static void fillInFormIfNull(Object recordObject, DynaActionForm form, boolean ifNull, Set<String> skipList)
	{				  
	  // The record class must be known to the default datasource metadata.
	  RecordMetadata recordMetadata = DormUtil.getDefaultDatasourceMetadata().getRecordMetadataByClass(recordObject.getClass());
	  Collection fields = recordMetadata.getFieldMetadata();
	  
	  for (Iterator iter = fields.iterator();iter.hasNext();)
	  {
		  FieldMetadata fmd = (FieldMetadata)iter.next();
		  String fldName = fmd.getName();
		  
		  // A null skip set copies no field at all, because the test needs a non-null set. Pass an
		  // empty set, as the three-argument overload does, to copy every field.
		  if (skipList != null && !skipList.contains(fldName))
		  {
			  Object requestValue = fmd.getProperty(recordObject);

			  doSetField(fldName, requestValue, form, ifNull, e -> QflexLoggerFactory.QFLEX_LOGGER.info("{}: Skipping field {}.{}", e.getMessage(), recordObject.getClass().getName(), form.getClass().getName()));									  
		  }
	  }		  
	}
	
	protected static void doSetField(String fieldName, Object requestValue, DynaActionForm form, boolean ifNull, Consumer<Exception> failureHandler)
	{
	  try 
      {   
	    // With ifNull set, a value already in the form is kept and only null properties are
	    // written.
	    if (ifNull)
	    {
          if (form.get(fieldName) == null)		      
        	  form.set(fieldName, requestValue);
	    }
	    else
	    	form.set(fieldName, requestValue);
      }
      catch (Exception e)
      {      	
    	// Any failure, such as a property the form does not define, goes to the handler. One bad
    	// field therefore does not stop the rest.
    	failureHandler.accept(e);
      }	
	}
	
	public static void reflectFillInFormIfNull(Object recordObject, DynaActionForm form, boolean ifNull, Set<String> skipList)
	{
		// Only fields declared on the record's own class are read, not inherited ones. Static
		// fields are included.
		Field[] fields = recordObject.getClass().getDeclaredFields();
		
		for (java.lang.reflect.Field field : fields)
		{
			try 
			{
				String fieldName = field.getName();
				
				// As in fillInFormIfNull, a null skip set copies nothing.
				if (skipList != null && !skipList.contains(fieldName))
				{				
					// Private fields need access turned on before they can be read.
					field.setAccessible(true);
					Object requestValue = field.get(recordObject);				
					
					doSetField(fieldName, requestValue, form, ifNull, e -> QflexLoggerFactory.QFLEX_LOGGER.info("{} {}.{}", e.getMessage(), recordObject.getClass().getName(), form.getClass().getName()));
						
				}
			}
		    catch(Exception e)
		    {
				QflexLoggerFactory.QFLEX_LOGGER.warn("{}: Skipping field {}.{}", e.getMessage(), recordObject.getClass().getName(), form.getClass().getName());	          
			}
		}
	}
	
	/**
	 * Fill in the data from a record object to its associating struts dyna form.
	 * 
	 * @param rec the record creation object
	 * @param form the form object
	 */
	public static void fillInForm(Object rec, DynaActionForm form) 
	{				
	  fillInFormIfNull(rec, form, false);		
	}
	
	/**
	 * Fill in the map data with the dyna form object
	 * 
	 * @param map the map object
	 * @param form the form object
	 */
	public static void fillInMap(Map map, DynaActionForm form)
	{
		// Nothing is added for a missing form or one with no dyna class. Existing map keys with
		// the same names are overwritten.
		if (form == null || form.getDynaClass() == null)
		  return;
		
		DynaProperty[] props = form.getDynaClass().getDynaProperties();
		for (int i = 0;i < props.length;i++)
		{
			map.put(props[i].getName(), form.get(props[i].getName()));				
		}
	}

  /**
   * This method fill in the qflex record object with the value from the struts dyna form.
   * @param recordObject the record object
   * @param form the dyna form object
   * @return the return qflex record object with the updated value
   */
  @SuppressWarnings("javadoc")
  private static Object fillInFields(Object recordObject, DynaActionForm form)
  {
    RecordMetadata recordMetadata = DormUtil.getDefaultDatasourceMetadata().getRecordMetadataByClass(recordObject.getClass());
    Collection fields = recordMetadata.getFieldMetadata();
    
    for (Iterator iter = fields.iterator();iter.hasNext();)
    {
      FieldMetadata fmd = (FieldMetadata)iter.next();
      String fldName = fmd.getName();

      Object requestValue = null;
      try
      {               
        // The form property is looked up by the lower-cased field name. Here the form must declare
        // its properties in lower case, while fillInFormIfNull uses the field name unchanged.
        requestValue = form.get(fldName.toLowerCase());        
      }
      catch(Exception e)
      {
        QflexLoggerFactory.QFLEX_LOGGER.info("{}{}.{}",
            e.getMessage(), recordObject.getClass().getName(), form.getClass().getName());
        // A field the form does not define keeps its current value in the record. A failure inside
        // setProperty is not caught and reaches the caller.
        continue;
      }     

      fmd.setProperty(recordObject, requestValue);
    }
    return recordObject;
  }

  /**
   * This method to handle creation of qflex record object if needed.
   * @param type qflex record object type
   * @param form the dyna form
   * @return the qflex record object
   */
  public static Object fillInFields(Class type, DynaActionForm form)
  {
    RecordMetadata recordMetadata = DormUtil.getRecordMetadata(type);
    // A new record comes from the metadata, so the type must be a known record class.
    Object recordObject = recordMetadata.getNewRecord();
    
    return fillInFields(recordObject, form);
  }
  
  
  public static <T> T reflectFillInFields(T obj, DynaActionForm form, Set<String> skipList)
	 {
		Class<T> objClass = (Class<T>) obj.getClass();		
		
		java.lang.reflect.Field[] fields = objClass.getDeclaredFields();
		
		for (java.lang.reflect.Field field : fields)
		{
			String fieldName = field.getName();
			try 
			{								
				if (skipList != null && !skipList.contains(fieldName))
				{
					// A property the form lacks throws here, so the field is logged and skipped.
					// Writing null into a primitive field is also logged and skipped.
					Object value = form.get(fieldName);				
					field.setAccessible(true);
					field.set(obj, value);
				}									
			}
		    catch(Exception e)
		    {
				QflexLoggerFactory.QFLEX_LOGGER.warn("{}: Skipping field {}.{}", e.getMessage(), objClass.getName(), fieldName);	          
			}
		}
		
		return obj;
	}
	
  public static void exposeDefaultVariables(ActionMapping mapping, HttpServletRequest request, HttpServletResponse response,
          MessageSourceWrapper resources, Locale locale)
  {
	//expose variables
		expose(MSG_RESOURCES_ATTR, resources, request);
		expose("locale", locale, request);

		// The application state must already be in the session, because it is used without a null
		// check.
		QflexApplicationState appContext = StrutsUtil.getApplicationState(request);
		Company company = appContext.getCompany();
		// The company and principal are exposed only when set, so templates must allow them to be
		// missing.
		if (company != null)
			expose(COMPANY_ATTR, company, request);
		
		Principal principal = appContext.getPrincipal();
		if (principal != null)
			expose(PRINCIPAL_ATTR, principal, request);
		
		expose(APP_CONTEXT_ATTR, appContext, request);

		expose(STANDARD_EDITION_ATTR, QflexEditionTypeEnum.ENTERPRISE_EDITION, request);
		expose(ADMIN_ROLE_ATTR, RoleTypeEnum.ADMIN_ROLE, request);
				
		// The pattern is fixed whatever the locale, which only supplies the symbols. New
		// formatters are built on each call because DateFormat instances must not be shared
		// between threads.
		expose(TO_DATETIME_METHOD, new FormatLongToDateMethod(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", locale)), request);
		expose(TO_DATE_METHOD, new FormatLongToDateMethod(DateFormat.getDateInstance(DateFormat.SHORT, locale)), request);
    	expose(TO_TIME_METHOD, new FormatLongToDateMethod(DateFormat.getTimeInstance(DateFormat.SHORT, locale)), request);

    	expose(SUBSTR_METHOD, new SubstrMethod(), request);
  }
}
