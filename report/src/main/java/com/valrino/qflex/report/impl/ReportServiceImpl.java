/*
 * Renders an HTML string into a PDF file via ITextRenderer, logging any layout, PDF or file error
 * and wrapping it in ReportGenerationException; the class also acts as a Spring ObjectFactory that
 * returns itself.
 */
package com.valrino.qflex.report.impl;

import com.lowagie.text.DocumentException;
import com.valrino.qflex.report.ReportService;
import com.valrino.qflex.report.exception.ReportGenerationException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;
import org.xhtmlrenderer.pdf.ITextRenderer;

public class ReportServiceImpl implements ReportService, ObjectFactory<ReportService> {

    private static final Logger log = LoggerFactory.getLogger(ReportServiceImpl.class);

    @Override
    public ReportService getObject() throws BeansException {
        // Hands out this same instance on every call.
        return this;
    }

    @Override
    public void generateReport(String html, Path path) throws ReportGenerationException {
        ITextRenderer renderer = ITextRenderer.fromString(html);
        // The stream closes even when rendering fails, and opening it truncates any existing file
        // at the path.
        try (OutputStream fos = new FileOutputStream(path.toFile())) {
            // Layout must run before createPDF, which writes the laid-out document to the stream.
            renderer.layout();
            renderer.createPDF(fos);
        } catch (DocumentException | IOException e) {
            log.error(e.getMessage(), e);
            throw new ReportGenerationException("ReportGenerationException", e);
        }
    }

}
