package com.valrino.qflex.freemarker;

import com.valrino.qflex.util.QflexLoggerFactory;

import freemarker.core.TemplateClassResolver;
import freemarker.template.Configuration;
import freemarker.template.SimpleScalar;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

/**
 * Renders FreeMarker templates outside the web views: report and message templates read from the
 * class path folder "templates" (e.g. templates/mqmessage.ftl), and alert texts given as strings.
 */
public final class FreemarkerUtil {

    /** Class path folder of the templates rendered by transform. */
    public static final String TEMPLATE_PATH = "templates";

    private static final Configuration FILE_CONFIGURATION = new Configuration(Configuration.VERSION_2_3_34);
    private static final Configuration EXPRESSION_CONFIGURATION = new Configuration(Configuration.VERSION_2_3_34);

    static {
        FILE_CONFIGURATION.setClassLoaderForTemplateLoading(FreemarkerUtil.class.getClassLoader(), TEMPLATE_PATH);
        FILE_CONFIGURATION.setDefaultEncoding("UTF-8");
        FILE_CONFIGURATION.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        FILE_CONFIGURATION.setLogTemplateExceptions(false);
        // Alert texts are written by users: a failing expression is left out instead of failing
        // the alert, and no class can be instantiated with ?new.
        EXPRESSION_CONFIGURATION.setTemplateExceptionHandler(TemplateExceptionHandler.IGNORE_HANDLER);
        EXPRESSION_CONFIGURATION.setNewBuiltinClassResolver(TemplateClassResolver.ALLOWS_NOTHING_RESOLVER);
        EXPRESSION_CONFIGURATION.setLogTemplateExceptions(false);
    }

    private FreemarkerUtil() {
    }

    /**
     * Renders the named template with the given object as data model: the properties of a
     * transfer object, or the entries of a Map, are the template's top-level variables.
     *
     * @throws IllegalStateException if the template is missing or fails
     */
    public static String transform(Object dataModel, String templateName) {
        try {
            Template template = FILE_CONFIGURATION.getTemplate(templateName);
            StringWriter out = new StringWriter();
            template.process(dataModel, out);
            return out.toString();
        } catch (IOException | TemplateException e) {
            throw new IllegalStateException("Cannot render template " + templateName + ": " + e.getMessage(), e);
        }
    }

    /** Gives every template rendered by transform this variable (e.g. chartBase, the address of the chart folder). */
    public static void setSharedVariable(String name, String value) {
        FILE_CONFIGURATION.setSharedVariable(name, new SimpleScalar(value));
    }

    /**
     * Renders a text holding FreeMarker expressions (e.g. an alert message with ${queue_name})
     * against the given variables. A text that is not a valid template is logged and returned
     * unchanged.
     */
    public static String transformExpression(Map<String, Object> root, String expression) {
        try {
            Template template = new Template("expression", expression, EXPRESSION_CONFIGURATION);
            StringWriter out = new StringWriter();
            template.process(root, out);
            return out.toString();
        } catch (IOException | TemplateException e) {
            QflexLoggerFactory.MONITOR_LOGGER.warn("Cannot evaluate expression '{}': {}", expression, e.getMessage());
            return expression;
        }
    }
}
