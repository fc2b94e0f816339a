package com.valrino.qflex.freemarker;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateNumberModel;
import freemarker.template.TemplateScalarModel;

import java.util.List;

/**
 * Template method substr(text, begin[, end]): the characters from begin up to end (exclusive, by
 * default the end of the text). Both bounds are clamped to the text, so substr(text, 0, 40) cuts
 * long texts and leaves short ones whole.
 */
public class SubstrMethod implements TemplateMethodModelEx {

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        if (arguments.size() < 2 || arguments.size() > 3) {
            throw new TemplateModelException("Expected substr(text, begin[, end]), got " + arguments.size() + " arguments");
        }
        if (!(arguments.get(0) instanceof TemplateScalarModel)) {
            throw new TemplateModelException("Not a text: " + arguments.get(0));
        }
        String text = ((TemplateScalarModel) arguments.get(0)).getAsString();
        int begin = Math.max(0, Math.min(intArg(arguments.get(1)), text.length()));
        int end = arguments.size() == 3 ? Math.max(begin, Math.min(intArg(arguments.get(2)), text.length())) : text.length();
        return text.substring(begin, end);
    }

    private static int intArg(Object arg) throws TemplateModelException {
        if (arg instanceof TemplateNumberModel) {
            return ((TemplateNumberModel) arg).getAsNumber().intValue();
        }
        throw new TemplateModelException("Not a number: " + arg);
    }
}
