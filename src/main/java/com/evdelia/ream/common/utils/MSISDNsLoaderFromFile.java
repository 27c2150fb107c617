package com.evdelia.ream.common.utils;

import com.evdelia.ream.common.CommonConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Loads the MSISDNs from a file, one per line, into an MSISDNHolder.
 */
public class MSISDNsLoaderFromFile {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(MSISDNsLoaderFromFile.class);

	/**
	 * Generate msisdn filter list.
	 * 
	 * @param pFilePathToLoadMSISDNs
	 *            the file path
	 * @return the MSISDN holder, or null if the file does not exist
	 */
    public MSISDNHolder getMSISDNFilterList(String pFilePathToLoadMSISDNs) {
		// Returns null when the file does not exist. Otherwise it returns a holder, possibly
		// partly filled.
		File file = new File(pFilePathToLoadMSISDNs);
		LOGGER.fatal("MSISDN Filtered Path:" + file.getAbsolutePath());
		LOGGER.fatal("Start Loading Filter MSISDNs ");
		BufferedReader buffer = null;
		MSISDNHolder msisdnFilter = null;
		String msisdn = null;
		if (file.exists()) {
			msisdnFilter = new MSISDNHolder(CommonConstants.MSISDN_FILTER_CHUNK_SIZE);
			try {
				buffer = new BufferedReader(new FileReader(file));
				while ((msisdn = buffer.readLine()) != null) {
					// Lines are trimmed and blank lines are skipped. A non-numeric line is logged
					// and skipped, and reading continues.
					msisdn = msisdn.trim();
					if (msisdn.length() > 0) {
						try {
							msisdnFilter.addMSISDN(msisdn);
						} catch (NumberFormatException e) {
							LOGGER.error("Skipped a line that is not an MSISDN: " + msisdn);
						}
					}
					msisdn = null;
				}
				LOGGER.fatal("End of the file is reached");
			} catch (Exception e) {
				LOGGER.error("Exception while loading MSISDNs filter from file", e);
			} finally {
				try {
					if (buffer != null) {
						buffer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		LOGGER.fatal("End Loading Filter MSISDNs ");
		return msisdnFilter;
	}

}
