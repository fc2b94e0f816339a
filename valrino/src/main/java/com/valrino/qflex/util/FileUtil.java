package com.valrino.qflex.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers for uploaded content.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * Writes the stream to the file, creating its folder and replacing an existing file, then
	 * closes the stream.
	 */
	public static void copyFile(File file, InputStream in) throws IOException {
		try (InputStream input = in) {
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null) {
				Files.createDirectories(dir.toPath());
			}
			Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
