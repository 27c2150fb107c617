/*
 * Formats an exception and each of its own stack frames into one CRLF-separated text block and
 * logs it at error level, prefixed "TRACE:", on the log4j logger named EXCEPTION.
 */
package com.evdelia.ream.common;

import org.apache.log4j.Logger;

public class XLogger {

	public static void logErrorStackTrace(Exception e) {
		StringBuffer errorBuff = new StringBuffer();
		errorBuff.append(e.toString());
		errorBuff.append("\r\n");

		// Only this exception's frames are written; any cause chain is not included.
		for (StackTraceElement s : e.getStackTrace()) {
			errorBuff.append("at ");
			errorBuff.append(s.getClassName());
			errorBuff.append(".");
			errorBuff.append(s.getMethodName());
			errorBuff.append("(");
			errorBuff.append(s.getFileName());
			errorBuff.append(":");
			errorBuff.append(s.getLineNumber());
			errorBuff.append(")");
			errorBuff.append("\r\n");
		}

		EXCEPTION.error("TRACE:" + errorBuff);
	}	
	
	/**
	 * Initialized when the class loads, so it is ready before any call even though it is declared
	 * after the method.
	 */
	public static final Logger EXCEPTION		=	Logger.getLogger("EXCEPTION");

}
