/*
 * Builds SQL text that selects subscribers by MSISDN whose usage, refill, growth or accumulator
 * figures fall in a range, and builds the strings used to find cached selections. Each builder
 * picks a stats table and a column from the periodicity and the period length. It leaves two ?
 * placeholders for the start and end of the range. Builders come in three shapes: COUNT queries,
 * plain MSISDN lists, and joins with QueryCacheDetails that keep only the MSISDNs stored under an
 * earlier group's numeric query id. The two getInnerQuery dispatchers route a criterion and
 * periodicity to these builders. Month columns come from the clock through getMonths and
 * monthName, and day partitions through getPartitionNo and getDailyPartitionNumber, so the same
 * call can give different SQL on different days.
 */
package com.evdelia.ream.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.Logger;

public class ReamUtils {

	/**
	 * Indexed by Calendar.MONTH, where 0 is January and 11 is December. The names are spliced into
	 * SQL where a column name or expression goes, so they must match the month columns of the
	 * monthly stats tables.
	 */
	public static final String[] monthName = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
    	"Aug", "Sep", "Oct", "Nov", "Dec"};
	
	private static final Logger LOGGER = Logger.getLogger(ReamUtils.class);
	
	/**
	 * 24 hours times 3600 seconds times 1000 ms. getDailyPartitionNumber subtracts it from the
	 * current time to land on the previous day.
	 */
	public static final int MILLIS_PER_DAY = 86400000;
	
	/**
	 * Growth columns exist only for 3, 2 and 1 months, so only those values produce SQL; any other
	 * value returns null. returnCount chooses between a COUNT(MSISDN) query and one that lists
	 * MSISDNs. Either way the caller binds the lower then the upper bound to the two placeholders.
	 */
	public static String getMonthlyAvgGrowthRefillCriteriaQuery(int noOfMonths,boolean returnCount) {
	    String query = null;
	    
	    // The count form and the list form differ only in the select list; the table and the range
	    // predicate are the same.
	    if (returnCount) {
	       if (noOfMonths == 3) {
	            query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyRefillStats " +
	                "WHERE LastThreeMonRefillGrowth >= ? AND LastThreeMonRefillGrowth <=?";
	           
	        } else if (noOfMonths == 2) {
	            query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyRefillStats " +
	                "WHERE LastTwoMonRefillGrowth >= ? AND LastTwoMonRefillGrowth <=?";
	          
	        } else if (noOfMonths == 1) {
	        	// For one month, getMonths(1) gives the previous month's name, for example "Jan"
	        	// when run in February. Here that name is only logged, and the query reads the
	        	// LastOneMonRefillGrowth column.
	        	String month=getMonths(noOfMonths); 
	        	LOGGER.debug("month.........:"+month);
	        	query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyRefillStats "
						+ "WHERE LastOneMonRefillGrowth >= ? AND LastOneMonRefillGrowth <=?";
	           
	        
	        }
	        
	    } else {
	    	   // Same three growth columns as the count branch, but the rows come back as MSISDNs.
	    	   if (noOfMonths == 3) {
		            query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats " +
		                "WHERE LastThreeMonRefillGrowth >= ? AND LastThreeMonRefillGrowth <=?";
		           
		        } else if (noOfMonths == 2) {
		            query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats " +
		                "WHERE LastTwoMonRefillGrowth >= ? AND LastTwoMonRefillGrowth <=?";
		          
		        } else if (noOfMonths == 1) {
		        	String month=getMonths(noOfMonths); 
		        	LOGGER.debug("month.........:"+month);
		        	
		        	query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats WHERE "+ 
		        	"LastOneMonRefillGrowth >= ? AND LastOneMonRefillGrowth <=?";
		        }
	        
	    }
	    
	    // Null when noOfMonths is not 1, 2 or 3. Callers such as getInnerQuery pass this null
	    // through, so it has to be checked before the text is prepared.
	    return query;
	}

	/**
	 * Averages for 3 and 2 months come from fixed columns. For 1 or 0 the column is a single month
	 * name from getMonths: the previous month for 1 and the current month for 0. Other values
	 * return null.
	 */
	public static String getMonthlyAvgRefillCriteriaQuery(int noOfMonths, boolean returnCount) {

		String query = null;
		if (returnCount) {
			if (noOfMonths == 3) {

				query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyRefillStats "
						+ "WHERE LastThreeMonRefillAvg >= ? AND LastThreeMonRefillAvg <=?";

			} else if (noOfMonths == 2) {
				query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyRefillStats "
						+ "WHERE LastTwoMonRefillAvg >= ? AND LastTwoMonRefillAvg <=?";

			} else if (noOfMonths == 1 || noOfMonths == 0) {

				// getMonths(1) run in March gives "Feb" and getMonths(0) gives "Mar". The result
				// is always one month name here, because only 0 and 1 reach this branch.
				String month = getMonths(noOfMonths);
				LOGGER.debug("month.........:" + month);
				// The month name is used twice as the compared column, for example "WHERE Feb >= ?
				// AND Feb <=?", so both placeholders bind against that month's figure.
				query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyRefillStats WHERE " + month
						+ " >= ? AND " + month + " <=?";

			}
		} else {
			if (noOfMonths == 3) {

				query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats "
						+ "WHERE LastThreeMonRefillAvg >= ? AND LastThreeMonRefillAvg <=?";

			} else if (noOfMonths == 2) {
				query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats "
						+ "WHERE LastTwoMonRefillAvg >= ? AND LastTwoMonRefillAvg <=?";

			} else if (noOfMonths == 1 || noOfMonths == 0) {

				String month = getMonths(noOfMonths);
				LOGGER.debug("month.........:" + month);
				query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats WHERE " + month
						+ " >= ? AND " + month + " <=?";

			}

		}
		// Null for any noOfMonths other than 0 to 3.
		return query;
	}

	/**
	 * Works like the refill growth builder but reads SubscriberMonthlyUsageStats. Only 3, 2 and 1
	 * map to growth columns, and 0 or any other value returns null.
	 */
	public static String getMonthlyAvgGrowthUsageCriteriaQuery(int noOfMonths, boolean returnCount) {
		String query = null;
		if (returnCount) {
			if (noOfMonths == 3) {
				query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats "
						+ "WHERE LastThreeMonUsageGrowth >= ? AND LastThreeMonUsageGrowth <=?";

			} else if (noOfMonths == 2) {
				query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats "
						+ "WHERE LastTwoMonUsageGrowth >= ? AND LastTwoMonUsageGrowth <=?";

			} else if (noOfMonths == 1) {
				query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats "
						+ "WHERE LastOneMonUsageGrowth >= ? AND LastOneMonUsageGrowth <=?";

			}
		} else {
			if (noOfMonths == 3) {
				query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats "
						+ "WHERE LastThreeMonUsageGrowth >= ? AND LastThreeMonUsageGrowth <=?";

			} else if (noOfMonths == 2) {
				query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats "
						+ "WHERE LastTwoMonUsageGrowth >= ? AND LastTwoMonUsageGrowth <=?";

			} else if (noOfMonths == 1) {
				query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats "
						+ "WHERE LastOneMonUsageGrowth >= ? AND LastOneMonUsageGrowth <=?";

			}

		}
		return query;
	}

	/**
	 * The usage counterpart of getMonthlyAvgRefillCriteriaQuery. 3 and 2 use fixed average
	 * columns, while 1 and 0 compare one month column named by getMonths (previous or current
	 * month).
	 */
	public static String getMonthlyAvgUsageCriteriaQuery(int noOfMonths, boolean returnCount) {
		String query = null;
		if (returnCount) {
			if (noOfMonths == 3) {

				query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats "
						+ "WHERE LastThreeMonUsageAvg >= ? AND LastThreeMonUsageAvg <=?";

			} else if (noOfMonths == 2) {
				query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats "
						+ "WHERE LastTwoMonUsageAvg >= ? AND LastTwoMonUsageAvg <=?";

			} else if (noOfMonths == 1 || noOfMonths == 0) {

				// In January, 1 gives "Dec" and 0 gives "Jan"; see getMonths for the wrap from
				// month 0 to month 11.
				String month = getMonths(noOfMonths);
				LOGGER.debug("month.........:" + month);
				query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats WHERE " + month
						+ " >= ? AND " + month + " <=?";

			}

		} else {
			if (noOfMonths == 3) {

				query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats "
						+ "WHERE LastThreeMonUsageAvg >= ? AND LastThreeMonUsageAvg <=?";

			} else if (noOfMonths == 2) {
				query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats "
						+ "WHERE LastTwoMonUsageAvg >= ? AND LastTwoMonUsageAvg <=?";

			} else if (noOfMonths == 1 || noOfMonths == 0) {

				String month = getMonths(noOfMonths);
				LOGGER.debug("month.........:" + month);
				query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats WHERE " + month
						+ " >= ? AND " + month + " <=?";

			}

		}
		return query;

	}

	/**
	 * Takes any noOfMonths and always builds the comparison from getMonths, so the tested value is
	 * the sum of the chosen month columns rather than an average.
	 */
	public static String getMonthlyActualUsageCriteriaQuery(int noOfMonths, boolean returnCount) {
		String query = null;
		if (returnCount) {

			// With noOfMonths 3 in February, month is "Jan+Dec+Nov", giving "WHERE Jan+Dec+Nov >=
			// ? AND Jan+Dec+Nov <=?". With 0 it is the current month alone.
			String month = getMonths(noOfMonths);
			LOGGER.debug("month.........:" + month);
			query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats WHERE " + month
					+ " >= ? AND " + month + " <=?";
			

		} else {

			String month = getMonths(noOfMonths);
			LOGGER.debug("month.........:" + month);
			query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats WHERE " + month + " >= ? AND "
					+ month + " <=?";

		}
		return query;

	}

    /**
     * Normalises a cached query id to its numeric SQL literal form.
     */
    private static String toQueryIdLiteral(String queryId) {
        // A null id stays null. String concatenation then writes it into the SQL as the text null,
        // for example "a.QueryID=null".
        if (queryId == null) {
            return null;
        }
        // Parsing as a long and printing it back means only a plain integer reaches the SQL
        // literal. For example, " 0042 " becomes "42". Text that is not an integer, or that is
        // outside the long range, throws NumberFormatException before any query is built.
        return String.valueOf(Long.parseLong(queryId.trim()));
    }

    /**
     * Join form of the monthly refill growth query. It keeps only MSISDNs already cached in
     * QueryCacheDetails under queryId whose growth column for 3, 2 or 1 months lies in the range.
     * Any other month count returns an empty string rather than null.
     */
    public static String getAvgGrowthRefillCriteriaQuery(int noOfMonths,
        String queryId) {
        // The id is written into the SQL as a literal, not bound. That is why it is normalised
        // first, and why the finished query has only the two range placeholders.
        queryId = toQueryIdLiteral(queryId);
        // Starts as an empty string, so callers of this method see "" for unsupported month
        // counts, while the sibling builders return null.
        String query = "";

        if (noOfMonths == 3) {
            // The comma join with a.MSISDN=b.MSISDN plus the fixed QueryID picks the intersection
            // of the cached subscriber set and the stats rows in range.
            query = "SELECT a.MSISDN FROM QueryCacheDetails a, " +
                "SubscriberMonthlyRefillStats b " +
                " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId +
                " and b.LastThreeMonRefillGrowth " +
                " >= ? AND b.LastThreeMonRefillGrowth <=?";
        } else if (noOfMonths == 2) {
            query = "SELECT a.MSISDN FROM QueryCacheDetails a, " +
                "SubscriberMonthlyRefillStats b " +
                " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId +
                " and b.LastTwoMonRefillGrowth >= ? " +
                "AND b.LastTwoMonRefillGrowth <=?";
        } else if (noOfMonths == 1) {
            query = "SELECT a.MSISDN FROM QueryCacheDetails a, " +
                "SubscriberMonthlyRefillStats b " +
                " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId +
                " and b.LastOneMonRefillGrowth >= ? " +
                "AND b.LastOneMonRefillGrowth <=?";
        }

        return query;
    }

	/**
	 * Join version of the monthly average refill query. 3 and 2 use fixed columns, and 1 or 0 use
	 * the month column from getMonths, prefixed with the alias b. Other values return null.
	 */
	public static String getAvgRefillCriteriaQuery(int noOfMonths, String queryId) {
		queryId = toQueryIdLiteral(queryId);
		String query = null;

		if (noOfMonths == 3) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, "
					+ "SubscriberMonthlyRefillStats b " + " WHERE a.MSISDN=b.MSISDN and a.QueryID="
					+ queryId + " and b.LastThreeMonRefillAvg "
					+ " >= ? AND b.LastThreeMonRefillAvg <=?";
		} else if (noOfMonths == 2) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, "
					+ "SubscriberMonthlyRefillStats b " + " WHERE a.MSISDN=b.MSISDN and a.QueryID="
					+ queryId + " and b.LastTwoMonRefillAvg "
					+ " >= ? AND b.LastTwoMonRefillAvg <=?";
		} else if (noOfMonths == 1 || noOfMonths == 0) {
			// Only one name can come back for 0 or 1, so "b." plus the name is a valid column
			// reference, for example "b.Feb".
			String month = getMonths(noOfMonths);
			LOGGER.debug("month.........:" + month);
			// There is no space before ">=", as in "b.Feb>= ?"; SQL does not need one there.
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, "
					+ "SubscriberMonthlyRefillStats b " + " WHERE a.MSISDN=b.MSISDN and a.QueryID="
					+ queryId + " and b." + month + ">= ? AND " + "b." + month + " <=?";
		}

		return query;
	}

    /**
     * Usage growth join query for 3, 2 or 1 months against the cached set named by queryId. Other
     * values return null.
     */
    public static String getAvgGrowthUsageCriteriaQuery(int noOfMonths,
        String queryId) {
        queryId = toQueryIdLiteral(queryId);
        String query = null;

        if (noOfMonths == 3) {
            query = "SELECT a.MSISDN FROM QueryCacheDetails a, " +
                "SubscriberMonthlyUsageStats b " +
                " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId +
                " and b.LastThreeMonUsageGrowth >= ? " +
                "AND b.LastThreeMonUsageGrowth <=?";
        } else if (noOfMonths == 2) {
            query = "SELECT a.MSISDN FROM QueryCacheDetails a, " +
                "SubscriberMonthlyUsageStats b " +
                " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId +
                " and b.LastTwoMonUsageGrowth >= ? " +
                "AND b.LastTwoMonUsageGrowth <=?";
        } else if (noOfMonths == 1) {
            query = "SELECT a.MSISDN FROM QueryCacheDetails a, " +
                "SubscriberMonthlyUsageStats b " +
                " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId +
                " and b.LastOneMonUsageGrowth >= ? " +
                "AND b.LastOneMonUsageGrowth <=?";
        }

        return query;
    }

    /**
     * Usage average join query. 3 and 2 use fixed columns, and 1 or 0 use a single month column
     * from getMonths. Other values return null.
     */
    public static String getAvgUsageCriteriaQuery(int noOfMonths,
        String queryId) {
        queryId = toQueryIdLiteral(queryId);
        String query = null;

        if (noOfMonths == 3) {
            query = "SELECT a.MSISDN FROM QueryCacheDetails a, " +
                "SubscriberMonthlyUsageStats b " +
                " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId +
                " and b.LastThreeMonUsageAvg >= ? " +
                "AND b.LastThreeMonUsageAvg <=?";
        } else if (noOfMonths == 2) {
            query = "SELECT a.MSISDN FROM QueryCacheDetails a, " +
                "SubscriberMonthlyUsageStats b " +
                " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId +
                " and b.LastTwoMonUsageAvg >= ? " +
                "AND b.LastTwoMonUsageAvg <=?";
        } else if (noOfMonths == 1 || noOfMonths == 0) {
            // For 0 this compares the current month's running figure, for example "b.Mar" in
            // March; for 1 it compares the previous month's column.
            String month = getMonths(noOfMonths);
            LOGGER.debug("month.........:" + month);
            query = "SELECT a.MSISDN FROM QueryCacheDetails a, " +
                "SubscriberMonthlyUsageStats b " +
                " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId +
                " and b." + month + ">= ? AND " + "b." + month + " <=?";
        }

        return query;
    }

    /**
     * Always lists MSISDNs, never counts, with no cache join. It covers the same 3, 2 and 1 growth
     * columns as the refill growth builder. getInnerQueryOld2 uses it for
     * AVG_REFILL_GROWTH_CRITERIA.
     */
    public static String getMsisdnAvgGrowthRefillCriteriaQuery(int noOfMonths) {
        String query = null;

        if (noOfMonths == 3) {
            query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats " +
                "WHERE LastThreeMonRefillGrowth >= ? " +
                "AND LastThreeMonRefillGrowth <=?";
        } else if (noOfMonths == 2) {
            query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats " +
                "WHERE LastTwoMonRefillGrowth >= ? " +
                "AND LastTwoMonRefillGrowth <=?";
        } else if (noOfMonths == 1) {
            // The month name from getMonths is only logged here; the query uses
            // LastOneMonRefillGrowth.
            String month = getMonths(noOfMonths);
            LOGGER.debug("month.........:" + month);
            query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats " +
                "WHERE LastOneMonRefillGrowth >= ? " +
                "AND LastOneMonRefillGrowth <=?";
        }

        return query;
    }

	/**
	 * MSISDN-list form of the monthly refill average. It is used by getInnerQueryOld2, and 1 or 0
	 * pick a single month column by clock.
	 */
	public static String getMsisdnAvgRefillCriteriaQuery(int noOfMonths) {

		String query = null;
		if (noOfMonths == 3) {

			query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats "
					+ "WHERE LastThreeMonRefillAvg >= ? AND LastThreeMonRefillAvg <=?";

		} else if (noOfMonths == 2) {
			query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats "
					+ "WHERE LastTwoMonRefillAvg >= ? AND LastTwoMonRefillAvg <=?";

		} else if (noOfMonths == 1 || noOfMonths == 0) {

			String month = getMonths(noOfMonths);
			LOGGER.debug("month.........:" + month);
			query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats WHERE " + month + " >= ? AND "
					+ month + " <=?";

		}

		return query;
	}

    /**
     * MSISDN-list form of the monthly usage growth query for 3, 2 or 1 months. Other values return
     * null.
     */
    public static String getMsisdnAvgGrowthUsageCriteriaQuery(int noOfMonths) {
        String query = null;

        if (noOfMonths == 3) {
            query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats " +
                "WHERE LastThreeMonUsageGrowth >= ? " +
                "AND LastThreeMonUsageGrowth <=?";
        } else if (noOfMonths == 2) {
            query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats " +
                "WHERE LastTwoMonUsageGrowth >= ? AND LastTwoMonUsageGrowth <=?";
        } else if (noOfMonths == 1) {
            query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats " +
                "WHERE LastOneMonUsageGrowth >= ? " +
                "AND LastOneMonUsageGrowth <=?";
        }

        return query;
    }

	/**
	 * MSISDN-list form of the monthly usage average. 1 or 0 read a single month column chosen from
	 * the current date.
	 */
	public static String getMsisdnAvgUsageCriteriaQuery(int noOfMonths) {
		String query = null;

		if (noOfMonths == 3) {
			query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats "
					+ "WHERE LastThreeMonUsageAvg >= ? AND LastThreeMonUsageAvg <=?";
		} else if (noOfMonths == 2) {
			query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats "
					+ "WHERE LastTwoMonUsageAvg >= ? AND LastTwoMonUsageAvg <=?";
		} else if (noOfMonths == 1 || noOfMonths == 0) {
			String month = getMonths(noOfMonths);
			LOGGER.debug("month.........:" + month);
			query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats WHERE " + month + " >= ? AND "
					+ month + " <=?";
		}

		return query;
	}

	/**
	 * Builds a "+"-joined list of the month column names preceding the current
	 * month, or just the current month's column when no months are requested.
	 */
	public static String getMonths(int pNoOfMonths) {
	    // A local copy is counted down by the loop, so the parameter keeps its value for the
	    // caller.
	    int lNoOfMonths = pNoOfMonths;
    	StringBuffer month = new StringBuffer();
    	// The calendar is created fresh on every call in the default time zone, so the result
    	// depends on when and where the call runs.
    	Calendar cal = new GregorianCalendar();
    	// Calendar.MONTH is zero-based, which matches monthName's indexes.
    	int currentMonth =cal.get(Calendar.MONTH);
    	LOGGER.debug("Month field value for current is: " +currentMonth);
    	
    	boolean firstTime = true;
    	
    	// Zero or a negative count skips the loop and takes the else branch, which names the
    	// current month.
    	if(lNoOfMonths > 0){
    		for (; lNoOfMonths > 0; lNoOfMonths--) {
    			// The current month itself is never named in the loop. Each pass first steps back
    			// one month, wrapping from 0 to 11. In February (1) with 3 months the steps give 0
    			// "Jan", 11 "Dec", 10 "Nov", so the result is "Jan+Dec+Nov".
    			if (currentMonth == 0) {
    				currentMonth = 11;
    			} else {
    				currentMonth -= 1;
    			}
    			
                // The first name goes in without a separator, and later names are prefixed with
                // "+". The result is a SQL sum expression when more than one month is asked for.
                if (firstTime) {
                	month.append(monthName[currentMonth]);
                	firstTime = false;
                } else {
                	month.append("+").append(monthName[currentMonth]);
                	
                }
    		}
    	} else {
    		// For pNoOfMonths of 0 or less, the result is the current month's name, for example
    		// "Mar" in March.
    		month.append(monthName[currentMonth]);
        	
    	}
    	
    	LOGGER.debug("Months are-----------> " +month);
    	
    	// No leading or trailing "+" can appear, so callers can splice the string straight into a
    	// comparison.
    	return month.toString();
    }

	/**
	 * Maps a numeric criteria code given as text to its monthly stats table: 1 and 2 give the
	 * usage table, and 3 and 4 give the refill table. Any other number gives an empty string. Text
	 * that is not an integer, null included, throws NumberFormatException from Integer.parseInt.
	 */
	public static String getTableName(String criteria) {
		String tableName="";
		// The cases set the name and break; an unmatched code leaves the initial empty string.
		switch (Integer.parseInt(criteria)) {
		case 1:tableName="SubscriberMonthlyUsageStats";
        break;
		case 2:
			tableName="SubscriberMonthlyUsageStats";
			break;
		case 3:
			tableName="SubscriberMonthlyRefillStats";
			break;
		case 4:
			tableName="SubscriberMonthlyRefillStats";
			break;
		
		}
		return tableName;
	}  
	
	/**
	 * Builds an MSISDN-list query from the group's criterion and its noOfMonths, using the
	 * getMsisdn builders with no count and no cache join. Only the four average and growth
	 * criteria are routed.
	 */
	public static String getInnerQueryOld2(GroupUsage firstGroup) {
		String query = null;
		LOGGER.debug("groupCriteria...:"+firstGroup.getGroupingCriteria());
		// The month count comes from getNoOfMonths, whereas getInnerQuery takes every period
		// length from getPeriodicityValue.
		int noOfMonths=firstGroup.getNoOfMonths();
	
		
		// A criterion outside the four cases leaves query null. A month count a builder does not
		// support also gives null. In both cases query.toString() below throws
		// NullPointerException.
		switch (firstGroup.getGroupingCriteria()) {
		case AVG_USAGE_CRITERIA:
			query = getMsisdnAvgUsageCriteriaQuery(noOfMonths);
			break;
		case AVG_USAGE_GROWTH_CRITERIA:
			query = getMsisdnAvgGrowthUsageCriteriaQuery(noOfMonths);
			break;
			
		case AVG_REFILL_CRITERIA:
			query = getMsisdnAvgRefillCriteriaQuery(noOfMonths);
			break;
			
		case AVG_REFILL_GROWTH_CRITERIA:
			query = getMsisdnAvgGrowthRefillCriteriaQuery(noOfMonths);
			break;
			
		
		}
		LOGGER.info("query:" + query);
		// query is already a String, so toString returns the same text.
		return query.toString();
	}

	/**
	 * Runs checkinTheList on three sample cache entries and logs the id of the one that matches
	 * the needle.
	 */
	public static void main(String args[]) {
		List<QueryCacheIndex> list = new ArrayList<QueryCacheIndex>();
		// All three inputs and the needle have the same length, so the length check passes for
		// each and the part-by-part comparison decides.
		list.add(new QueryCacheIndex("111", "1$1$2000$4000#1$1$2000$2500#1$1$2000$2500"));
		list.add(new QueryCacheIndex("2", "1$1$2000$4000#1$1$2000$2500#1$1$9999$2900"));
		list.add(new QueryCacheIndex("3", "1$1$2000$4000#1$1$2000$2500#1$1$2000$2500"));

		// Entry "111" holds the first two needle parts, but its third part repeats the second, so
		// the third needle part is not found and the count stops at 2 of 3. Entry "2" holds all
		// three parts and is returned, so its query id is logged. A null result here would throw
		// NullPointerException.
		LOGGER.debug(checkinTheList(list, "1$1$2000$4000#1$1$2000$2500#1$1$9999$2900").getQueryId());
	}

	/**
	 * Maps a criterion to the name of the table its settings are stored in. The names match the
	 * insert targets in getGrpCriteriaSavingQuery, except ACTUAL_USAGE_CRITERIA, which is not
	 * listed here.
	 */
	public static String getTableName(CriteriaType groupingCriteria) {
		switch (groupingCriteria) {
		case AVG_USAGE_CRITERIA:
			return "AvgUsageCriteria";
		case AVG_USAGE_GROWTH_CRITERIA:
			return "UsageGrowthPercentageCriteria";
		case AVG_REFILL_CRITERIA:
			return "AvgRefillCriteria";
		case AVG_REFILL_GROWTH_CRITERIA:
			return "AvgRefillGrowthPerCriteria";
		// All five accumulator criteria share one table. getGrpCriteriaSavingQuery tells them
		// apart by writing CriteriaType and AccumulatorID columns.
		case ACCUMULTOR_1_USAGE_CRITERIA:
		case ACCUMULTOR_2_USAGE_CRITERIA:
		case ACCUMULTOR_3_USAGE_CRITERIA:
		case ACCUMULTOR_4_USAGE_CRITERIA:
		case ACCUMULTOR_5_USAGE_CRITERIA:
			return "AccumulatorUsageCriteria";
		// Unlisted criteria are logged as errors and get an empty string. A null argument throws
		// NullPointerException at the switch, as a switch on a null enum does.
		default:
			LOGGER.error("Invalid group criteria:" + groupingCriteria);
			return "";
		}
	}
	
	/**
	 * Returns an averaging SQL expression over the months before the current one. For example, in
	 * March with 2 months the list is Feb and Jan, and getQueryStringBuff turns it into
	 * "((Feb+Jan)/2)". Zero or fewer months gives the current month's name alone.
	 */
	public static String getAvgQueryCondition(int pNoOfMonths) {
		int lNoOfMonths = pNoOfMonths;
		List<String> month = new ArrayList<String>();
		Calendar cal = new GregorianCalendar();
		int currentMonth = cal.get(Calendar.MONTH);
		LOGGER.debug("Month field value for current is: " + currentMonth);

		boolean firstTime = true;

		if (lNoOfMonths > 0) {
			// Uses the same backward walk as getMonths, with wrap from 0 to 11, but collects names
			// in a list so getQueryStringBuff can count them for the divisor.
			for (; lNoOfMonths > 0; lNoOfMonths--) {
				if (currentMonth == 0) {
					currentMonth = 11;
				} else {
					currentMonth -= 1;
				}

				// Both branches add the name the same way, so list order is simply newest first.
				if (firstTime) {
					month.add(monthName[currentMonth]);
					firstTime = false;
				} else {
					month.add(monthName[currentMonth]);
				}
			}
		} else {
			month.add(monthName[currentMonth]);

		}

		LOGGER.debug("Months are-----------> " + month);

		// The list always has at least one name here, so the result is either a bare month or a
		// bracketed average, never the empty-list text.
		return getQueryStringBuff(month).toString();
	}

	/**
	 * Builds a percentage growth expression between last month and the month
	 * {@code forMonths} before it.
	 */
	public static String getGrowthQueryCondition(int forMonths) {
		Calendar cal = new GregorianCalendar();
		int monthValue = cal.get(Calendar.MONTH);
		int currentMonthMinusOne = 0;
		int incommingMonthCriteria = 0;
		String toMonth = null;
		String fromMonth = null;
		StringBuffer strBuff = new StringBuffer();
		LOGGER.debug("month value is: " + monthValue);
		// Minus one gives last month's index, with -1 standing for December of the previous year.
		currentMonthMinusOne = monthValue - 1;
		// In January, currentMonthMinusOne is -1, so toMonth is taken as "Dec". The -1 is kept for
		// the subtraction below, which still gives the right month after wrapping.
		if (currentMonthMinusOne == -1) {
			LOGGER.debug("Current Minus one month name is: " + monthName[11]);
			toMonth = monthName[11];
		} else {
			LOGGER.debug("Else Minus one month name is: " + monthName[currentMonthMinusOne]);
			toMonth = monthName[currentMonthMinusOne];
		}
		
		// The starting month is forMonths before last month. In March (2) with forMonths 3 this is
		// 1 - 3 = -2.
		incommingMonthCriteria = currentMonthMinusOne - forMonths;

		// A negative index wraps by adding 12: -2 becomes 10, "Nov", so from Feb back to Nov. In
		// January with forMonths 1 it is -1 - 1 = -2, again "Nov" against "Dec". The index stays
		// in range only while forMonths is at most 12 plus currentMonthMinusOne; beyond that it is
		// negative and the array access throws ArrayIndexOutOfBoundsException.
		if (incommingMonthCriteria < 0) {
			int delta = monthName.length + (incommingMonthCriteria);
			LOGGER.debug("Incoming Month criteria value is: " + monthName[delta]);
			fromMonth = monthName[delta];

		} else {
			LOGGER.debug("Incoming Month criteria value is: " + monthName[incommingMonthCriteria]);
			fromMonth = monthName[incommingMonthCriteria];

		}

		// Gives percentage change as ((to - from) * 100 / from), for example
		// "((Feb-Nov)*100/Nov)". A zero in the from column is divided by inside the database.
		strBuff.append("((").append(toMonth).append("-").append(fromMonth).append(")*100/")
				.append(fromMonth).append(")");

		LOGGER.debug("String is: " + strBuff.toString());

		return strBuff.toString();

	}

	/**
	 * Joins month names into an averaging expression. One name is returned as it is. Three names
	 * a, b, c give "((a+b+c)/3)". An empty list skips the loop and returns only "((".
	 */
	public static StringBuffer getQueryStringBuff(List<String> monthName) {
		StringBuffer temp = new StringBuffer();
		int size = monthName.size();

		// A single month needs no division, so it is returned bare and can serve as a column name.
		if (size == 1) {
			temp.append(monthName.get(0));
		} else {

			// The outer bracket wraps the whole average, so the expression can be compared or
			// combined without precedence surprises.
			temp.append("((");
			for (int i = 0; i < size; i++) {
				if (i < (size - 1)) {
					temp.append(monthName.get(i)).append("+");
				} else {
					// The last name closes the sum and divides by the element count; the other
					// names are followed by "+".
					temp.append(monthName.get(i)).append(")/").append(size).append(")");
				}
			}
		}
		return temp;
	}

	/**
	 * Returns the first cache entry whose inputs have the same length as the
	 * needle and hold every "#"-separated part of it, each part once.
	 */
	public static QueryCacheIndex checkinTheList(List<QueryCacheIndex> hayStack, String needle) {
		// Scans in list order and returns the first entry that matches, so with several equal
		// entries the earliest one wins. An empty list, or no match, returns null. An entry whose
		// inputs are null throws NullPointerException at the length call.
		for (QueryCacheIndex queryCacheIndex : hayStack) {
			String queryInput = queryCacheIndex.getQueryInputs();
			
			// Equal length is a cheap pre-filter: the same parts in any order always give the same
			// total length.
			if (queryInput.length() == needle.length()) {
				// A mutable copy of the entry's parts is needed because matched parts are removed,
				// so each stored part can satisfy only one needle part.
				List<String> queryInputParts = new ArrayList<String>(Arrays.asList(queryInput.split("#")));
				String[] arr = needle.split("#");
				LOGGER.debug("arr.lngth:"+arr.length);
				LOGGER.debug("arr.lngth:"+needle.split("#").length);
				int count = 0;
				for (String s2 : arr) {
					LOGGER.debug("s2:["+s2+"] index:"+queryInput.indexOf(s2));
					// List.remove removes one equal element and reports whether it found one. The
					// first needle part with no remaining match ends the loop early. For example,
					// needle "A#B" matches an entry "B#A", but needle "A#A" does not match "A#B".
					if (!queryInputParts.remove(s2)) {
						break;
					}
					count++;
				}
				LOGGER.debug("count:"+count);
 				// The entry matches only when every needle part found its own stored part. Since
 				// the lengths are equal too, the two strings hold the same parts with the same
 				// repeats, in any order.
 				if (count == needle.split("#").length) {
					return queryCacheIndex;
				}
			}
		}
		// Null tells the caller no cached selection matches this combination of criteria.
		return null;
	}

	
	/**
	 * Builds a cache key from two groups. The first group's criterion, months, start and end are
	 * joined with "$", then "#", then the new criterion's values in the same order, for example
	 * "c1$m1$s1$e1#c2$m2$s2$e2". checkinTheList compares keys part by part as whole strings, so
	 * each value must print the same way every time.
	 */
	public static String getQueryCacheInputStr(String groupingCriteria, int noOfMonths,
        String startRange, String endRange,
            GroupUsage firstGroup) {
	    // The string parameters startRange and endRange are concatenated as they are, so a null
	    // shows up as the text null in the key.
	    return firstGroup.getGroupingCriteria() +
        	"$" +
        	firstGroup.getNoOfMonths() +
        	"$" +
        	firstGroup.getStartRange() +
        	"$" +
        	firstGroup.getEndRange() +
        	"#" +
        	groupingCriteria +
        	"$" +
        	noOfMonths +
        	"$" +
        	startRange +
        	"$" +
        	endRange;
	}
	
	/**
	 * Extends a key by one group. If lastGroup has no stored key yet, this builds the two-part key
	 * from lastGroup and the new values. Otherwise it appends "#" and the new part to the stored
	 * key, so a chain of n groups gives n "#"-separated parts.
	 */
	public static String getMulQueryCacheInputStr(String groupingCriteria, int noOfMonths,
        String startRange, String endRange,
            GroupUsage lastGroup) {
	    // A null stored key means lastGroup is the first in the chain, so its own values must form
	    // the first part.
	    if (lastGroup.getQueryCacheInput() == null) {
	        return getQueryCacheInputStr(groupingCriteria, noOfMonths, startRange,
	        		endRange, lastGroup);
	    } else {
	        // Appending keeps earlier parts unchanged, so a key found by checkinTheList for n-1
	        // groups is the prefix of the key for n groups.
	        return lastGroup.getQueryCacheInput() + "#" + groupingCriteria +
	        	"$" + noOfMonths + "$" + startRange + "$" + endRange;
	    }
	}
	
	/**
	 * Periodicity-aware version of the cache key. The first group's part carries seven
	 * "$"-separated fields: criterion value, periodicity value, days, weeks, months, start and
	 * end. The appended part carries five: criterion value, periodicity value, the single
	 * periodicityValue, start and end.
	 */
	public static String getQueryCacheInputStr(CriteriaType groupingCriteria,
	        Periodicity periodicity, String startRange, String endRange,
	            GroupUsage firstGroup, int periodicityValue) {
	    // Numeric codes from getValue are used instead of enum names, so the key depends on those
	    // codes and not on how the enums print.
	    return firstGroup.getGroupingCriteria().getValue() +
	    		"$" +
	        	firstGroup.getPeriodicity().getValue() +
	        	"$" +
	        	firstGroup.getNoOfDays() +
	        	"$" +
	        	firstGroup.getNoOfWeeks() +
	        	"$" +
	        	firstGroup.getNoOfMonths() +
	        	"$" +
	        	firstGroup.getStartRange() +
	        	"$" +
	        	firstGroup.getEndRange() +
	        	"#" +
	        	groupingCriteria.getValue() +
	        	"$" +
	        	periodicity.getValue() +
	        	"$" +
	        	periodicityValue +
	        	"$" +
	        	startRange +
	        	"$" +
	        	endRange;
	}
	
	/**
	 * Same chaining as the String overload: it appends a five-field part to lastGroup's stored
	 * key, or builds the two-part key when none is stored yet.
	 */
	public static String getMulQueryCacheInputStr(CriteriaType groupingCriteria,
	        Periodicity periodicity, String startRange, String endRange,
	            GroupUsage lastGroup, int periodicityValue) {
	    // With no stored key, the first part takes the seven-field layout from
	    // getQueryCacheInputStr.
	    if (lastGroup.getQueryCacheInput() == null) {
	        return getQueryCacheInputStr(groupingCriteria, periodicity,
	            startRange, endRange, lastGroup, periodicityValue);
	    } else {
	        return lastGroup.getQueryCacheInput() + "#" + groupingCriteria.getValue() +
	        	"$" + periodicity.getValue() + "$" + periodicityValue + "$" + startRange + "$" + endRange;
	    }
	}
	
	/**
	 * Builds only from noOfMonths and returns a COUNT query in every branch; the periodicity, day
	 * and week arguments do not change the text. 3 and 2 use fixed columns, 1 or 0 use a month
	 * column from getMonths, and other values return null.
	 */
	public static String getAvgUsageCriteriaQuery(Periodicity periodicity,
        int noOfDays, int noOfWeeks, int noOfMonths) {
    	String query = null;
    	String month="";
    	
    	if (noOfMonths == 3) {
			query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats "
					+ "WHERE LastThreeMonUsageAvg >= ? AND LastThreeMonUsageAvg <=?";

		} else if (noOfMonths == 2) {
			query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats "
					+ "WHERE LastTwoMonUsageAvg >= ? AND LastTwoMonUsageAvg <=?";

		} else if (noOfMonths == 1 || noOfMonths == 0) {

			month = getMonths(noOfMonths);
			LOGGER.debug("month.........:" + month);
			query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats WHERE " + month
					+ " >= ? AND " + month + " <=?";

		}
    	
        return query;
	}
	
	/**
	 * Weekly averages are stored in columns named One to Fifteen, so noOfWeeks selects the column
	 * by its spelled-out number. Values outside 1 to 15 match no case and return null.
	 */
	public static String getWeeklyAvgUsageCriteriaQuery(int noOfWeeks,
        boolean returnCount) {
        String query = null;
        
        // Both switches list the same fifteen columns; they differ only in counting versus listing
        // MSISDNs.
        if (returnCount) {
	        // For example, noOfWeeks 4 gives "WHERE Four >= ? AND Four <=?" against
	        // SubAvgWeeklyUsageStats.
	        switch(noOfWeeks) {
	        	case 1: 
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE One >= ? AND One <=?";
	        	    break;
	        	case 2: 
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Two >= ? AND Two <=?";
	        	    break;
	        	case 3:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Three >= ? AND Three <=?";
	        	    break;
	        	case 4:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Four >= ? AND Four <=?";
	        	    break;
	        	case 5:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Five >= ? AND Five <=?";
	        	    break;
	        	case 6:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Six >= ? AND Six <=?";
	        	    break;
	        	case 7:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Seven >= ? AND Seven <=?";
	        	    break;
	        	case 8:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Eight >= ? AND Eight <=?";
	        	    break;
	        	case 9:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Nine >= ? AND Nine <=?";
	        	    break;
	        	case 10:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Ten >= ? AND Ten <=?";
	        	    break;
	        	case 11:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Eleven >= ? AND Eleven <=?";
	        	    break;
	        	case 12:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Twelve >= ? AND Twelve <=?";
	        	    break;
	        	case 13:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Thirteen >= ? AND Thirteen <=?";
	        	    break;
	        	case 14:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Fourteen >= ? AND Fourteen <=?";
	        	    break;
	        	case 15:
	        	    query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Fifteen >= ? AND Fifteen <=?";
	        	    break;
	        }
        } else {
            switch(noOfWeeks) {
        	case 1: 
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE One >= ? AND One <=?";
        	    break;
        	case 2: 
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Two >= ? AND Two <=?";
        	    break;
        	case 3:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Three >= ? AND Three <=?";
        	    break;
        	case 4:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Four >= ? AND Four <=?";
        	    break;
        	case 5:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Five >= ? AND Five <=?";
        	    break;
        	case 6:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Six >= ? AND Six <=?";
        	    break;
        	case 7:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Seven >= ? AND Seven <=?";
        	    break;
        	case 8:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Eight >= ? AND Eight <=?";
        	    break;
        	case 9:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Nine >= ? AND Nine <=?";
        	    break;
        	case 10:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Ten >= ? AND Ten <=?";
        	    break;
        	case 11:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Eleven >= ? AND Eleven <=?";
        	    break;
        	case 12:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Twelve >= ? AND Twelve <=?";
        	    break;
        	case 13:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Thirteen >= ? AND Thirteen <=?";
        	    break;
        	case 14:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Fourteen >= ? AND Fourteen <=?";
        	    break;
        	case 15:
        	    query = "SELECT MSISDN FROM SubAvgWeeklyUsageStats " +
        	    		"WHERE Fifteen >= ? AND Fifteen <=?";
        	    break;
	        }
        }
        return query;
    }
	
	/**
	 * Same column scheme, One to Fifteen, over SubWeeklyUsageGrowthStats. Week counts outside 1 to
	 * 15 return null.
	 */
	public static String getWeeklyAvgGrowthUsageCriteriaQuery(int noOfWeeks,
        boolean returnCount) {
        String query = null;

        if (returnCount) {
	        switch(noOfWeeks) {
		    	case 1: 
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE One >= ? AND One <=?";
		    	    break;
		    	case 2: 
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Two >= ? AND Two <=?";
		    	    break;
		    	case 3:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Three >= ? AND Three <=?";
		    	    break;
		    	case 4:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Four >= ? AND Four <=?";
		    	    break;
		    	case 5:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Five >= ? AND Five <=?";
		    	    break;
		    	case 6:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Six >= ? AND Six <=?";
		    	    break;
		    	case 7:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Seven >= ? AND Seven <=?";
		    	    break;
		    	case 8:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Eight >= ? AND Eight <=?";
		    	    break;
		    	case 9:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Nine >= ? AND Nine <=?";
		    	    break;
		    	case 10:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Ten >= ? AND Ten <=?";
		    	    break;
		    	case 11:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Eleven >= ? AND Eleven <=?";
		    	    break;
		    	case 12:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Twelve >= ? AND Twelve <=?";
		    	    break;
		    	case 13:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Thirteen >= ? AND Thirteen <=?";
		    	    break;
		    	case 14:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Fourteen >= ? AND Fourteen <=?";
		    	    break;
		    	case 15:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Fifteen >= ? AND Fifteen <=?";
		    	    break;
		    }
        } else {
	        switch(noOfWeeks) {
		    	case 1: 
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE One >= ? AND One <=?";
		    	    break;
		    	case 2: 
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Two >= ? AND Two <=?";
		    	    break;
		    	case 3:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Three >= ? AND Three <=?";
		    	    break;
		    	case 4:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Four >= ? AND Four <=?";
		    	    break;
		    	case 5:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Five >= ? AND Five <=?";
		    	    break;
		    	case 6:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Six >= ? AND Six <=?";
		    	    break;
		    	case 7:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Seven >= ? AND Seven <=?";
		    	    break;
		    	case 8:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Eight >= ? AND Eight <=?";
		    	    break;
		    	case 9:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Nine >= ? AND Nine <=?";
		    	    break;
		    	case 10:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Ten >= ? AND Ten <=?";
		    	    break;
		    	case 11:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Eleven >= ? AND Eleven <=?";
		    	    break;
		    	case 12:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Twelve >= ? AND Twelve <=?";
		    	    break;
		    	case 13:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Thirteen >= ? AND Thirteen <=?";
		    	    break;
		    	case 14:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Fourteen >= ? AND Fourteen <=?";
		    	    break;
		    	case 15:
		    	    query = "SELECT MSISDN FROM SubWeeklyUsageGrowthStats " +
		    	    		"WHERE Fifteen >= ? AND Fifteen <=?";
		    	    break;
		    }
        }
        return query;
    }
	
	/**
	 * Weekly refill average over SubAvgWeeklyRefillStats, with columns One to Fifteen picked by
	 * noOfWeeks. Any other count returns null.
	 */
	public static String getWeeklyAvgRefillCriteriaQuery(int noOfWeeks,boolean returnCount) {
		
		String query = null;
		if (returnCount) {
			switch (noOfWeeks) {
			case 1:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE One >= ? AND One <=?";
				break;
			case 2:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Two >= ? AND Two <=?";
				break;
			case 3:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Three >= ? AND Three <=?";
				break;
			case 4:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Four >= ? AND Four <=?";
				break;
			case 5:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Five >= ? AND Five <=?";
				break;
			case 6:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Six >= ? AND Six <=?";
				break;
			case 7:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Seven >= ? AND Seven <=?";
				break;
			case 8:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Eight >= ? AND Eight <=?";
				break;
			case 9:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Nine >= ? AND Nine <=?";
				break;
			case 10:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Ten >= ? AND Ten <=?";
				break;
			case 11:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Eleven >= ? AND Eleven <=?";
				break;
			case 12:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Twelve >= ? AND Twelve <=?";
				break;
			case 13:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Thirteen >= ? AND Thirteen <=?";
				break;
			case 14:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Fourteen >= ? AND Fourteen <=?";
				break;
			case 15:
				query = "SELECT COUNT(MSISDN) FROM SubAvgWeeklyRefillStats "
						+ "WHERE Fifteen >= ? AND Fifteen <=?";
				break;
			}
		} else {
			switch (noOfWeeks) {
			case 1:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE One >= ? AND One <=?";
				break;
			case 2:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Two >= ? AND Two <=?";
				break;
			case 3:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Three >= ? AND Three <=?";
				break;
			case 4:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Four >= ? AND Four <=?";
				break;
			case 5:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Five >= ? AND Five <=?";
				break;
			case 6:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Six >= ? AND Six <=?";
				break;
			case 7:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Seven >= ? AND Seven <=?";
				break;
			case 8:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Eight >= ? AND Eight <=?";
				break;
			case 9:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Nine >= ? AND Nine <=?";
				break;
			case 10:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Ten >= ? AND Ten <=?";
				break;
			case 11:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Eleven >= ? AND Eleven <=?";
				break;
			case 12:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Twelve >= ? AND Twelve <=?";
				break;
			case 13:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Thirteen >= ? AND Thirteen <=?";
				break;
			case 14:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Fourteen >= ? AND Fourteen <=?";
				break;
			case 15:
				query = "SELECT MSISDN FROM SubAvgWeeklyRefillStats "
						+ "WHERE Fifteen >= ? AND Fifteen <=?";
				break;
			}
		}
		return query;
	}
	
	/**
	 * Weekly refill growth over SubWeeklyRefillGrowthStats, with columns One to Fifteen picked by
	 * noOfWeeks. Any other count returns null.
	 */
	public static String getWeeklyAvgGrowthRefillCriteriaQuery(int noOfWeeks,
        boolean returnCount) {
        String query = null;
        
        if (returnCount) {
	        switch(noOfWeeks) {
		    	case 1: 
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE One >= ? AND One <=?";
		    	    break;
		    	case 2: 
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Two >= ? AND Two <=?";
		    	    break;
		    	case 3:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Three >= ? AND Three <=?";
		    	    break;
		    	case 4:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Four >= ? AND Four <=?";
		    	    break;
		    	case 5:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Five >= ? AND Five <=?";
		    	    break;
		    	case 6:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Six >= ? AND Six <=?";
		    	    break;
		    	case 7:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Seven >= ? AND Seven <=?";
		    	    break;
		    	case 8:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Eight >= ? AND Eight <=?";
		    	    break;
		    	case 9:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Nine >= ? AND Nine <=?";
		    	    break;
		    	case 10:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Ten >= ? AND Ten <=?";
		    	    break;
		    	case 11:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Eleven >= ? AND Eleven <=?";
		    	    break;
		    	case 12:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Twelve >= ? AND Twelve <=?";
		    	    break;
		    	case 13:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Thirteen >= ? AND Thirteen <=?";
		    	    break;
		    	case 14:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Fourteen >= ? AND Fourteen <=?";
		    	    break;
		    	case 15:
		    	    query = "SELECT COUNT(MSISDN) FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Fifteen >= ? AND Fifteen <=?";
		    	    break;
		    }
        } else {
            switch(noOfWeeks) {
		    	case 1: 
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE One >= ? AND One <=?";
		    	    break;
		    	case 2: 
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Two >= ? AND Two <=?";
		    	    break;
		    	case 3:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Three >= ? AND Three <=?";
		    	    break;
		    	case 4:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Four >= ? AND Four <=?";
		    	    break;
		    	case 5:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Five >= ? AND Five <=?";
		    	    break;
		    	case 6:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Six >= ? AND Six <=?";
		    	    break;
		    	case 7:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Seven >= ? AND Seven <=?";
		    	    break;
		    	case 8:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Eight >= ? AND Eight <=?";
		    	    break;
		    	case 9:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Nine >= ? AND Nine <=?";
		    	    break;
		    	case 10:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Ten >= ? AND Ten <=?";
		    	    break;
		    	case 11:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Eleven >= ? AND Eleven <=?";
		    	    break;
		    	case 12:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Twelve >= ? AND Twelve <=?";
		    	    break;
		    	case 13:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Thirteen >= ? AND Thirteen <=?";
		    	    break;
		    	case 14:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Fourteen >= ? AND Fourteen <=?";
		    	    break;
		    	case 15:
		    	    query = "SELECT MSISDN FROM SubWeeklyRefillGrowthStats " +
		    	    		"WHERE Fifteen >= ? AND Fifteen <=?";
		    	    break;
		    }
        }
        return query;
    }
	
	/**
	 * Reads SubPrevWeeklyUsageStats, where the One to Fifteen columns hold each earlier week's
	 * usage. Any other count returns null.
	 */
	public static String getWeeklyActualUsageCriteriaQuery(int noOfWeeks, boolean returnCount) {
		
		String query = null;

		if (returnCount) {
			switch (noOfWeeks) {
			case 1:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE One >= ? AND One <=?";
				break;
			case 2:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Two >= ? AND Two <=?";
				break;
			case 3:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Three >= ? AND Three <=?";
				break;
			case 4:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Four >= ? AND Four <=?";
				break;
			case 5:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Five >= ? AND Five <=?";
				break;
			case 6:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Six >= ? AND Six <=?";
				break;
			case 7:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Seven >= ? AND Seven <=?";
				break;
			case 8:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Eight >= ? AND Eight <=?";
				break;
			case 9:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Nine >= ? AND Nine <=?";
				break;
			case 10:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Ten >= ? AND Ten <=?";
				break;
			case 11:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Eleven >= ? AND Eleven <=?";
				break;
			case 12:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Twelve >= ? AND Twelve <=?";
				break;
			case 13:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Thirteen >= ? AND Thirteen <=?";
				break;
			case 14:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Fourteen >= ? AND Fourteen <=?";
				break;
			case 15:
				query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats "
						+ "WHERE Fifteen >= ? AND Fifteen <=?";
				break;
			}
		} else {
			switch (noOfWeeks) {
			case 1:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats " + "WHERE One >= ? AND One <=?";
				break;
			case 2:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats " + "WHERE Two >= ? AND Two <=?";
				break;
			case 3:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Three >= ? AND Three <=?";
				break;
			case 4:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Four >= ? AND Four <=?";
				break;
			case 5:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Five >= ? AND Five <=?";
				break;
			case 6:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Six >= ? AND Six <=?";
				break;
			case 7:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Seven >= ? AND Seven <=?";
				break;
			case 8:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Eight >= ? AND Eight <=?";
				break;
			case 9:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Nine >= ? AND Nine <=?";
				break;
			case 10:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Ten >= ? AND Ten <=?";
				break;
			case 11:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Eleven >= ? AND Eleven <=?";
				break;
			case 12:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Twelve >= ? AND Twelve <=?";
				break;
			case 13:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Thirteen >= ? AND Thirteen <=?";
				break;
			case 14:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Fourteen >= ? AND Fourteen <=?";
				break;
			case 15:
				query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats "
						+ "WHERE Fifteen >= ? AND Fifteen <=?";
				break;
			}
		}
		return query;
	}
	
	/**
	 * The current week is held in a column named Current, so no week count is needed. The caller
	 * binds the lower and upper bounds as usual.
	 */
	public static String getCurrentWeekUsageCriteriaQuery(boolean returnCount) {
		String query = null;
		
		if (returnCount) {
		    query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyUsageStats " +
		    		"WHERE Current >= ? AND Current <=?";
		} else {
		    query = "SELECT MSISDN FROM SubPrevWeeklyUsageStats " +
		    		"WHERE Current >= ? AND Current <=?";
		}

		return query;
	}
	
	/**
	 * Reads the running figure for the month in progress. getMonths(0) always names the current
	 * month, for example "Mar" in March.
	 */
	public static String getCurrentMonthUsageCriteriaQuery(boolean returnCount) {
		String query = null;
		
		// The month is computed once and used for both the count and the list form.
		String month = getMonths(0);
		LOGGER.debug("month.........:" + month);
		if (returnCount) {
		    query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyUsageStats " +
		    		"WHERE " + month + " >= ? AND " + month + " <=?";
		} else {
			query = "SELECT MSISDN FROM SubscriberMonthlyUsageStats " +
					"WHERE " + month + " >= ? AND " + month + " <=?";
		}
		
		return query;
	}
	
	/**
	 * Refill counterpart of the current-week usage query, using the Current column of
	 * SubPrevWeeklyRefillStats.
	 */
	public static String getCurrentWeekRefillCriteriaQuery(boolean returnCount) {
		String query = null;
		
		if (returnCount) {
		    query = "SELECT COUNT(MSISDN) FROM SubPrevWeeklyRefillStats " +
		    		"WHERE Current >= ? AND Current <=?";
		} else {
		    query = "SELECT MSISDN FROM SubPrevWeeklyRefillStats " +
		    		"WHERE Current >= ? AND Current <=?";
		}
		return query;
	}
	
	/**
	 * Averages TotalUsage per subscriber over the last noOfDays day partitions and keeps those
	 * whose average lies in the range. The grouped rows sit in a derived table aliased a, so the
	 * count form counts subscribers rather than daily rows.
	 */
	public static String getDailyAvgUsageCriteriaQuery(int noOfDays,
        boolean returnCount) {
    	StringBuffer query = new StringBuffer();
    	
    	// The opening SELECT is the same in both forms up to the inner WHERE; the day filter and
    	// HAVING clause follow below.
    	if (returnCount) {
    	    query.append("SELECT COUNT(MSISDN) FROM " +
    	    		"(SELECT MSISDN FROM SubscriberDailyUsage WHERE ");
    	} else {
    	    query.append("SELECT MSISDN FROM " +
	    		"(SELECT MSISDN FROM SubscriberDailyUsage WHERE ");
    	}
    	// Day i+1 back from today gives partition getPartitionNo(LastDays, i+1). On day 100 with
    	// noOfDays 2 the filter is "( PartitionNo=99 or  PartitionNo=98) ". With noOfDays of zero
    	// or less nothing is written, so WHERE is followed directly by the group-by text.
    	for (int i = 0; i < noOfDays; i++) {
			if (i == 0) {
				query.append("(");
			}
			// Only the last day closes the bracket opened on the first pass; the earlier days end
			// with " or ".
			if ((i == (noOfDays - 1))) {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(") ");
			} else {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" or ");
			}
		}
    	// The two placeholders bind the lower and upper bound of the per-subscriber average. The
    	// closing ") a" names the derived table.
    	query.append("group by MSISDN having avg(TotalUsage)>=? and avg(TotalUsage)<=?) a");
    	
        return query.toString();
	}
	
	/**
	 * Returns the day-of-year partition after stepping back {@code i} units of
	 * the given periodicity from today.
	 */
	private static int getPartitionNo(Periodicity periodicity, int i) {
		// A fresh calendar set to the current time, in the default zone.
		Calendar cal = Calendar.getInstance();
		switch (periodicity) {
		case LastDays:
			// Calendar is lenient by default, so stepping below day 1 rolls into the previous
			// year. On 3 January, i of 3 gives day 0, which becomes 31 December, day 365 or 366.
			cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - i);
			break;
		case LastWeeks:
			// Moves back whole weeks, but the result is still read as a day of the year.
			cal.set(Calendar.WEEK_OF_YEAR, cal.get(Calendar.WEEK_OF_YEAR) - i);
			break;
		case LastMonths:
			// Moves back whole months, and again the day of the year is returned.
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - i);
			break;
		// Any other periodicity leaves the date at today.
		default:
			break;
		}
		// The partition number is the day of the year, 1 to 366, of the adjusted date.
		return cal.get(Calendar.DAY_OF_YEAR);
	}
	
	/**
	 * A subscriber qualifies if TotalUsage on any one of the last noOfDays days lies in the range,
	 * because the range is tested row by row. distinct removes repeats when several days qualify.
	 */
	public static String getDailyActualUsageCriteriaQuery(int noOfDays,
        boolean returnCount) {
    	StringBuffer query = new StringBuffer();
    	
    	if (returnCount) {
    	    // count(distinct MSISDN) counts each subscriber once even when several of its day rows
    	    // match.
    	    query.append("SELECT count(distinct MSISDN) FROM SubscriberDailyUsage WHERE ");
    	} else {
    	    query.append("SELECT distinct MSISDN FROM SubscriberDailyUsage WHERE ");
    	}
    	
    	for (int i = 0; i < noOfDays; i++) {
			if (i == 0) {
				query.append("(");
			}

			// The last day closes the bracket and adds " and ", so the OR-ed day list binds before
			// the usage range. For noOfDays 0 no day filter is written and the range applies to
			// all rows.
			if ((i == (noOfDays - 1))) {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" ) and ");
			} else {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" or ");
			}
		}
    	
    	// Both placeholders bind the per-day TotalUsage bounds.
    	query.append("TotalUsage>=? and TotalUsage<=?");
    	
        return query.toString();
	}
	
	/**
	 * Always a count query. Unlike the other daily builders, the partition numbers are left as
	 * placeholders. The caller binds noOfDays partition numbers first, then the lower and upper
	 * TotalUsage bounds, for noOfDays + 2 parameters in total.
	 */
	public static String getDailyAvgGrowthUsageCriteriaQuery(int noOfDays) {
    	StringBuffer query = new StringBuffer();
    	query.append("SELECT COUNT(MSISDN) FROM SubscriberDailyUsage WHERE ");
    	for (int i = 0; i < noOfDays; i++) {
	    	if (i == 0) {
	    	    query.append("(");
	    	}
	    	
			if ((i == (noOfDays - 1))) {
			    // The bracket around the OR list keeps the trailing "and" from binding only to the
			    // last partition.
			    query.append(" PartitionNo=? ) and ");
			} else {
			    query.append(" PartitionNo=? or ");
			}
		}
    	// The range applies to each matching day row, so a subscriber can be counted once per
    	// qualifying day.
    	query.append("TotalUsage>=? and TotalUsage<=?");
    	
        return query.toString();
	}
	
	/**
	 * Same shape as the daily usage average, but it averages RefillAmount from
	 * SubscriberDailyUsage per subscriber over the last noOfDays partitions.
	 */
	public static String getDailyAvgRefillCriteriaQuery(int noOfDays, boolean returnCount) {
    	StringBuffer query = new StringBuffer();
    	if (returnCount) {
    	    query.append("SELECT COUNT(MSISDN) FROM " +
    			"(SELECT MSISDN FROM SubscriberDailyUsage WHERE ");
    	} else {
    	    query.append("SELECT MSISDN FROM " +
        		"(SELECT MSISDN FROM SubscriberDailyUsage WHERE ");
    	}
    	for (int i = 0; i < noOfDays; i++) {
			if (i == 0) {
				query.append("(");
			}
			if ((i == (noOfDays - 1))) {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" ) ");
			} else {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" or ");
			}
		}
    	
    	// HAVING filters on the per-subscriber average after grouping; the outer query counts or
    	// lists the surviving MSISDNs.
    	query.append("group by MSISDN " +
    			"having avg(RefillAmount)>=? and avg(RefillAmount)<=?) a");
    	
        return query.toString();
	}
	
	/**
	 * Refill version of the placeholder-partition count query. Bind noOfDays partition numbers,
	 * then the lower and upper RefillAmount bounds.
	 */
	public static String getDailyAvgGrowthRefillCriteriaQuery(int noOfDays) {
    	StringBuffer query = new StringBuffer();
    	query.append("SELECT COUNT(MSISDN) FROM SubscriberDailyUsage WHERE ");
    	for (int i = 0; i < noOfDays; i++) {
	    	if (i == 0) {
	    	    query.append("(");
	    	}
	    	
			if ((i == (noOfDays - 1))) {
			    query.append(" PartitionNo=? ) and ");
			} else {
			    query.append(" PartitionNo=? or ");
			}
		}
    	query.append("RefillAmount>=? and RefillAmount<=?");
    	
        return query.toString();
	}
	
	/**
	 * Builds the query for a group chained after an earlier one: it finds subscribers meeting this
	 * group's criterion within the earlier group's cached MSISDNs. The String oldGrpQueryId
	 * argument makes Java pick the private join overloads rather than the public boolean ones.
	 * Combinations not listed, such as a growth criterion with LastDays or CurrentWeek, leave the
	 * result null.
	 */
	public static String getInnerQuery(GroupUsage firstGroup,
        String oldGrpQueryId) {
		// Normalised once here, because the private join builders write the id into the SQL as it
		// is without checking it.
		oldGrpQueryId = toQueryIdLiteral(oldGrpQueryId);
		String query = null;
		CriteriaType groupingCriteria=firstGroup.getGroupingCriteria();
		Periodicity periodicity=firstGroup.getPeriodicity();
		LOGGER.debug("groupCriteria...:"+groupingCriteria);
		// One periodicity value serves as the day, week or month count, whichever the switch below
		// needs.
		int noOfDays=firstGroup.getPeriodicityValue();
		int noOfWeeks=firstGroup.getPeriodicityValue();
		int noOfMonths=firstGroup.getPeriodicityValue();
		
		// The outer switch picks the time grain, and the inner switch picks the measure within
		// that grain.
		switch (periodicity) {
		case LastDays:
			switch (groupingCriteria) {
			case AVG_USAGE_CRITERIA:
				// The daily builders pick their partitions from the current date through
				// getPartitionNo.
				query = getDailyAvgUsageCriteriaQuery(noOfDays,
                    oldGrpQueryId);
				break;
			case AVG_REFILL_CRITERIA:
				query = getDailyAvgRefillCriteriaQuery(noOfDays,
                    oldGrpQueryId);
				break;
			// All five accumulators share one builder. The number 1 to 5 becomes part of the
			// column name, for example Acc1Balance.
			case ACCUMULTOR_1_USAGE_CRITERIA:
				query = getDailyAccumulatorUsageCriteriaQuery(noOfDays,
                    oldGrpQueryId, 1);
				break;
			case ACCUMULTOR_2_USAGE_CRITERIA:
				query = getDailyAccumulatorUsageCriteriaQuery(noOfDays,
                    oldGrpQueryId, 2);
				break;
			case ACCUMULTOR_3_USAGE_CRITERIA:
				query = getDailyAccumulatorUsageCriteriaQuery(noOfDays,
                    oldGrpQueryId, 3);
				break;
			case ACCUMULTOR_4_USAGE_CRITERIA:
				query = getDailyAccumulatorUsageCriteriaQuery(noOfDays,
                    oldGrpQueryId, 4);
				break;
			case ACCUMULTOR_5_USAGE_CRITERIA:
				query = getDailyAccumulatorUsageCriteriaQuery(noOfDays,
                    oldGrpQueryId, 5);
				break;
			case ACTUAL_USAGE_CRITERIA:
				query = getDailyActualUsageCriteriaQuery(noOfDays,
                    oldGrpQueryId);
				break;
			}
			// Each inner switch ends with its own break, so an unmatched criterion never falls
			// into the next periodicity.
			break;
		case LastWeeks:
			switch (groupingCriteria) {
			case AVG_USAGE_CRITERIA:
				// Week counts outside 1 to 15 give null from the weekly builders, which then
				// reaches the log and the caller.
				query = getWeeklyAvgUsageCriteriaQuery(noOfWeeks,
                    oldGrpQueryId);
			    break;
			case AVG_USAGE_GROWTH_CRITERIA:
				query = getWeeklyAvgGrowthUsageCriteriaQuery(noOfWeeks,
                    oldGrpQueryId);
			    break;
			case AVG_REFILL_CRITERIA:
				query = getWeeklyAvgRefillCriteriaQuery(noOfWeeks,
                    oldGrpQueryId);
				break;
			case AVG_REFILL_GROWTH_CRITERIA:
				query = getWeeklyAvgGrowthRefillCriteriaQuery(noOfWeeks,
                    oldGrpQueryId);
				break;
			case ACTUAL_USAGE_CRITERIA:
				query = getWeeklyActualUsageCriteriaQuery(noOfWeeks,
                    oldGrpQueryId);
				break;
			}
			break;
		case LastMonths:
			switch (groupingCriteria) {
			case AVG_USAGE_CRITERIA:
				query = getMonthlyAvgUsageCriteriaQuery(noOfMonths,
                    oldGrpQueryId);
			    break;
			case AVG_USAGE_GROWTH_CRITERIA:
				query = getMonthlyAvgGrowthUsageCriteriaQuery(noOfMonths,
                    oldGrpQueryId);
			    break;
			case AVG_REFILL_CRITERIA:
				query = getMonthlyAvgRefillCriteriaQuery(noOfMonths,
                    oldGrpQueryId);
				break;
			case AVG_REFILL_GROWTH_CRITERIA:
				query = getMonthlyAvgGrowthRefillCriteriaQuery(noOfMonths,
                    oldGrpQueryId);
				break;
			case ACTUAL_USAGE_CRITERIA:
				query = getMonthlyActualUsageCriteriaQuery(noOfMonths,
                    oldGrpQueryId);
				break;
			}
			break;
		// Average and actual usage share one query for the current week, because both read the
		// same Current column.
		case CurrentWeek:
			switch (groupingCriteria) {
			case AVG_USAGE_CRITERIA:
			case ACTUAL_USAGE_CRITERIA:
				query = getCurrentWeekUsageCriteriaQuery(
                    oldGrpQueryId);
			    break;
			case AVG_REFILL_CRITERIA:
				query = getCurrentWeekRefillCriteriaQuery(
                    oldGrpQueryId);
				break;
			}
			break;
		case CurrentMonth:
			switch (groupingCriteria) {
			case AVG_USAGE_CRITERIA:
			case ACTUAL_USAGE_CRITERIA:
				query = getCurrentMonthUsageCriteriaQuery(
                    oldGrpQueryId);
			    break;
			case AVG_REFILL_CRITERIA:
				query = getCurrentMonthRefillCriteriaQuery(
                    oldGrpQueryId);
				break;
			}
			break;
		// Unknown periodicities are logged and leave query null.
		default:
			LOGGER.info("Invalid periodicityType. periodicityType: "
					+ periodicity);
		}

		LOGGER.info("query:" + query);
		// May be null; the info log above records the text or null for each call.
		return query;
	}
	
	/**
	 * Filters PrevDaySubUnR to the single partition from getDailyPartitionNumber, which is
	 * yesterday's day of the year, and to the chosen accumulator balance range. It then joins the
	 * result with the cached MSISDNs under oldGrpQueryId.
	 */
	private static String getDailyAccumulatorUsageCriteriaQuery(int noOfDays,
        String oldGrpQueryId, int accumulatorNumber) {
    	StringBuffer query = new StringBuffer();
    	// The partition number is written as a literal, so only the two balance bounds are bound.
    	query.append("SELECT a.MSISDN  FROM  QueryCacheDetails a, " +
    			"(SELECT MSISDN FROM PrevDaySubUnR WHERE " +
    			"PartitionNo=" + getDailyPartitionNumber() + " AND ");
    	query.append("Acc").append(accumulatorNumber).append("Balance >=? AND ");
    	query.append("Acc").append(accumulatorNumber).append("Balance <=?");
    	// The cache id comes last and is appended as it is, so the caller must pass the normalised
    	// literal.
    	query.append(") b " +
    	    	"WHERE a.MSISDN=b.MSISDN and a.QueryID=").append(oldGrpQueryId);
		return query.toString();
	}

	/**
	 * Join form of the monthly actual usage query. Any month count is accepted, and for counts
	 * above 1 the sum of the months from getMonths is compared, for example "Jan+Dec+Nov".
	 */
	private static String getMonthlyActualUsageCriteriaQuery(int noOfMonths, String oldGrpQueryId) {
		String query = null;
		 
			String month = getMonths(noOfMonths);
			LOGGER.debug("month.........:" + month);
			query = "SELECT a.MSISDN FROM  QueryCacheDetails a, " +
					"(SELECT MSISDN FROM SubscriberMonthlyUsageStats WHERE "
					+ month + " >= ? AND " + month + " <=?) b " +
					"WHERE a.MSISDN=b.MSISDN and a.QueryID="+oldGrpQueryId;
			
		
		return query;
	}

	/**
	 * Current month refill figure, for example "Mar >= ? AND Mar <=?" in March, restricted to
	 * subscribers cached under oldGrpQueryId.
	 */
	private static String getCurrentMonthRefillCriteriaQuery(String oldGrpQueryId) {
		String month = getMonths(0);
		LOGGER.debug("month.........:" + month);
		String query = "SELECT a.MSISDN FROM  QueryCacheDetails a, " +
		"(SELECT MSISDN FROM SubscriberMonthlyRefillStats WHERE " 
		+ month + " >= ? AND " + month 
		+ " <=?) b WHERE a.MSISDN=b.MSISDN and a.QueryID="+oldGrpQueryId;
		return query;
	}

	/**
	 * Current month usage figure, restricted to subscribers cached under oldGrpQueryId.
	 */
	private static String getCurrentMonthUsageCriteriaQuery(String oldGrpQueryId) {
		String month = getMonths(0);
		LOGGER.debug("month.........:" + month);
		String query = "SELECT a.MSISDN FROM  QueryCacheDetails a, " +
		"(SELECT MSISDN FROM SubscriberMonthlyUsageStats " +
		"WHERE " + month + " >= ? AND " + month + " <=?) b " +
		"WHERE a.MSISDN=b.MSISDN and a.QueryID="+oldGrpQueryId;
		return query;
	}

	/**
	 * Filters SubPrevWeeklyRefillStats on its Current column inside a derived table b, then joins
	 * b with the cached MSISDNs.
	 */
	private static String getCurrentWeekRefillCriteriaQuery(String oldGrpQueryId) {
		String query = "SELECT a.MSISDN FROM  QueryCacheDetails a, " +
		"(SELECT MSISDN FROM SubPrevWeeklyRefillStats WHERE Current >= ? AND Current <=?) b " + 
		"WHERE a.MSISDN=b.MSISDN and a.QueryID="+oldGrpQueryId;
		return query;
	}

	/**
	 * Same as the refill version but over SubPrevWeeklyUsageStats.
	 */
	private static String getCurrentWeekUsageCriteriaQuery(String oldGrpQueryId) {
		String query = "SELECT a.MSISDN FROM  QueryCacheDetails a, " +
		"(SELECT MSISDN FROM SubPrevWeeklyUsageStats WHERE Current >= ? AND Current <=?) b " + 
		"WHERE a.MSISDN=b.MSISDN and a.QueryID="+oldGrpQueryId;
		return query;
	}

	/**
	 * Join form of the daily actual usage query. The inner distinct list holds subscribers with
	 * any one of the last noOfDays days in range, and the join keeps those also cached under
	 * oldGrpQueryId.
	 */
	private static String getDailyActualUsageCriteriaQuery(int noOfDays, String oldGrpQueryId) {
    	StringBuffer query = new StringBuffer();
    	query.append("SELECT a.MSISDN FROM  QueryCacheDetails a, " +
    			"(SELECT distinct MSISDN FROM SubscriberDailyUsage WHERE ");
    	
    	for (int i = 0; i < noOfDays; i++) {
			if (i == 0) {
				query.append("(");
			}

			if ((i == (noOfDays - 1))) {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" ) and ");
			} else {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" or ");
			}
		}
    	// The range placeholders sit inside the derived table and the cache id outside it, so the
    	// bind order is still lower bound, then upper bound.
    	query.append("TotalUsage>=? and TotalUsage<=?) b WHERE a.MSISDN=b.MSISDN and a.QueryID=").append(oldGrpQueryId);
    	
        return query.toString();
	}

	/**
	 * Join form of the daily refill average. The per-subscriber average over the selected
	 * partitions is filtered by HAVING, then intersected with the cached set.
	 */
	private static String getDailyAvgRefillCriteriaQuery(int noOfDays, String oldGrpQueryId) {
    	StringBuffer query = new StringBuffer();
    	query.append("SELECT a.MSISDN FROM  QueryCacheDetails a, "+
    		"(SELECT MSISDN FROM SubscriberDailyUsage WHERE ");
    	for (int i = 0; i < noOfDays; i++) {
			if (i == 0) {
				query.append("(");
			}
			if ((i == (noOfDays - 1))) {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" ) ");
			} else {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" or ");
			}
		}
    	
    	query.append("group by MSISDN " +
    			"having avg(RefillAmount)>=? and avg(RefillAmount)<=?) b WHERE a.MSISDN=b.MSISDN and a.QueryID=").append(oldGrpQueryId);
    	
        return query.toString();
	}

	/**
	 * Join form of the daily usage average, averaging TotalUsage instead of RefillAmount.
	 */
	private static String getDailyAvgUsageCriteriaQuery(int noOfDays, String oldGrpQueryId) {
    	StringBuffer query = new StringBuffer();
    	query.append("SELECT a.MSISDN FROM  QueryCacheDetails a, " +
    			"(SELECT MSISDN FROM SubscriberDailyUsage WHERE ");
    	for (int i = 0; i < noOfDays; i++) {
			if (i == 0) {
				query.append("(");
			}
			if ((i == (noOfDays - 1))) {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" ) ");
			} else {
				query.append(" PartitionNo=")
						.append(getPartitionNo(Periodicity.LastDays, i + 1))
						.append(" or ");
			}
		}
    	query.append("group by MSISDN " +
			"having avg(TotalUsage)>=? and avg(TotalUsage)<=?) b WHERE a.MSISDN=b.MSISDN and a.QueryID=").append(oldGrpQueryId);
    	
        return query.toString();
	}

	/**
	 * Join form of the weekly actual usage query. noOfWeeks 1 to 15 picks the spelled-out column
	 * and other values return null. queryId is inserted as it is.
	 */
	private static String getWeeklyActualUsageCriteriaQuery(int noOfWeeks, String queryId) {
		
		String query = null;

		switch (noOfWeeks) {
		case 1:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.One >= ? AND b.One <=?";
			break;
		case 2:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Two >= ? AND b.Two <=?";
			break;
		case 3:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Three >= ? AND b.Three <=?";
			break;
		case 4:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Four >= ? AND b.Four <=?";
			break;
		case 5:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Five >= ? AND b.Five <=?";
			break;
		case 6:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Six >= ? AND b.Six<=?";
			break;
		case 7:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Seven >= ? AND b.Seven <=?";
			break;
		case 8:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Eight >= ? AND b.Eight <=?";
			break;
		case 9:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Nine >= ? AND b.Nine <=?";
			break;
		case 10:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Ten >= ? AND b.Ten <=?";
			break;
		case 11:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Eleven >= ? AND b.Eleven <=?";
			break;
		case 12:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Twelve >= ? AND b.Twelve <=?";
			break;
		case 13:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Thirteen >= ? AND b.Thirteen <=?";
			break;
		case 14:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Fourteen >= ? AND b.Fourteen<=?";
			break;
		case 15:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubPrevWeeklyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Fifteen >= ? AND b.Fifteen <=?";
			break;
		}

		return query;
	}

	/**
	 * Join form of the weekly refill growth query, with the same One to Fifteen column choice;
	 * other week counts return null.
	 */
	private static String getWeeklyAvgGrowthRefillCriteriaQuery(int noOfWeeks,
        String queryId) {
        String query = null;
        
        switch(noOfWeeks) {
    	case 1: 
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.One >= ? AND b.One <=?";
    	    break;
    	case 2: 
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Two >= ? AND b.Two <=?";
    	    break;
    	case 3:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Three >= ? AND b.Three <=?";
    	    break;
    	case 4:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Four >= ? AND b.Four <=?";
    	    break;
    	case 5:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Five >= ? AND b.Five <=?";
    	    break;
    	case 6:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Six >= ? AND b.Six<=?";
    	    break;
    	case 7:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Seven >= ? AND b.Seven <=?";
    	    break;
    	case 8:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Eight >= ? AND b.Eight <=?";
    	    break;
    	case 9:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Nine >= ? AND b.Nine <=?";
    	    break;
    	case 10:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Ten >= ? AND b.Ten <=?";
    	    break;
    	case 11:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Eleven >= ? AND b.Eleven <=?";
    	    break;
    	case 12:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Twelve >= ? AND b.Twelve <=?";
    	    break;
    	case 13:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Thirteen >= ? AND b.Thirteen <=?";
    	    break;
    	case 14:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Fourteen >= ? AND b.Fourteen<=?";
    	    break;
    	case 15:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyRefillGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Fifteen >= ? AND b.Fifteen <=?";
    	    break;
        }

        return query;
    }

	/**
	 * Join form of the weekly refill average, with columns One to Fifteen of
	 * SubAvgWeeklyRefillStats.
	 */
	private static String getWeeklyAvgRefillCriteriaQuery(int noOfWeeks, String queryId) {
		String query = null;
		
		switch (noOfWeeks) {
		case 1:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.One >= ? AND b.One <=?";
			break;
		case 2:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Two >= ? AND b.Two <=?";
			break;
		case 3:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Three >= ? AND b.Three <=?";
			break;
		case 4:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Four >= ? AND b.Four <=?";
			break;
		case 5:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Five >= ? AND b.Five <=?";
			break;
		case 6:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Six >= ? AND b.Six<=?";
			break;
		case 7:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Seven >= ? AND b.Seven <=?";
			break;
		case 8:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Eight >= ? AND b.Eight <=?";
			break;
		case 9:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Nine >= ? AND b.Nine <=?";
			break;
		case 10:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Ten >= ? AND b.Ten <=?";
			break;
		case 11:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Eleven >= ? AND b.Eleven <=?";
			break;
		case 12:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Twelve >= ? AND b.Twelve <=?";
			break;
		case 13:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Thirteen >= ? AND b.Thirteen <=?";
			break;
		case 14:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Fourteen >= ? AND b.Fourteen<=?";
			break;
		case 15:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyRefillStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Fifteen >= ? AND b.Fifteen <=?";
			break;
		}

		return query;
	}

	/**
	 * Join form of the weekly usage growth query over SubWeeklyUsageGrowthStats.
	 */
	private static String getWeeklyAvgGrowthUsageCriteriaQuery(int noOfWeeks,
        String queryId) {
        String query = null;
        
        switch(noOfWeeks) {
    	case 1: 
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.One >= ? AND b.One <=?";
    	    break;
    	case 2: 
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Two >= ? AND b.Two <=?";
    	    break;
    	case 3:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Three >= ? AND b.Three <=?";
    	    break;
    	case 4:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Four >= ? AND b.Four <=?";
    	    break;
    	case 5:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Five >= ? AND b.Five <=?";
    	    break;
    	case 6:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Six >= ? AND b.Six<=?";
    	    break;
    	case 7:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Seven >= ? AND b.Seven <=?";
    	    break;
    	case 8:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Eight >= ? AND b.Eight <=?";
    	    break;
    	case 9:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Nine >= ? AND b.Nine <=?";
    	    break;
    	case 10:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Ten >= ? AND b.Ten <=?";
    	    break;
    	case 11:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Eleven >= ? AND b.Eleven <=?";
    	    break;
    	case 12:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Twelve >= ? AND b.Twelve <=?";
    	    break;
    	case 13:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Thirteen >= ? AND b.Thirteen <=?";
    	    break;
    	case 14:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Fourteen >= ? AND b.Fourteen<=?";
    	    break;
    	case 15:
    	    query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubWeeklyUsageGrowthStats b " +
    			" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.Fifteen >= ? AND b.Fifteen <=?";
    	    break;
        }
        return query;
    }

	/**
	 * Join form of the weekly usage average over SubAvgWeeklyUsageStats.
	 */
	private static String getWeeklyAvgUsageCriteriaQuery(int noOfWeeks, String queryId) {
		String query = null;
		
		switch (noOfWeeks) {
		case 1:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.One >= ? AND b.One <=?";
			break;
		case 2:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Two >= ? AND b.Two <=?";
			break;
		case 3:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Three >= ? AND b.Three <=?";
			break;
		case 4:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Four >= ? AND b.Four <=?";
			break;
		case 5:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Five >= ? AND b.Five <=?";
			break;
		case 6:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Six >= ? AND b.Six<=?";
			break;
		case 7:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Seven >= ? AND b.Seven <=?";
			break;
		case 8:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Eight >= ? AND b.Eight <=?";
			break;
		case 9:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Nine >= ? AND b.Nine <=?";
			break;
		case 10:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Ten >= ? AND b.Ten <=?";
			break;
		case 11:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Eleven >= ? AND b.Eleven <=?";
			break;
		case 12:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Twelve >= ? AND b.Twelve <=?";
			break;
		case 13:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Thirteen >= ? AND b.Thirteen <=?";
			break;
		case 14:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Fourteen >= ? AND b.Fourteen<=?";
			break;
		case 15:
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubAvgWeeklyUsageStats b "
					+ " WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId
					+ " and b.Fifteen >= ? AND b.Fifteen <=?";
			break;
		}

		return query;
	}

	/**
	 * Join form of the monthly refill growth query for 3, 2 or 1 months; anything else returns an
	 * empty string. This is the version reached from getInnerQuery.
	 */
	private static String getMonthlyAvgGrowthRefillCriteriaQuery(int noOfMonths, String queryId) {
		String query = "";
		 
		if (noOfMonths == 3) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyRefillStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.LastThreeMonRefillGrowth " +
					" >= ? AND b.LastThreeMonRefillGrowth <=?";
		} else if (noOfMonths == 2) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyRefillStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.LastTwoMonRefillGrowth >= ? " +
					"AND b.LastTwoMonRefillGrowth <=?";
		} else if (noOfMonths == 1) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyRefillStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.LastOneMonRefillGrowth >= ? " +
							"AND b.LastOneMonRefillGrowth <=?";

		}
		
		return query;
	}

	/**
	 * Join form of the monthly refill average. 1 or 0 use the previous or current month column
	 * from getMonths.
	 */
	private static String getMonthlyAvgRefillCriteriaQuery(int noOfMonths, String queryId) {
		String query = null;
		
		if (noOfMonths == 3) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyRefillStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.LastThreeMonRefillAvg " +
					" >= ? AND b.LastThreeMonRefillAvg <=?";
		} else if (noOfMonths == 2) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyRefillStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.LastTwoMonRefillAvg " +
					" >= ? AND b.LastTwoMonRefillAvg <=?";
		} else if (noOfMonths == 1 || noOfMonths == 0) {
			String month=getMonths(noOfMonths); 
        	LOGGER.debug("month.........:"+month);
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyRefillStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b." + month + ">= ? AND "
							+ "b." + month + " <=?";
		}
		
		return query;
	}

	/**
	 * Join form of the monthly usage growth query for 3, 2 or 1 months; other values return null.
	 */
	private static String getMonthlyAvgGrowthUsageCriteriaQuery(int noOfMonths, String queryId) {
		String query = null;
		
		if (noOfMonths == 3) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.LastThreeMonUsageGrowth " +
					">= ? AND b.LastThreeMonUsageGrowth <=?";
		} else if (noOfMonths == 2) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.LastTwoMonUsageGrowth >= ? " +
					"AND b.LastTwoMonUsageGrowth <=?";
		} else if (noOfMonths == 1) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.LastOneMonUsageGrowth >= ? " +
							"AND b.LastOneMonUsageGrowth <=?";
		}
		
		return query;
	}

	/**
	 * Join form of the monthly usage average. 3 and 2 use fixed columns, and 1 or 0 a month column
	 * chosen by clock.
	 */
	private static String getMonthlyAvgUsageCriteriaQuery(int noOfMonths, String queryId) {
		String query = null;
		
		if (noOfMonths == 3) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.LastThreeMonUsageAvg >= ? " +
					"AND b.LastThreeMonUsageAvg <=?";
		} else if (noOfMonths == 2) {
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b.LastTwoMonUsageAvg >= ? " +
							"AND b.LastTwoMonUsageAvg <=?";
		} else if (noOfMonths == 1 || noOfMonths == 0) {
			String month=getMonths(noOfMonths); 
        	LOGGER.debug("month.........:"+month);
			query = "SELECT a.MSISDN FROM QueryCacheDetails a, SubscriberMonthlyUsageStats b " +
					" WHERE a.MSISDN=b.MSISDN and a.QueryID=" + queryId + " and b." + month + ">= ? AND "
							+ "b." + month + " <=?";
		}
		
		return query;
	}
	
	/**
	 * Builds the query for a group on its own, without a cache join. returnCount chooses a count
	 * or an MSISDN list, and the boolean argument selects the public builder overloads. Unlisted
	 * criterion and periodicity pairs return null, and unknown periodicities are logged.
	 */
	public static String getInnerQuery(CriteriaType groupingCriteria,
	        Periodicity periodicity, int periodicityValue,
            boolean returnCount) {
		String query = null;
		
		// As in the other dispatcher, one value stands for months, weeks or days depending on the
		// periodicity.
		int noOfMonths=periodicityValue;
		int noOfWeeks=periodicityValue;
		int noOfDays=periodicityValue;
		
		switch (periodicity) {
		case LastDays:
			switch (groupingCriteria) {
			case AVG_USAGE_CRITERIA:
				query = getDailyAvgUsageCriteriaQuery(noOfDays,
                    returnCount);
				break;
			case AVG_REFILL_CRITERIA:
				query = getDailyAvgRefillCriteriaQuery(noOfDays,
                    returnCount);
				break;
			case ACCUMULTOR_1_USAGE_CRITERIA:
				query = getDailyAccumulatorUsageCriteriaQuery(noOfDays,
                    returnCount, 1);
				break;
			case ACCUMULTOR_2_USAGE_CRITERIA:
				query = getDailyAccumulatorUsageCriteriaQuery(noOfDays,
                    returnCount, 2);
				break;
			case ACCUMULTOR_3_USAGE_CRITERIA:
				query = getDailyAccumulatorUsageCriteriaQuery(noOfDays,
                    returnCount, 3);
				break;
			case ACCUMULTOR_4_USAGE_CRITERIA:
				query = getDailyAccumulatorUsageCriteriaQuery(noOfDays,
                    returnCount, 4);
				break;
			case ACCUMULTOR_5_USAGE_CRITERIA:
				query = getDailyAccumulatorUsageCriteriaQuery(noOfDays,
                    returnCount, 5);
				break;
			case ACTUAL_USAGE_CRITERIA:
				query = getDailyActualUsageCriteriaQuery(noOfDays,
                    returnCount);
				break;
			}
			break;
		case LastWeeks:
			switch (groupingCriteria) {
			case AVG_USAGE_CRITERIA:
				query = getWeeklyAvgUsageCriteriaQuery(noOfWeeks,
				    returnCount);
			    break;
			case AVG_USAGE_GROWTH_CRITERIA:
				query = getWeeklyAvgGrowthUsageCriteriaQuery(noOfWeeks,
				    returnCount);
			    break;
			case AVG_REFILL_CRITERIA:
				query = getWeeklyAvgRefillCriteriaQuery(noOfWeeks,
				    returnCount);
				break;
			case AVG_REFILL_GROWTH_CRITERIA:
				query = getWeeklyAvgGrowthRefillCriteriaQuery(noOfWeeks,
				    returnCount);
				break;
			case ACTUAL_USAGE_CRITERIA:
				query = getWeeklyActualUsageCriteriaQuery(noOfWeeks,
				    returnCount);
				break;
			}
			break;
		case LastMonths:
			switch (groupingCriteria) {
			case AVG_USAGE_CRITERIA:
				query = getMonthlyAvgUsageCriteriaQuery(noOfMonths,
				    returnCount);
			    break;
			case AVG_USAGE_GROWTH_CRITERIA:
				query = getMonthlyAvgGrowthUsageCriteriaQuery(noOfMonths,
				    returnCount);
			    break;
			case AVG_REFILL_CRITERIA:
				query = getMonthlyAvgRefillCriteriaQuery(noOfMonths,
				    returnCount);
				break;
			case AVG_REFILL_GROWTH_CRITERIA:
				query = getMonthlyAvgGrowthRefillCriteriaQuery(noOfMonths,
				    returnCount);
				break;
			case ACTUAL_USAGE_CRITERIA:
				query = getMonthlyActualUsageCriteriaQuery(noOfMonths,
				    returnCount);
				break;
			}
			break;
		case CurrentWeek:
			switch (groupingCriteria) {
			case AVG_USAGE_CRITERIA:
			case ACTUAL_USAGE_CRITERIA:
				query = getCurrentWeekUsageCriteriaQuery(
				    returnCount);
			    break;
			case AVG_REFILL_CRITERIA:
				query = getCurrentWeekRefillCriteriaQuery(
				    returnCount);
				break;
			}
			break;
		case CurrentMonth:
			switch (groupingCriteria) {
			case AVG_USAGE_CRITERIA:
			case ACTUAL_USAGE_CRITERIA:
				query = getCurrentMonthUsageCriteriaQuery(
				    returnCount);
			    break;
			case AVG_REFILL_CRITERIA:
				query = getCurrentMonthRefillCriteriaQuery(
				    returnCount);
				break;
			}
			break;
		default:
			LOGGER.info("Invalid periodicityType. periodicityType: "
					+ periodicity);
		}
		return query;
	}

	/**
	 * Filters yesterday's PrevDaySubUnR partition by the accumulator's balance column. It counts
	 * or lists the resulting MSISDNs through a derived table aliased a.
	 */
	private static String getDailyAccumulatorUsageCriteriaQuery(int noOfDays,
        boolean returnCount, int accumulatorNumber) {
    	StringBuffer query = new StringBuffer();
    	
    	// The two forms differ only in the outer select list.
    	if (returnCount) {
    	    query.append("SELECT COUNT(MSISDN) FROM " +
    	    		"(SELECT MSISDN FROM PrevDaySubUnR WHERE " +
    	    		"PartitionNo=" + getDailyPartitionNumber() + " AND ");
    	} else {
    	    query.append("SELECT MSISDN FROM " +
    	    		"(SELECT MSISDN FROM PrevDaySubUnR WHERE " +
    	    		"PartitionNo=" + getDailyPartitionNumber() + " AND ");
    	}
    	query.append("Acc").append(accumulatorNumber).append("Balance >=? AND ");
    	// For accumulator 2 the condition reads "Acc2Balance >=? AND Acc2Balance <=?"; the caller
    	// binds the lower and upper balance.
    	query.append("Acc").append(accumulatorNumber).append("Balance <=? )a ");
		return query.toString();
	}

	/**
	 * Returns yesterday's day of the year, used as the daily partition number.
	 */
	public static int getDailyPartitionNumber() {
		Calendar cal=Calendar.getInstance();
		// Subtracting 86400000 ms steps back one day, so on 1 January the result is the previous
		// year's last day, 365 or 366. The calendar uses the default time zone.
		cal.setTimeInMillis((System.currentTimeMillis()-MILLIS_PER_DAY));
		return cal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Refill counterpart of the current month usage query; getMonths(0) names the current month's
	 * column in SubscriberMonthlyRefillStats.
	 */
	private static String getCurrentMonthRefillCriteriaQuery(boolean returnCount) {
		String month = getMonths(0);
		LOGGER.debug("month.........:" + month);
		String query = null;
		
		if (returnCount) {
			query = "SELECT COUNT(MSISDN) FROM SubscriberMonthlyRefillStats "
					+ "WHERE "
					+ month + " >= ? AND "
					+ month + " <=?";
		} else {
			query = "SELECT MSISDN FROM SubscriberMonthlyRefillStats "
					+ "WHERE "
					+ month + " >= ? AND "
					+ month + " <=?";
		}
		
		return query;
	}

	/**
	 * Returns the insert statement that stores a group's criterion settings in the table named by
	 * getTableName(CriteriaType). Criteria not listed return null.
	 */
	public static String getGrpCriteriaSavingQuery(GroupUsage groupUsage) {
		String query = null;

		switch (groupUsage.getGroupingCriteria()) {
		case AVG_USAGE_CRITERIA:
			// Six placeholders in a fixed order: group id, start range, end range, periodicity
			// type, periodicity value, criteria order number.
			query = "insert into AvgUsageCriteria (SubscriberSelGroupID,UsageStartRng,"
					+ "UsageEndRng,PeriodicityType,PeriodicityValue,CriteriaOrderNumber) "
					+ "values(?,?,?,?,?,?)";
			break;

		case AVG_USAGE_GROWTH_CRITERIA:
			query = "insert into UsageGrowthPercentageCriteria (SubscriberSelGroupID,UsageGrowthPerStartRng,"
					+ "UsageGrowthPerEndRng,PeriodicityType,PeriodicityValue,CriteriaOrderNumber) "
					+ "values(?,?,?,?,?,?)";
			break;

		case AVG_REFILL_CRITERIA:

			query = "insert into AvgRefillCriteria (SubscriberSelGroupID,AvgRefillValueStartRng,"
					+ "AvgRefillValueEndRng,PeriodicityType,PeriodicityValue,CriteriaOrderNumber) "
					+ "values(?,?,?,?,?,?)";
			break;

		case AVG_REFILL_GROWTH_CRITERIA:
			query = "insert into AvgRefillGrowthPerCriteria (SubscriberSelGroupID,RefillGrowthPerStartRng,"
					+ "RefillGrowthPerEndRng,PeriodicityType,PeriodicityValue,CriteriaOrderNumber) "
					+ "values(?,?,?,?,?,?)";
			break;

		case ACCUMULTOR_1_USAGE_CRITERIA:
			// The criterion code and the accumulator number are literals, so the statement still
			// has six placeholders in the same order as the other criteria. The caller can
			// therefore bind every criterion the same way.
			query = "insert into AccumulatorUsageCriteria (CriteriaType,AccumulatorID,SubscriberSelGroupID,AccStartRng,"
					+ "AccEndRng,PeriodicityType,PeriodicityValue,CriteriaOrderNumber) values("
					+ CriteriaType.ACCUMULTOR_1_USAGE_CRITERIA.getValue() + ",1,?,?,?,?,?,?)";
			break;

		case ACCUMULTOR_2_USAGE_CRITERIA:
			query = "insert into AccumulatorUsageCriteria (CriteriaType,AccumulatorID,SubscriberSelGroupID,AccStartRng,"
					+ "AccEndRng,PeriodicityType,PeriodicityValue,CriteriaOrderNumber) values("
					+ CriteriaType.ACCUMULTOR_2_USAGE_CRITERIA.getValue() + ",2,?,?,?,?,?,?)";
			break;

		case ACCUMULTOR_3_USAGE_CRITERIA:
			query = "insert into AccumulatorUsageCriteria (CriteriaType,AccumulatorID,SubscriberSelGroupID,AccStartRng,"
					+ "AccEndRng,PeriodicityType,PeriodicityValue,CriteriaOrderNumber) values("
					+ CriteriaType.ACCUMULTOR_3_USAGE_CRITERIA.getValue() + ",3,?,?,?,?,?,?)";
			break;
		case ACCUMULTOR_4_USAGE_CRITERIA:
			query = "insert into AccumulatorUsageCriteria (CriteriaType,AccumulatorID,SubscriberSelGroupID,AccStartRng,"
					+ "AccEndRng,PeriodicityType,PeriodicityValue,CriteriaOrderNumber) values("
					+ CriteriaType.ACCUMULTOR_4_USAGE_CRITERIA.getValue() + ",4,?,?,?,?,?,?)";
			break;
		case ACCUMULTOR_5_USAGE_CRITERIA:
			query = "insert into AccumulatorUsageCriteria (CriteriaType,AccumulatorID,SubscriberSelGroupID,AccStartRng,"
					+ "AccEndRng,PeriodicityType,PeriodicityValue,CriteriaOrderNumber) values("
					+ CriteriaType.ACCUMULTOR_5_USAGE_CRITERIA.getValue() + ",5,?,?,?,?,?,?)";
			break;

		case ACTUAL_USAGE_CRITERIA:
			query = "insert into ActualUsageCriteria (SubscriberSelGroupID,UsageStartRng,UsageEndRng,"
					+ "PeriodicityType,PeriodicityValue,CriteriaOrderNumber) "
					+ "values(?,?,?,?,?,?)";
			break;
		}

		return query;
	}
}
