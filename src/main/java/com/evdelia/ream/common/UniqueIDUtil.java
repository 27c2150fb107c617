/*
 * Derives a long id from the high 64 bits of a random UUID, negating negative values.
 */
package com.evdelia.ream.common;

import java.util.UUID;

public class UniqueIDUtil {

	public static long getUniqueId() {

		long id = UUID.randomUUID().getMostSignificantBits();

		return getId(id);
	}

	private static long getId(long id) {
		if (id < 0) {
			id = -id;
		}

		return id;
	}

}
