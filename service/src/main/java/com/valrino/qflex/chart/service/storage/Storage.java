/*
 * Writes JFreeChart images as files into a directory found on the classpath, serves them back by
 * name as input streams, and deletes old ones in the background. setOutputDir must run before
 * storing, serving or the first cleanup, since each of them resolves against outputPath. The
 * CacheCleaner built with each instance calls run once per interval, which lists the directory
 * through OutdatedFileFilter and hands the matching files to removeOutdatedImages.
 */
package com.valrino.qflex.chart.service.storage;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class Storage implements ObjectFactory<Storage> {

    private static final Logger log = LoggerFactory.getLogger(Storage.class);
    private String fileExtension = "png";
    private Path outputPath;
    /**
     * A name must be one of five chart prefixes, a hyphen, five hyphen-separated hex groups of 8,
     * 4, 4, 4 and 12 digits, then .png, .jpg or .gif; other files in the directory are never
     * cleaned.
     */
    private String fileNamePattern = "^(bar|pie|xybar|timeseries|queuedepth)-[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}+\\.(png|jpg|gif)$";
    private int cleanIntervalSec = 200;
    /**
     * The cleaner starts as soon as the instance is built, and its first sweep comes one full
     * interval later.
     */
    private CacheCleaner cacheCleaner = new CacheCleaner(this, cleanIntervalSec);
    private OutdatedFileFilter fileFilter = new OutdatedFileFilter(this);
    private Pattern pattern = Pattern.compile(fileNamePattern);
    
    @Override
    public Storage getObject() throws BeansException {
        // Spring lookups through this factory get back this same instance.
        return this;
    }

    public void destroy() {
        cacheCleaner.destroy();
    }

    public InputStream getChart(String id) throws FileNotFoundException {
        // Normalizing removes dot segments, so an id such as ../x.png ends up outside outputPath
        // and fails the check below.
        Path chartFile = outputPath.resolve(id).toAbsolutePath().normalize();
        // only files inside the output directory may be served
        if (!chartFile.startsWith(outputPath.normalize())) {
            throw new FileNotFoundException(id);
        }
        return new FileInputStream(chartFile.toFile());
    }

    public String storeChart(String prefix,  JFreeChart chart, int width, int height) {
        StringBuilder filename = new StringBuilder(prefix);
        filename.append('.').append(fileExtension);
        // For example, prefix pie-<uuid> with extension png gives the file pie-<uuid>.png in
        // outputPath.
        File outputFile = outputPath.resolve(filename.toString()).toAbsolutePath().toFile();
        try (FileOutputStream out = new FileOutputStream(outputFile)){
            ChartUtils.writeChartAsPNG(out, chart, width, height);
        } catch (IOException ioe) {
            log.error("Chart generation failure", ioe);
            // A failed write leaves no partial file behind, and the caller gets an unchecked
            // exception instead of a name.
            outputFile.delete();
            throw new UncheckedIOException("Chart generation failure", ioe);
        }
        // The name is returned only when the chart was written.
        return filename.toString();
    }

    public Path getOutputPath() {
        return outputPath.normalize();
    }

    public void removeOutdatedImages(File[] files) {
        // listFiles returns null when the directory cannot be read, so that sweep does nothing.
        if (files == null)
            return;
        for (File f : files) {
            try {
                Files.deleteIfExists(f.toPath());
            } catch (IOException ioe) {
                // A failed delete is only logged, and the loop goes on; the next sweep tries again
                // while the file still matches.
                log.error("File delete exception: ", ioe);
            }
        }
    }

    public void  setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setOutputDir(String outputDir) throws IOException {
        Resource resource = new ClassPathResource(outputDir);
        // getFile needs the classpath entry to be a real file-system directory, otherwise it
        // throws IOException.
        outputPath = resource.getFile().toPath().toAbsolutePath();
    }

    class CacheCleaner implements Runnable {
        
        private Storage storage;
        private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        
        public CacheCleaner(Storage storage, int period) {
            log.info("Starting new cache cleaner...");
            this.storage = storage;
            // With 200 s, a file becomes eligible 200 s after it was last modified and is removed
            // by the next sweep after that, so it can stay up to about 400 s.
            scheduler.scheduleAtFixedRate(this, period, period, TimeUnit.SECONDS);
        }
        
        @Override
        public void run() {
            File[] victims = outputPath.toFile().listFiles(fileFilter);
            storage.removeOutdatedImages(victims);
        }

        public void destroy() {
            // shutdownNow also interrupts a sweep in progress, and no later sweep runs.
            scheduler.shutdownNow();
        }
    }

    class OutdatedFileFilter implements FileFilter {

        private Storage fileStorage;

        public OutdatedFileFilter(Storage fileStorage) {
            this.fileStorage = fileStorage;
        }

        @Override
        public boolean accept(File file) {
            Matcher matcher = pattern.matcher(file.getName());
            // Age is compared in milliseconds, so 200 s becomes 200000 ms, and a file exactly at
            // that age is kept.
            return (System.currentTimeMillis() - file.lastModified() > fileStorage.cleanIntervalSec * 1000 && matcher.matches());
        }
    }
}
