package com.valrino.qflex.servlet;

import com.valrino.qflex.scheduling.MailReportSchedulerService;
import com.valrino.qflex.service.ChartServiceLocator;
import com.valrino.qflex.util.QflexApplicationState;
import com.valrino.qflex.util.StrutsUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Serves to a logged-in user the files the report pages name: on /chart a chart image of the chart storage
 * (chartProducer of the comparison reports), on /pdf a PDF report of the report folder (filename of the PDF
 * actions). The file is the parameter name; only files inside those folders are served.
 */
public class ReportFileServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        QflexApplicationState state = StrutsUtil.getApplicationState(request);
        if (state == null || !state.isLogedin()) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        String name = StringUtils.defaultString(request.getParameter("name"));
        try (InputStream in = "/chart".equals(request.getServletPath()) ? ChartServiceLocator.getStorage().getChart(name) : pdf(name)) {
            response.setContentType(getServletContext().getMimeType(name));
            in.transferTo(response.getOutputStream());
        } catch (FileNotFoundException e) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    private InputStream pdf(String name) throws IOException {
        Path dir = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
                .getBean("mailReportSchedulerService", MailReportSchedulerService.class).getReportTmpDir().getFile().toPath().normalize();
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir)) {
            throw new FileNotFoundException(name);
        }
        return new FileInputStream(file.toFile());
    }
}
