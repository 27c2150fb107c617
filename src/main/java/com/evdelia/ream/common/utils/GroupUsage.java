package com.evdelia.ream.common.utils;

/**
 * Bean for one subscriber selection group's criterion.
 *
 */
public class GroupUsage {

	/** The grouping criteria. */
	private CriteriaType groupingCriteria;

	/** The periodicity. */
	private Periodicity periodicity;

	/** The periodicity value. */
	private int periodicityValue;

	/** The number of days. */
	private int noOfDays;

	/** The number of weeks. */
	private int noOfWeeks;

	/** The number of months. */
	private int noOfMonths;

	/** The start range. */
	private String startRange;

	/** The end range. */
	private String endRange;

	/** The query cache input. */
	private String queryCacheInput;

	/**
	 * Gets the grouping criteria.
	 * @return the groupingCriteria
	 */
	public CriteriaType getGroupingCriteria() {
		return groupingCriteria;
	}

	/**
	 * Sets the grouping criteria.
	 * @param groupingCriteria the groupingCriteria to set
	 */
	public void setGroupingCriteria(CriteriaType groupingCriteria) {
		this.groupingCriteria = groupingCriteria;
	}

	/**
	 * Gets the periodicity.
	 * @return the periodicity
	 */
	public Periodicity getPeriodicity() {
		return periodicity;
	}

	/**
	 * Sets the periodicity.
	 * @param periodicity the periodicity to set
	 */
	public void setPeriodicity(Periodicity periodicity) {
		this.periodicity = periodicity;
	}

	/**
	 * Gets the periodicity value.
	 * @return the periodicityValue
	 */
	public int getPeriodicityValue() {
		return periodicityValue;
	}

	/**
	 * Sets the periodicity value.
	 * @param periodicityValue the periodicityValue to set
	 */
	public void setPeriodicityValue(int periodicityValue) {
		// A count of periods back from now, for example 2 with LastMonths covers the previous two
		// months; the current-period values use 0.
		this.periodicityValue = periodicityValue;
	}

	/**
	 * Gets the number of days.
	 * @return the noOfDays
	 */
	public int getNoOfDays() {
		return noOfDays;
	}

	/**
	 * Sets the number of days.
	 * @param noOfDays the noOfDays to set
	 */
	public void setNoOfDays(int noOfDays) {
		// The counts stay 0 until set, and a 0 is still written into the cache key.
		this.noOfDays = noOfDays;
	}

	/**
	 * Gets the number of weeks.
	 * @return the noOfWeeks
	 */
	public int getNoOfWeeks() {
		return noOfWeeks;
	}

	/**
	 * Sets the number of weeks.
	 * @param noOfWeeks the noOfWeeks to set
	 */
	public void setNoOfWeeks(int noOfWeeks) {
		this.noOfWeeks = noOfWeeks;
	}

	/**
	 * Gets the number of months.
	 * @return the noOfMonths
	 */
	public int getNoOfMonths() {
		return noOfMonths;
	}

	/**
	 * Sets the number of months.
	 * @param noOfMonths the noOfMonths to set
	 */
	public void setNoOfMonths(int noOfMonths) {
		this.noOfMonths = noOfMonths;
	}

	/**
	 * Gets the start range.
	 * @return the startRange
	 */
	public String getStartRange() {
		return startRange;
	}

	/**
	 * Sets the start range.
	 * @param startRange the startRange to set
	 */
	public void setStartRange(String startRange) {
		// Kept as text and copied into cache keys as given, so "100" and "500" end a group's key
		// part as "$100$500".
		this.startRange = startRange;
	}

	/**
	 * Gets the end range.
	 * @return the endRange
	 */
	public String getEndRange() {
		return endRange;
	}

	/**
	 * Sets the end range.
	 * @param endRange the endRange to set
	 */
	public void setEndRange(String endRange) {
		this.endRange = endRange;
	}

	/**
	 * Gets the query cache input.
	 * @return the queryCacheInput
	 */
	public String getQueryCacheInput() {
		return queryCacheInput;
	}

	/**
	 * Sets the query cache input.
	 * @param queryCacheInput the queryCacheInput to set
	 */
	public void setQueryCacheInput(String queryCacheInput) {
		// Holds the chained cache key of the groups before this one; a later group's key part is
		// appended to it after '#'.
		this.queryCacheInput = queryCacheInput;
	}
}
