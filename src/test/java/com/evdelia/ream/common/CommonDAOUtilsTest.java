/*
 * Checks the partition numbers and date strings that CommonDAOUtils derives from one fixed moment,
 * and that blank or wrongly formatted date text gives null.
 */
package com.evdelia.ream.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class CommonDAOUtilsTest {

	@Test
	public void partitionNumbersAndDatesOfAGivenDay() {
		Calendar cal = new GregorianCalendar(2024, Calendar.MARCH, 5, 13, 4, 5);
		// Day of year in a leap year: 31 + 29 + 5 = 65; the month partition is Calendar's
		// zero-based month, so March is 2.
		assertEquals(65, CommonDAOUtils.getDailyPartitionNumber(cal.getTime()));
		assertEquals(10, CommonDAOUtils.getWeeklyPartitionNumber(cal.getTime()));
		assertEquals(Calendar.MARCH, CommonDAOUtils.getMonthlyPartitionNumber(cal.getTime()));
		assertEquals("2024-03-05 13:04:05", CommonDAOUtils.getDateTime(cal.getTimeInMillis()));
		assertEquals("2024-03-05", CommonDAOUtils.getSQLDate(" 05-03-2024 ").toString());
	}

	@Test
	public void blankOrUnparsableDateGivesNull() {
		assertNull(CommonDAOUtils.getSQLDate("  "));
		assertNull(CommonDAOUtils.getSQLDate("2024/03/05"));
	}
}
