/*
 * Tests the report service obtained by calling getObject() on a new ReportServiceImpl. It checks
 * that an HTML string is rendered into a PDF file at a given path, and that a write into a folder
 * that does not exist fails with ReportGenerationException.
 */
package com.valrino.qflex.report.impl;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrino.qflex.report.ReportService;
import com.valrino.qflex.report.exception.ReportGenerationException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportServiceImplTest {

    private final ReportService service = new ReportServiceImpl().getObject();

    @TempDir
    Path dir;

    @Test
    void htmlPageBecomesPdfFile() throws Exception {
        Path pdf = dir.resolve("report.pdf");
        service.generateReport("<html><body><h1>Queue report</h1><table><tr><td>Q1</td><td>42</td></tr></table></body></html>", pdf);

        byte[] bytes = Files.readAllBytes(pdf);
        // The first five bytes are read as ISO-8859-1, which maps each byte to one char, and must
        // be the PDF header "%PDF-".
        assertTrue(new String(bytes, 0, 5, StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
        assertTrue(bytes.length > 500);
    }

    @Test
    void unwritableTargetIsAReportGenerationException() {
        // The folder "missing" is never created inside the temp dir, so the PDF cannot be written
        // there.
        assertThrows(ReportGenerationException.class,
                () -> service.generateReport("<html><body>x</body></html>", dir.resolve("missing/report.pdf")));
    }
}
