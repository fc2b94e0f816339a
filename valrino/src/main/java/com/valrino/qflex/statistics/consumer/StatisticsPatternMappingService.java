/*
 * Renders a per-company FreeMarker pattern against a Forwarded statistics object and returns the
 * text. All instances share one static Configuration. Its string loader keeps each pattern under a
 * name built from the company id, the Forwarded runtime class name and the pattern's hash code. A
 * pattern is registered the first time it is seen, and later calls reuse it by name.
 */
package com.valrino.qflex.statistics.consumer;

import com.valrino.qflex.statistics.data.Forwarded;

import freemarker.cache.StringTemplateLoader;
import freemarker.core.TemplateClassResolver;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.IOException;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatisticsPatternMappingService {
    private static final Logger log = LoggerFactory.getLogger("Qflex.RemoteStatLogger");

    /**
     * The configuration is shared by every instance and thread, and it holds every registered
     * pattern for the life of the class.
     */
    private static final Configuration freemarkerConfiguration = new Configuration(Configuration.VERSION_2_3_32);

    /**
     * Example: company 42, class Forwarded, and a pattern whose hashCode is 255 give
     * "Company-42-Forwarded-FF".
     */
    private static final String TEMPLATE_NAME_PATTERN = "Company-%d-%s-%X";

    static {
        // With IGNORE_HANDLER, errors raised while the template runs are skipped and output
        // continues, so a bad expression yields partial text rather than an exception.
        freemarkerConfiguration.setTemplateExceptionHandler(TemplateExceptionHandler.IGNORE_HANDLER);
        freemarkerConfiguration.setTemplateLoader(new AdvancedStringTemplateLoader());
        // Company patterns may not create classes through ?new.
        freemarkerConfiguration.setNewBuiltinClassResolver(TemplateClassResolver.ALLOWS_NOTHING_RESOLVER);
    }

    /**
     * The forwarded object is the data model, so the pattern refers to its properties by name.
     */
    public String map(String pattern, Forwarded forwarded) throws IOException, TemplateException {

        final StringWriter out = new StringWriter();

        try {
            final String templateName = String.format(TEMPLATE_NAME_PATTERN,
                    forwarded.getCompanyId(),
                    forwarded.getClass().getSimpleName(),
                    pattern.hashCode());

            ((AdvancedStringTemplateLoader) freemarkerConfiguration.getTemplateLoader()).putTemplateIfAbsent(templateName, pattern);

            final Template template = freemarkerConfiguration.getTemplate(templateName);

            if (template == null)
                return "Template not found";

            template.process(forwarded, out);
            return out.toString();
        } catch (IOException | TemplateException e) {
            log.error(e.getMessage(), e);
            throw e;
        }
    }

    private static class AdvancedStringTemplateLoader extends StringTemplateLoader {
        /**
         * The find-then-put is a check-then-act on the shared loader; it only adds a template when
         * the name has none.
         */
        public void putTemplateIfAbsent(String name, String templateContent) {
            if (super.findTemplateSource(name) == null)
                super.putTemplate(name, templateContent);
        }
    }
}
