/*
 * Creates and owns one embedded QuestDB CairoEngine. The constructor resolves the data folder and
 * the log config against a classpath folder, creates the data folder if needed, and points QuestDB
 * logging at the config through a system property. It then builds the engine with an overridden
 * configuration and starts the metadata hydration. getCairoEngine hands the engine to callers, and
 * close releases it.
 */
package com.valrino.qflex.statistics.dao.questdb;

import io.questdb.cairo.CairoConfiguration;
import io.questdb.cairo.CairoEngine;
import io.questdb.cairo.DefaultCairoConfiguration;
import io.questdb.log.LogFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class QuestdbCairoEngine {
    private static final Logger log = LoggerFactory.getLogger(QuestdbCairoEngine.class);

    private final CairoEngine cairoEngine;

    public QuestdbCairoEngine(
            String webappRootPath,
            String resourcePath,
            String logConfigPath
    ) throws IOException {
        // ClassPathResource.getFile only works when the folder sits on the file system; if it does
        // not, an IOException leaves the constructor, and no engine is made.
        var webappPath = new ClassPathResource(webappRootPath).getFile().toPath().toAbsolutePath();

        Resource questDbPath = new FileSystemResource(webappPath.resolve(Path.of(resourcePath)).normalize());

        log.warn("Starting QuestDB on root folder: {}", questDbPath.getFile().toPath().toAbsolutePath());

        // Creating the directories up front means the engine starts on a fresh folder as well as
        // an existing one.
        Files.createDirectories(questDbPath.getFile().toPath().toAbsolutePath());

        Resource loggingConfig = new FileSystemResource(webappPath.resolve(Path.of(logConfigPath)).normalize());

        // The property is set before the engine is built, so QuestDB's LogFactory can find this
        // file when its logging starts.
        System.setProperty(LogFactory.CONFIG_SYSTEM_PROPERTY, loggingConfig.getFile().toPath().toAbsolutePath().toString());

        CairoConfiguration cairoConfiguration = new DefaultCairoConfiguration(questDbPath.getFile().getAbsolutePath()) {
            public int getCommitMode() {
                return 1;
            }

            public boolean getAllowTableRegistrySharedWrite() {
                return true;
            }
        };

        cairoEngine = new CairoEngine(cairoConfiguration);
        // Loads the metadata of the tables already on disk, which tables() lists (the QuestDB server does this at start).
        cairoEngine.getMetadataCache().onStartupAsyncHydrator();
        log.info("CairoEngine initialization complete");
    }

    /**
     * Closes the shared engine; callers holding the instance from getCairoEngine must not use it
     * afterwards.
     */
    public void close() {
        log.info("Closing CairoEngine");
        cairoEngine.close();
    }

    public CairoEngine getCairoEngine() {
        return cairoEngine;
    }
}
