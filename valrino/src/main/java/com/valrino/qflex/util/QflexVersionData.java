/*
 * Exposes the application version, a build timestamp format and the build timestamp as strings.
 */
package com.valrino.qflex.util;

public interface QflexVersionData {
	
	
	String version();


	String mavenTimestampFormat();


	String timestamp();
	
}
