package com.evdelia.ream.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores MSISDN's as chunks of boolean arrays keyed by chunk number.
 */
public final class MSISDNHolder {

	/** The MSISDN holder map. */
	public Map<Long,boolean[]> msisdnHoldermap = new HashMap<Long,boolean[]>();

	/** The lock object. */
	private Object lockObj = new Object();

	/** The chunk size. */
	private int chunkSize;

	/**
	 * Instantiates a new mSISD n holder.
	 * 
	 * @param chunkSize
	 *            the number of MSISDNs per chunk
	 */
	public MSISDNHolder(int chunkSize) {
		// A number n is stored as a flag at index n % chunkSize in chunk n / chunkSize. For
		// example, with chunkSize 1000, 4471234 sets index 234 of chunk 4471. Chunks are created
		// only when a number in them is added.
		this.chunkSize = chunkSize;
	}

	/**
	 * Checks if is mSISD n present.
	 * 
	 * @param msisdn
	 *            the msisdn
	 * @return true, if is mSISD n present
	 */
	public boolean isMSISDNPresent(final String msisdn) {
		boolean isExist = false;
		synchronized (lockObj) {
			// Lines that are not digits throw NumberFormatException to the caller.
			long msisdnInt = Long.parseLong(msisdn);
			boolean[] msisdnPresent = msisdnHoldermap.get(msisdnInt / chunkSize);

			if (msisdnPresent != null) {
				isExist = msisdnPresent[(int) (msisdnInt % chunkSize)];
			}
		}	
		return isExist;
	}

	/**
	 * Adds the mSISD n.
	 * 
	 * @param msisdn
	 *            the msisdn
	 */
	public void addMSISDN(final String msisdn) {
		synchronized (lockObj) {
			long msisdnInt = Long.parseLong(msisdn);
			boolean[] msisdnPresent = msisdnHoldermap.get(msisdnInt / chunkSize);
			if (msisdnPresent == null) {
				msisdnPresent = new boolean[chunkSize];
			}
			msisdnPresent[(int) (msisdnInt % chunkSize)] = true;
			// Putting the chunk again is harmless when it already exists, and it is needed for a
			// new one.
			msisdnHoldermap.put(msisdnInt / chunkSize, msisdnPresent);
		}
	}
	
	public void clearMSISDNs(){
		if (msisdnHoldermap != null) {
			msisdnHoldermap.clear();
			// The holder is unusable afterwards, because the map is null.
			msisdnHoldermap = null;
		}
	}

}
