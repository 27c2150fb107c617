package com.evdelia.ream.common;

import java.util.UUID;

public class UniqueIDUtil {

	public static long getUniqueId() {

		long id = 0;

		id = UUID.randomUUID().getMostSignificantBits();

		long temp = getId(id);
		return temp;
	}

	private static long getId(long id) {
		if (id < 0) {
			id = -id;
		}

		return id;
	}

}
