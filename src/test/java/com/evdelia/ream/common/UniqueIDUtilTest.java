/*
 * Checks that two calls in a row to UniqueIDUtil.getUniqueId return ids that are non-negative and
 * not equal.
 */
package com.evdelia.ream.common;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UniqueIDUtilTest {

	@Test
	public void idsAreNonNegativeAndDiffer() {
		long first = UniqueIDUtil.getUniqueId();
		long second = UniqueIDUtil.getUniqueId();
		assertTrue(first >= 0 && second >= 0);
		assertNotEquals(first, second);
	}
}
