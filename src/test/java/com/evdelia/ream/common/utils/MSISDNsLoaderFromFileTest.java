/*
 * Checks that MSISDNsLoaderFromFile builds an MSISDNHolder from a file with one number per line,
 * and checks the holder's add, lookup and clear operations.
 */
package com.evdelia.ream.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MSISDNsLoaderFromFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listedNumbersAreFoundAndBlankOrBadLinesSkipped() throws Exception {
		File file = folder.newFile("msisdns.txt");
		FileWriter writer = new FileWriter(file);
		// The file holds a header line, a number with a trailing space, an empty line and a
		// four-digit number; the space is not part of the stored number, and short numbers are
		// kept.
		writer.write("MSISDN\n9876543210 \n\n1234\n");
		writer.close();
		MSISDNHolder holder = new MSISDNsLoaderFromFile().getMSISDNFilterList(file.getPath());
		assertTrue(holder.isMSISDNPresent("9876543210"));
		assertTrue(holder.isMSISDNPresent("1234"));
		assertFalse(holder.isMSISDNPresent("9876543211"));
		assertFalse(holder.isMSISDNPresent("5555"));

		holder.addMSISDN("5555");
		assertTrue(holder.isMSISDNPresent("5555"));
		holder.clearMSISDNs();
		assertNull(holder.msisdnHoldermap);
	}

	@Test
	public void missingFileGivesNull() {
		// A missing file gives null rather than an empty holder.
		assertNull(new MSISDNsLoaderFromFile().getMSISDNFilterList(new File(folder.getRoot(), "none.txt").getPath()));
	}
}
