/*
 * Checks that XLogger.logErrorStackTrace writes the exception and its stack frames to the
 * EXCEPTION logger at ERROR level.
 */
package com.evdelia.ream.common;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class XLoggerTest {

	@Test
	public void exceptionLoggerReceivesTheTrace() {
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		XLogger.EXCEPTION.addAppender(appender);
		try {
			XLogger.logErrorStackTrace(new IllegalStateException("boom"));
		} finally {
			// Detached in finally so that a failed call leaves no extra appender on the shared
			// static logger.
			XLogger.EXCEPTION.removeAppender(appender);
		}
		String trace = log.toString();
		// SimpleLayout prints "LEVEL - message", and the trace lines are joined with CR LF.
		assertTrue(trace, trace.startsWith("ERROR - TRACE:java.lang.IllegalStateException: boom\r\n"));
		assertTrue(trace, trace.contains("at com.evdelia.ream.common.XLoggerTest.exceptionLoggerReceivesTheTrace(XLoggerTest.java:"));
	}
}
