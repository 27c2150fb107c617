/*
 * Gives each periodicity a fixed int code, with valueOf(int) mapping a code back to its constant
 * and NotMatched standing in for unknown codes.
 */
package com.evdelia.ream.common.utils;

/**
 *enum class 
 */
public enum Periodicity
{          
	NotMatched(0), 
	LastDays(1), 
	LastWeeks(2), 
	CurrentWeek(3), 
	LastMonths(4), 
    CurrentMonth(5);

    private int value;

    private Periodicity(int value) 
    {
        this.value = value;
    }

    public int getValue() 
    {
        return value;
    }

    /**
     * Scans values() in order for an equal code, so 4 gives LastMonths and 9 gives NotMatched.
     */
    public static Periodicity valueOf(int i) 
    {
        for (Periodicity c : Periodicity.values()) 
        {
            if (c.getValue() == i) 
            {
                return c;
            }
        }
        return NotMatched; //assumption - So don't match any predefined value
    }
}
