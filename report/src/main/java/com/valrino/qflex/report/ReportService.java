/*
 * Declares the contract for rendering an HTML string into a report file at a given path.
 */
package com.valrino.qflex.report;

import com.valrino.qflex.report.exception.ReportGenerationException;

import java.io.IOException;
import java.nio.file.Path;

public interface ReportService {
    void generateReport(String html, Path path) throws ReportGenerationException, IOException;
}
