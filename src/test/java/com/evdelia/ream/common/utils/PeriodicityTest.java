/*
 * Checks that Periodicity.valueOf(int) maps each constant's numeric code back to that constant,
 * and any unknown code, such as 42, to NotMatched.
 */
package com.evdelia.ream.common.utils;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PeriodicityTest {

	@Test
	public void codesGiveTheirPeriodicityAndUnknownGivesNotMatched() {
		for (Periodicity periodicity : Periodicity.values()) {
			assertSame(periodicity, Periodicity.valueOf(periodicity.getValue()));
		}
		assertSame(Periodicity.NotMatched, Periodicity.valueOf(42));
	}
}
