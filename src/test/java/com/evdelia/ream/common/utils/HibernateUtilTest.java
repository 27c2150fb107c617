/*
 * Exercises HibernateUtil against a live database configured under CommonConstants.CONF_DIR. It
 * covers the per-thread session and transaction held in THREAD_SESSION and THREAD_TRANSACTION,
 * commit, rollback and reconnect, and how database failures surface as REAMDAOException. The
 * second test puts proxy objects into those thread locals to force begin and commit failures
 * without touching the database.
 */
package com.evdelia.ream.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.sql.SQLException;

import org.hibernate.JDBCException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.Test;

import com.evdelia.ream.common.CommonConstants;
import com.evdelia.ream.common.exception.REAMDAOException;

public class HibernateUtilTest {

	private static int selectOne(Session session) {
		return ((Number) session.createSQLQuery("SELECT 1").uniqueResult()).intValue();
	}

	/** A session or transaction whose begin or commit fails with a database error. */
	private static <T> T failingOnBeginOrCommit(Class<T> type) {
		// A JDK dynamic proxy answers every method of the interface; only beginTransaction and
		// commit throw, each with a JDBCException carrying an SQLException with state HY000.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getName().matches("beginTransaction|commit")) {
				throw new JDBCException("Lock wait timeout exceeded", new SQLException("Lock wait timeout exceeded", "HY000"));
			}
			// Methods returning primitive boolean get false because null cannot be unboxed; every
			// other method gets null.
			return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
		}));
	}

	@Test
	public void runsAQueryInsideATransactionOnMariaDB() {
		HibernateUtil.init(CommonConstants.CONF_DIR);
		assertTrue(HibernateUtil.isConnectionStatus());
		HibernateUtil.beginTransaction();
		Session session = HibernateUtil.getSession();
		// Repeated getSession calls on the same thread return the same session.
		assertSame(session, HibernateUtil.getSession());
		assertEquals(1, selectOne(session));
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();
		assertTrue(!session.isOpen());
	}

	@Test
	public void rollsBackReconnectsAndReportsFailures() {
		HibernateUtil.init(CommonConstants.CONF_DIR);
		HibernateUtil.beginTransaction();
		HibernateUtil.rollbackTransaction();
		// After a rollback, neither a transaction nor a session is left on this thread.
		assertTrue(HibernateUtil.THREAD_TRANSACTION.get() == null && HibernateUtil.THREAD_SESSION.get() == null);

		HibernateUtil.setConnectionStatus(false);
		assertTrue(HibernateUtil.reConnect(2));
		assertTrue(HibernateUtil.isConnectionStatus());
		assertEquals(1, selectOne(HibernateUtil.getSession()));
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();
		HibernateUtil.closeSessionFactory();

		HibernateUtil.THREAD_SESSION.set(failingOnBeginOrCommit(Session.class));
		try {
			HibernateUtil.beginTransaction();
			fail("begin failed");
		} catch (REAMDAOException e) {
			// A failed begin leaves no half-made transaction on the thread.
			assertTrue(HibernateUtil.THREAD_TRANSACTION.get() == null);
		}
		HibernateUtil.THREAD_SESSION.set(null);
		HibernateUtil.THREAD_TRANSACTION.set(failingOnBeginOrCommit(Transaction.class));
		try {
			HibernateUtil.commitTransaction();
			fail("commit failed");
		} catch (REAMDAOException e) {
			assertTrue(HibernateUtil.THREAD_TRANSACTION.get() == null);
		}

		try {
			// The directory src has no hibernate.cfg.xml, so init wraps the FileNotFoundException
			// in REAMDAOException.
			HibernateUtil.init("src");
			fail("no hibernate.cfg.xml in src");
		} catch (REAMDAOException e) {
			assertTrue(e.getCause() instanceof java.io.FileNotFoundException);
		}
	}
}
