/*
 * Settings for record file output: records per file, a rotation size of 104,857,600 bytes, and a
 * field separator.
 */
package com.evdelia.ream.common;

public class EdrGeneratorParams {

	public static final int totalRecordsPerFile = 20000;
	public static final int sizeForFileRotation = 100 * 1024 * 1024;
	public static String parameterSeparator = ",";

}
