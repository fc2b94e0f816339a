package com.valrino.qflex.freemarker;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateNumberModel;
import freemarker.template.TemplateScalarModel;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Template method formatting a time in epoch milliseconds with the given format, e.g.
 * ${to_datetime(alert.start)}. The argument may be a number or a numeric string.
 */
public class FormatLongToDateMethod implements TemplateMethodModelEx {

    private final DateFormat dateFormat;

    public FormatLongToDateMethod(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        if (arguments.size() != 1) {
            throw new TemplateModelException("Expected one argument (time in milliseconds), got " + arguments.size());
        }
        Object arg = arguments.get(0);
        long millis;
        if (arg instanceof TemplateNumberModel) {
            millis = ((TemplateNumberModel) arg).getAsNumber().longValue();
        } else if (arg instanceof TemplateScalarModel) {
            try {
                millis = Long.parseLong(((TemplateScalarModel) arg).getAsString().trim());
            } catch (NumberFormatException e) {
                throw new TemplateModelException("Not a time in milliseconds: " + e.getMessage(), e);
            }
        } else {
            throw new TemplateModelException("Not a time in milliseconds: " + arg);
        }
        // DateFormat is not thread-safe and one instance may be shared by a template's callers.
        synchronized (dateFormat) {
            return dateFormat.format(new Date(millis));
        }
    }
}
