/*
 * Tests the chart service, wired by hand before each test with a new Storage on the "charts"
 * folder and one two-colour schema named "default". Each test renders a chart, gets back the
 * stored file name, and reads the PNG back through storage.getChart to check the name and the
 * image size. Storage is destroyed after every test. A final test checks that storage refuses
 * names that point outside its folder.
 */
package com.valrino.qflex.chart.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valrino.qflex.chart.model.ColorSchema;
import com.valrino.qflex.chart.service.ChartRenderingContext;
import com.valrino.qflex.chart.service.storage.Storage;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QflexChartServiceImplTest {

    private Storage storage;
    private QflexChartServiceImpl service;

    @BeforeEach
    void wire() throws Exception {
        // wired as chart-servlet-context.xml does: a storage on a classpath folder, a colour schema map
        storage = new Storage();
        storage.setOutputDir("charts");
        ColorSchema schema = new ColorSchema();
        schema.setColors(List.of("FF0000", "00FF00"));
        service = new QflexChartServiceImpl();
        service.setStorage(storage);
        service.setColorSchemas(Map.of("default", schema));
    }

    @AfterEach
    void stop() {
        storage.destroy();
    }

    @Test
    void pieChartIsStoredAsPngAndReadBack() throws Exception {
        DefaultPieDataset<String> dataset = new DefaultPieDataset<>();
        dataset.setValue("Q1", 30);
        dataset.setValue("Q2", 70);
        String uuid = UUID.randomUUID().toString();
        String name = service.generatePieChart(dataset,
                new ChartRenderingContext().setSessionUuid(uuid).setTitle("Depth").setWidth(320).setHeight(200).setColorSchemaName("default"));

        // The stored name is the chart kind "pie", a dash, the session UUID and ".png".
        assertEquals("pie-" + uuid + ".png", name);
        try (InputStream in = storage.getChart(name)) {
            BufferedImage image = ImageIO.read(in);
            // A pie chart keeps the width and height given in its context.
            assertEquals(320, image.getWidth());
            assertEquals(200, image.getHeight());
        }
    }

    @Test
    void queueDepthChartTakesItsHeightFromTheCategoriesAndBarChartsDefaultTo100() throws Exception {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        dataset.addValue(5, "depth", "Q1");
        dataset.addValue(9, "depth", "Q2");
        dataset.addValue(1, "depth", "Q3");
        // The height of 999 is given on purpose: for a queue depth chart the test expects a height
        // derived from the category count instead.
        String depth = service.generateQueueDepthChart(dataset, new ChartRenderingContext().setSessionUuid(UUID.randomUUID().toString()).setWidth(300).setHeight(999));
        // No height is set for this bar chart, and the test expects it to come out 100 pixels
        // high.
        String bar = service.generateVerticalBarChart(dataset, new ChartRenderingContext().setSessionUuid(UUID.randomUUID().toString()).setWidth(300), "queue", "depth");
        try (InputStream d = storage.getChart(depth); InputStream b = storage.getChart(bar)) {
            // Three categories (Q1, Q2, Q3) give 96 + 3 × 18 = 150 pixels, that is 96 plus 18 per
            // category, whatever height the context asked for.
            assertEquals(96 + 3 * 18, ImageIO.read(d).getHeight());
            assertEquals(100, ImageIO.read(b).getHeight());
        }
    }

    @Test
    void storageServesNothingOutsideItsFolder() {
        // A name that climbs out with ".." is refused with FileNotFoundException instead of
        // opening a file above the storage folder.
        assertThrows(FileNotFoundException.class, () -> storage.getChart("../../pom.xml"));
    }
}
