package com.evdelia.ream.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.hibernate.Session;
import org.junit.Test;

import com.evdelia.ream.common.CommonConstants;
import com.evdelia.ream.common.exception.REAMDAOException;

public class HibernateUtilTest {

	private static int selectOne(Session session) {
		return ((Number) session.createSQLQuery("SELECT 1").uniqueResult()).intValue();
	}

	@Test
	public void runsAQueryInsideATransactionOnMariaDB() {
		HibernateUtil.init(CommonConstants.CONF_DIR);
		assertTrue(HibernateUtil.isConnectionStatus());
		HibernateUtil.beginTransaction();
		Session session = HibernateUtil.getSession();
		assertSame(session, HibernateUtil.getSession());
		assertEquals(1, selectOne(session));
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();
		assertTrue(!session.isOpen());
	}

	@Test
	public void rollsBackReconnectsAndRefusesAMissingConfiguration() {
		HibernateUtil.init(CommonConstants.CONF_DIR);
		HibernateUtil.beginTransaction();
		HibernateUtil.rollbackTransaction();
		assertTrue(HibernateUtil.THREAD_TRANSACTION.get() == null && HibernateUtil.THREAD_SESSION.get() == null);

		HibernateUtil.setConnectionStatus(false);
		assertTrue(HibernateUtil.reConnect(2));
		assertTrue(HibernateUtil.isConnectionStatus());
		assertEquals(1, selectOne(HibernateUtil.getSession()));
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();
		HibernateUtil.closeSessionFactory();

		try {
			HibernateUtil.init("src");
			fail("no hibernate.cfg.xml in src");
		} catch (REAMDAOException e) {
			assertTrue(e.getCause() instanceof java.io.FileNotFoundException);
		}
	}
}
