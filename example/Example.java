/*
 * Exercises the common library from the command line, in a fixed order. It initialises Hibernate
 * with "conf", then opens, commits and closes an empty transaction. Next it prints the strings
 * ReamUtils builds from a criteria type and from a configured GroupUsage, plus the query cache
 * input string. Last, it loads a filter file and reports whether one MSISDN is in it.
 */
import com.evdelia.ream.common.utils.CriteriaType;
import com.evdelia.ream.common.utils.GroupUsage;
import com.evdelia.ream.common.utils.HibernateUtil;
import com.evdelia.ream.common.utils.MSISDNsLoaderFromFile;
import com.evdelia.ream.common.utils.Periodicity;
import com.evdelia.ream.common.utils.ReamUtils;

/**
 * Uses the common library as a back-end program would.
 * Arguments: the MSISDN filter file and the MSISDN to look for in it.
 */
public class Example {

	public static void main(String[] args) {
		HibernateUtil.init("conf");
		// No work runs between begin and commit, so these calls test only session setup and
		// teardown.
		HibernateUtil.beginTransaction();
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();

		System.out.println(ReamUtils.getInnerQuery(CriteriaType.AVG_USAGE_CRITERIA, Periodicity.LastMonths, 3, true));

		GroupUsage group = new GroupUsage();
		group.setGroupingCriteria(CriteriaType.AVG_REFILL_CRITERIA);
		group.setPeriodicity(Periodicity.LastWeeks);
		group.setPeriodicityValue(2);
		group.setStartRange("100");
		group.setEndRange("500");
		System.out.println(ReamUtils.getInnerQuery(group, "7"));
		System.out.println(ReamUtils.getQueryCacheInputStr(group.getGroupingCriteria(), group.getPeriodicity(),
				group.getStartRange(), group.getEndRange(), group, group.getPeriodicityValue()));

		// args[0] is the filter file path and args[1] the MSISDN; with fewer than two arguments
		// this throws ArrayIndexOutOfBoundsException.
		boolean present = new MSISDNsLoaderFromFile().getMSISDNFilterList(args[0]).isMSISDNPresent(args[1]);
		System.out.println(args[1] + (present ? " is" : " is not") + " in " + args[0]);
	}
}
