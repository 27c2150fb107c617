/*
 * Checks the SQL that ReamUtils builds for subscriber group criteria, the inserts that save them,
 * the month-column expressions and the query cache keys. Expected strings come from the current
 * clock through month and day, so month columns and partition numbers follow the day the test
 * runs.
 */
package com.evdelia.ream.common.utils;

import static com.evdelia.ream.common.utils.CriteriaType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class ReamUtilsTest {

	/** The month column name {@code back} months before the current one. */
	private static String month(int back) {
		// Gives the English three-letter month name, the form used as a column in the monthly
		// stats tables; for example, back = 1 while the clock is in March gives Feb.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, -back);
		return new SimpleDateFormat("MMM", Locale.ENGLISH).format(cal.getTime());
	}

	/** The day-of-year partition {@code back} days before today. */
	private static int day(int back) {
		// Wraps round at the start of a year: back = 1 on a year's first day gives 365 or 366.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, -back);
		return cal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Uses the same count for the periodicity value and the month count, with the fixed range 100
	 * to 500.
	 */
	private static GroupUsage group(CriteriaType criteria, Periodicity periodicity, int value) {
		GroupUsage group = new GroupUsage();
		group.setGroupingCriteria(criteria);
		group.setPeriodicity(periodicity);
		group.setPeriodicityValue(value);
		group.setNoOfMonths(value);
		group.setStartRange("100");
		group.setEndRange("500");
		return group;
	}

	@Test
	public void criteriaQueryCountsOrListsFromTheRightColumns() {
		// The last flag picks COUNT(MSISDN) over a plain MSISDN list; three months maps to the
		// precomputed LastThreeMonUsageAvg column, while one month reads last month's own column.
		assertEquals("SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats "
				+ "WHERE LastThreeMonUsageAvg >= ? AND LastThreeMonUsageAvg <=?",
				ReamUtils.getInnerQuery(AVG_USAGE_CRITERIA, Periodicity.LastMonths, 3, true));
		assertEquals("SELECT MSISDN FROM SubscriberMonthlyRefillStats WHERE " + month(1) + " >= ? AND " + month(1) + " <=?",
				ReamUtils.getInnerQuery(AVG_REFILL_CRITERIA, Periodicity.LastMonths, 1, false));
		// Growth over days has no query, so null comes back.
		assertNull(ReamUtils.getInnerQuery(AVG_USAGE_GROWTH_CRITERIA, Periodicity.LastDays, 2, true));
	}

	@Test
	public void eachPeriodicityReachesItsOwnTableAndDaysCountBackFromYesterday() {
		// Week counts name their column by the spelled-out number, so 2 weeks reads column Two.
		assertEquals("SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats WHERE Two >= ? AND Two <=?",
				ReamUtils.getInnerQuery(AVG_USAGE_CRITERIA, Periodicity.LastWeeks, 2, true));
		assertEquals("SELECT MSISDN FROM SubAvgWeeklyUsageStats WHERE Two >= ? AND Two <=?",
				ReamUtils.getInnerQuery(AVG_USAGE_CRITERIA, Periodicity.LastWeeks, 2, false));
		assertEquals("SELECT MSISDN FROM SubPrevWeeklyRefillStats WHERE Current >= ? AND Current <=?",
				ReamUtils.getInnerQuery(AVG_REFILL_CRITERIA, Periodicity.CurrentWeek, 0, false));
		assertEquals("SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats WHERE " + month(0) + " >= ? AND " + month(0) + " <=?",
				ReamUtils.getInnerQuery(ACTUAL_USAGE_CRITERIA, Periodicity.CurrentMonth, 0, true));
		// Two days back means the partitions of yesterday and the day before, not today, joined
		// with or and counted distinctly.
		assertEquals("SELECT count(distinct MSISDN) FROM SubscriberDailyUsage WHERE ( PartitionNo=" + day(1)
				+ " or  PartitionNo=" + day(2) + " ) and TotalUsage>=? and TotalUsage<=?",
				ReamUtils.getInnerQuery(ACTUAL_USAGE_CRITERIA, Periodicity.LastDays, 2, true));
		// Accumulator criteria read that accumulator's balance column from PrevDaySubUnR inside a
		// derived table a; the count flag changes only the outer select.
		assertEquals("SELECT MSISDN FROM (SELECT MSISDN FROM PrevDaySubUnR WHERE PartitionNo=" + day(1)
				+ " AND Acc2Balance >=? AND Acc2Balance <=? )a ",
				ReamUtils.getInnerQuery(ACCUMULTOR_2_USAGE_CRITERIA, Periodicity.LastDays, 1, false));
		assertEquals("SELECT COUNT(MSISDN) FROM (SELECT MSISDN FROM PrevDaySubUnR WHERE PartitionNo=" + day(1)
				+ " AND Acc2Balance >=? AND Acc2Balance <=? )a ",
				ReamUtils.getInnerQuery(ACCUMULTOR_2_USAGE_CRITERIA, Periodicity.LastDays, 1, true));
		// Here the partitions stay as placeholders, one PartitionNo=? per day, so two for 2.
		assertEquals("SELECT COUNT(MSISDN) FROM SubscriberDailyUsage WHERE ( PartitionNo=? or  PartitionNo=? ) "
				+ "and RefillAmount>=? and RefillAmount<=?", ReamUtils.getDailyAvgGrowthRefillCriteriaQuery(2));
		assertEquals(ReamUtils.getInnerQuery(AVG_USAGE_CRITERIA, Periodicity.LastMonths, 2, true),
				ReamUtils.getAvgUsageCriteriaQuery(Periodicity.LastMonths, 0, 0, 2));
	}

	@Test
	public void chainedQueryJoinsTheCachedQueryIdAsANumber() {
		// The cached query id is trimmed and read as a number, so " 007 " is joined as QueryID=7,
		// and the criterion columns get the b. prefix.
		assertEquals("SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyUsageStats b  WHERE a.MSISDN=b.MSISDN "
				+ "and a.QueryID=7 and b.LastTwoMonUsageAvg >= ? AND b.LastTwoMonUsageAvg <=?",
				ReamUtils.getInnerQuery(group(AVG_USAGE_CRITERIA, Periodicity.LastMonths, 2), " 007 "));
		assertEquals("SELECT a.MSISDN  FROM  QueryCacheDetails a, (SELECT MSISDN FROM PrevDaySubUnR WHERE PartitionNo=" + day(1)
				+ " AND Acc5Balance >=? AND Acc5Balance <=?) b WHERE a.MSISDN=b.MSISDN and a.QueryID=7",
				ReamUtils.getInnerQuery(group(ACCUMULTOR_5_USAGE_CRITERIA, Periodicity.LastDays, 1), "7"));
		assertTrue(ReamUtils.getAvgGrowthUsageCriteriaQuery(3, "12").contains("a.QueryID=12 and b.LastThreeMonUsageGrowth"));
		assertTrue(ReamUtils.getAvgUsageCriteriaQuery(1, "12").contains("a.QueryID=12 and b." + month(1) + ">= ?"));
		try {
			// A query id that is not a whole number fails with NumberFormatException instead of
			// reaching the SQL.
			ReamUtils.getAvgRefillCriteriaQuery(3, "7a");
			fail("a non-numeric query id");
		} catch (NumberFormatException e) {
		}
		try {
			ReamUtils.getInnerQuery(group(AVG_USAGE_CRITERIA, Periodicity.LastDays, 1), "x");
			fail("a non-numeric query id");
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void olderMonthlyQueryPicksTheColumnsOfTheMonthCount() {
		// In this older form the month count alone picks the column: 1 reads last month's column,
		// while 2 and 3 read precomputed two- or three-month columns such as average or growth.
		assertEquals("SELECT MSISDN FROM SubscriberMonthlyUsageStats WHERE " + month(1) + " >= ? AND " + month(1) + " <=?",
				ReamUtils.getInnerQueryOld2(group(AVG_USAGE_CRITERIA, Periodicity.LastMonths, 1)));
		assertEquals("SELECT MSISDN FROM SubscriberMonthlyRefillStats WHERE LastTwoMonRefillAvg >= ? AND LastTwoMonRefillAvg <=?",
				ReamUtils.getInnerQueryOld2(group(AVG_REFILL_CRITERIA, Periodicity.LastMonths, 2)));
		assertEquals("SELECT MSISDN FROM SubscriberMonthlyRefillStats WHERE LastThreeMonRefillGrowth >= ? "
				+ "AND LastThreeMonRefillGrowth <=?",
				ReamUtils.getInnerQueryOld2(group(AVG_REFILL_GROWTH_CRITERIA, Periodicity.LastMonths, 3)));
	}

	@Test
	public void eachCriteriaTypeIsSavedByItsOwnInsert() {
		Set<String> queries = new HashSet<String>();
		for (CriteriaType type : CriteriaType.values()) {
			String query = ReamUtils.getGrpCriteriaSavingQuery(group(type, Periodicity.LastMonths, 1));
			queries.add(query);
			// ACTUAL_USAGE_CRITERIA is checked apart from the rest because its insert goes into
			// ActualUsageCriteria.
			if (type != ACTUAL_USAGE_CRITERIA) {
				assertTrue(query, query.startsWith("insert into " + ReamUtils.getTableName(type) + " ("));
			}
		}
		// Distinct strings for every type show that no two criteria share an insert.
		assertEquals(CriteriaType.values().length, queries.size());
		// The accumulator insert carries two literal values ahead of six placeholders.
		assertTrue(ReamUtils.getGrpCriteriaSavingQuery(group(ACCUMULTOR_4_USAGE_CRITERIA, Periodicity.LastDays, 1))
				.endsWith("values(8,4,?,?,?,?,?,?)"));
		assertTrue(ReamUtils.getGrpCriteriaSavingQuery(group(ACTUAL_USAGE_CRITERIA, Periodicity.LastDays, 1))
				.startsWith("insert into ActualUsageCriteria ("));
		assertEquals("SubscriberMonthlyUsageStats", ReamUtils.getTableName("2"));
		assertEquals("SubscriberMonthlyRefillStats", ReamUtils.getTableName("3"));
	}

	@Test
	public void monthColumnExpressions() {
		// getMonths(n) joins the n months before the current one with +, and 0 gives the current
		// month alone.
		assertEquals(month(1) + "+" + month(2), ReamUtils.getMonths(2));
		assertEquals(month(0), ReamUtils.getMonths(0));
		assertEquals("((" + month(1) + "+" + month(2) + ")/2)", ReamUtils.getAvgQueryCondition(2));
		// Growth with 2 compares last month with the month three back: ((m1 - m3) * 100 / m3).
		assertEquals("((" + month(1) + "-" + month(3) + ")*100/" + month(3) + ")", ReamUtils.getGrowthQueryCondition(2));
		assertEquals("Jan", ReamUtils.getQueryStringBuff(Arrays.asList("Jan")).toString());
		// A single name stays bare; several are summed and divided by their count.
		assertEquals("((Jan+Feb+Mar)/3)", ReamUtils.getQueryStringBuff(Arrays.asList("Jan", "Feb", "Mar")).toString());
	}

	@Test
	public void queryCacheKeysChainAndMatchEveryPart() {
		GroupUsage first = group(AVG_REFILL_CRITERIA, Periodicity.LastWeeks, 2);
		String key = ReamUtils.getMulQueryCacheInputStr(AVG_USAGE_CRITERIA, Periodicity.LastMonths, "10", "20", first, 3);
		// Fields are joined by $ and segments by #; the earlier group gives 3$2 (average refill,
		// last weeks), counts 0, 0, 2 and range 100 to 500, and the new part gives 1$4 (average
		// usage, last months), value 3 and range 10 to 20.
		assertEquals("3$2$0$0$2$100$500#1$4$3$10$20", key);
		first.setQueryCacheInput(key);
		// Once the group holds a cache key, the new segment is appended to that key rather than
		// rebuilt from the group's fields.
		assertEquals(key + "#2$1$5$1$9",
				ReamUtils.getMulQueryCacheInputStr(AVG_USAGE_GROWTH_CRITERIA, Periodicity.LastDays, "1", "9", first, 5));
		assertEquals(key + "#1$2$10$20", ReamUtils.getMulQueryCacheInputStr("1", 2, "10", "20", first));
		// getQueryCacheInputStr rebuilds the first segment from the group's fields and ignores its
		// stored key.
		assertTrue(ReamUtils.getQueryCacheInputStr("1", 2, "10", "20", first).endsWith("$2$100$500#1$2$10$20"));

		List<QueryCacheIndex> cache = new ArrayList<QueryCacheIndex>();
		cache.add(new QueryCacheIndex("1", "1$1$2000$4000#1$1$2000$2500#x"));
		cache.add(new QueryCacheIndex("2", "1$1$2000$4000#1$1$2000$2600"));
		QueryCacheIndex swapped = new QueryCacheIndex("3", "1$1$2000$2500#1$1$2000$4000");
		cache.add(swapped);
		// A match needs the same segments in any order and no extra ones: entry 1 has a third part
		// and entry 2 a different range, so the swapped entry 3 is returned.
		assertSame(swapped, ReamUtils.checkinTheList(cache, "1$1$2000$4000#1$1$2000$2500"));
		assertNull(ReamUtils.checkinTheList(cache, "1$1$2000$4000#1$1$2000$2700"));
	}

	@Test
	public void mainLogsTheMatchedQueryId() {
		StringWriter log = new StringWriter();
		Logger logger = Logger.getLogger(ReamUtils.class);
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		logger.addAppender(appender);
		try {
			ReamUtils.main(new String[0]);
		} finally {
			logger.removeAppender(appender);
		}
		// The last DEBUG line that main logs is the matched id 2.
		assertTrue(log.toString().trim().endsWith("DEBUG - 2"));
	}

	@Test
	public void dailyPartitionNumberIsYesterday() {
		// The daily partition is yesterday's day of the year.
		assertEquals(day(1), ReamUtils.getDailyPartitionNumber());
	}
}
