/*
 * Holds process-wide constants and mutable static settings: recharge status codes with their
 * message texts, campaign type codes, report directory, file and INI key names, and fields for
 * report dates, paths, table and file names. The non-final fields are shared by every reader in
 * the process, and several start as null, so they must be assigned before code reads them.
 */
package com.evdelia.ream.common;

import java.util.Date;

public class CommonConstants {

	public static final String SUBSCRIBER_IS_NOT_IN_ALLOW_LIST = "1";

	public static final int RECHARGE_INITIAL_STATE = 0;
	public static final int RECHARGE_READY_TO_GIVE_BONUS = 1;
	public static final String RECHARGE_READY_TO_GIVE_BONUS_MSG = "Ready to give Bonus";

	public static final int RECHARGE_BONUS_GIVEN = 18;
	public static final String RECHARGE_BONUS_GIVEN_MSG = "Bonus given";

	public static final int RECHARGE_BONUS_NOT_GIVEN = 17;
	public static final String RECHARGE_BONUS_NOT_GIVEN_MSG = "Bonus not given";

	public static final int RECHARGE_PROCESSING = 7;
	public static final String RECHARGE_PROCESSING_MSG = "Processing";

	public static final int RECHARGE_ADV_SMS_SENT = 8;
	public static final String RECHARGE_ADV_SMS_SENT_MSG = "SMS adv has sent";

	// Campaign types
	public static final int REAL_TIME_CAMPAIGN = 0;
	public static final int NON_REAL_TIME_CAMPAIGN = 1;
	public static final int CUSTOM_CAMPAIGN = 99;

	// File Location.
	public static String reportHomePath;


	public static final String CONF_DIR = "conf";
	public static final String REPORT_DIR = "report";
	public static final String REPORT_LOG4J_FILE = "reportlog4j.properties";

	public static Date fromDateForReportGeneration = null;
	/**
	 * Despite its name, the default is one day in milliseconds: 24*60*60*1000 = 86,400,000,
	 * computed in int without overflow and widened to long.
	 */
	public static long reportForNumberOfDays = 24 * 60 * 60 * 1000;
	public static Date toDateForReportGeneration = null;
	public static String reportFileAbsolutePath;

	public static final String REPORT_CONF_INI_FILE = "report.ini";

	public static final String COMMON_SECTION = "COMMON";

	public static final String REPORT_FOR_NUMBER_OF_DAYS_KEY = "REPORT_FOR_NUMBER_OF_DAYS";
	public static final String REPORT_FILE_PATH_KEY = "REPORT_FILE_PATH";

	/**
	 * Stays "/tmp" until something reassigns it.
	 */
	public static String reportFilePath = "/tmp";

	public static String FILTERED_SUBSCRIBERS_LIST_FILE_KEY = "FILTERED_SUBSCRIBERS_LIST_FILE";
	public static String filteredSubscribersListFile = null;

	public static String RECHARGE_BONUS_STATUS_TBL_NAME_KEY = "RECHARGE_BONUS_STATUS_TBL_NAME";
	public static String rechargeBonusStatusTblName = null;

	// Maximum number of MSISDNs handled per filter chunk.
	public static final int MSISDN_FILTER_CHUNK_SIZE = 1000;
}
