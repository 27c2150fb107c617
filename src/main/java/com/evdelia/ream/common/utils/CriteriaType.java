/*
 * Lists the subscriber selection criteria, each with a fixed integer code from 1 to 10 that
 * getValue returns.
 */
package com.evdelia.ream.common.utils;

/**
 *enum class of the subscriber selection criteria
 */
public enum CriteriaType
{
	AVG_USAGE_CRITERIA(1),
	AVG_USAGE_GROWTH_CRITERIA(2),
	AVG_REFILL_CRITERIA(3),
	AVG_REFILL_GROWTH_CRITERIA(4),
	ACCUMULTOR_1_USAGE_CRITERIA(5),
	ACCUMULTOR_2_USAGE_CRITERIA(6),
	ACCUMULTOR_3_USAGE_CRITERIA(7),
	ACCUMULTOR_4_USAGE_CRITERIA(8),
	ACCUMULTOR_5_USAGE_CRITERIA(9),
	ACTUAL_USAGE_CRITERIA(10);

    /**
     * Codes follow declaration order, so ordinal() + 1 equals value for each constant.
     */
    private int value;

    private CriteriaType(int value) 
    {
        this.value = value;
    }

    public int getValue() 
    {
        return value;
    }
}
