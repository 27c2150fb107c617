package com.evdelia.ream.common.utils;

import com.evdelia.ream.common.XLogger;
import com.evdelia.ream.common.exception.REAMDAOException;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.JDBCException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * Keeps one SessionFactory for the whole process, and one Session and Transaction per thread in
 * the ThreadLocals. connectionStatus is a single flag shared by all threads.
 */
public class HibernateUtil {

	private static SessionFactory sessionFactory;

	/** The thread session. */
	public static final ThreadLocal<Session> THREAD_SESSION = new ThreadLocal<Session>();

	/** The thread transaction. */
	public static final ThreadLocal<Transaction> THREAD_TRANSACTION = new ThreadLocal<Transaction>();

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(HibernateUtil.class);

	/** The Constant HIBERNATE_CONF_FILE. */
	private static final String HIBERNATE_CONF_FILE = "hibernate.cfg.xml";

	/** The c path. */
	private static String cPath = "";

	/** The retry count. */
	private static int retryCount = 5;

	/** The connection status. */
	private static boolean connectionStatus = false;

	/**
	 * Inits the method will create the hibernate config object and generate
	 * the session factory object.
	 * 
	 * @param confPath
	 *            the path of the hibernate configuration file.
	 * @throws REAMDAOException
	 *             Throws this exception when fails to create the session
	 *             factory.
	 */
	public static void init(final String confPath) throws REAMDAOException {
		// Stored before anything can fail, so reConnect always rebuilds from the directory last
		// passed here.
		cPath = confPath;
		Session dummySession = null;
		Transaction dummytx = null;
		try {
			final File hibernateFile = new File(confPath, HIBERNATE_CONF_FILE);
			LOGGER.info("Initialising Session Factory using conf file at '" + hibernateFile.getAbsolutePath() + "'");
			// A missing file is reported with its absolute path. The generic Exception branch
			// wraps it in REAMDAOException.
			if (!hibernateFile.exists()) {
				throw new FileNotFoundException(hibernateFile.getAbsolutePath());
			}
			sessionFactory = new Configuration().configure(hibernateFile).buildSessionFactory();
			LOGGER.info("Initialised Session Factory");
			LOGGER.debug("Initialised Session Factory");

			// Opening a session and committing an empty transaction proves the database is
			// reachable. Only then is connectionStatus set to true.
			dummySession = sessionFactory.openSession();

			dummytx = dummySession.beginTransaction();
			dummytx.commit();

			connectionStatus = true;
		} catch (HibernateException hex) {
			final String ERR_STR = "HibernateException : Initial SessionFactory creation failed.";
			XLogger.logErrorStackTrace(hex);
			XLogger.EXCEPTION.error(ERR_STR);
			LOGGER.fatal(ERR_STR);
			throw new REAMDAOException(ERR_STR, hex);
		} catch (Exception ex) {
			final String ERR_STR = "HibernateException : Initial SessionFactory creation failed.";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_STR);
			LOGGER.fatal(ERR_STR);
			throw new REAMDAOException(ERR_STR, ex);
		} finally {
			// The probe session is always closed on success or failure. It is never put into
			// THREAD_SESSION.
			if (null != dummySession) {
				dummySession.close();
			}
		}
	}

	/**
	 * Begin transaction method will start the transaction.
	 * 
	 * @throws REAMDAOException
	 *             Throws this exception when fails to begin the transaction.
	 */
	public static void beginTransaction() throws REAMDAOException {
		Transaction tx = null;
		try {
			tx = getSession().beginTransaction();
			THREAD_TRANSACTION.set(tx);
		} catch (JDBCException sqlEx) {
			// Cleared first, because the reConnect loop only runs while connectionStatus is false.
			connectionStatus = false;
			final String sqlState = sqlEx.getSQLState();
			LOGGER.fatal("JDBC Exception ::", sqlEx);
			XLogger.EXCEPTION.error("CAUGHT SQL EXCEPTION " + sqlEx.getSQLState());
			// Only these two SQL states, or the message test below, trigger a reconnect. If both
			// match, the second reConnect returns at once when the first has already succeeded.
			if ("08S01".equals(sqlState) || "41000".equals(sqlState)) {
				LOGGER.fatal("LOST CONNECTION TO DATABASE...TRYING TO RECONNECT");
				XLogger.EXCEPTION.error("LOST CONNECTION TO DATABASE...TRYING TO RECONNECT");
				reConnect();
			}
			if (sqlEx.getMessage().contains("Cannot open connection")) {
				XLogger.EXCEPTION.error("LOST CONNECTION TO DATABASE...TRYING TO RECONNECT");
				LOGGER.fatal("LOST CONNECTION TO DATABASE...TRYING TO RECONNECT");
				reConnect();
			}
			LOGGER.fatal("Not tried to reconnect as it is not a Socket connecton exception");
			// Nothing is thrown if reconnect left a new transaction on this thread, so the caller
			// carries on with that transaction.
			if (THREAD_TRANSACTION.get() == null) {
				throw new REAMDAOException("JDBC Exception:Begin Transaction Failed.", sqlEx);
			}
		} catch (HibernateException ex) {
			final String ERR_MSG = "HibernateException:Begin Transaction Failed.";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG);
			// rollbackTransaction also closes this thread's session, so the next getSession opens
			// a fresh one.
			rollbackTransaction();
			XLogger.EXCEPTION.error("Roll Back the Transaction Due to. " + ex);
			LOGGER.fatal(ERR_MSG, ex);
			throw new REAMDAOException(ERR_MSG, ex);
		} catch (Exception ex) {
			final String ERR_MSG = "Exception:Begin Transaction Failed.";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG);
			rollbackTransaction();
			XLogger.EXCEPTION.error("Roll Back the Transaction Due to. " + ex);
			LOGGER.fatal(ERR_MSG, ex);
			throw new REAMDAOException(ERR_MSG, ex);
		}
	}

	/**
	 * Re connect to the database if session is not opened or database server is
	 * down before calling this method it will call reconnect().
	 * 
	 * @param retryCnt
	 *            the retry cnt.
	 * @return true, if successful
	 */
	public static boolean reConnect(final int retryCnt) {
		// Zero becomes one attempt, and a negative count gives no attempts. The value is static,
		// so it also applies to every later reconnect.
		retryCount = (retryCnt == 0) ? 1 : retryCnt;
		return reConnect();
	}

	/**
	 * Re connect to the database if session is not opened or database server is
	 * down before calling this method it will call reconnect().
	 * 
	 * @return true, if successful
	 */
	private static synchronized boolean reConnect() {
		boolean flag = false;
		Session s = null;
		Transaction tx = null;
		String errorString = null;
		XLogger.EXCEPTION.error("ReConnecting to database");
		int retries = 0;
		// Each pass is one attempt, with no delay between attempts. The loop stops on success or
		// after retryCount passes.
		while (!connectionStatus && (retries < retryCount)) {
			retries++;
			try {
				final File hibernateFile = new File(cPath, HIBERNATE_CONF_FILE);
				LOGGER.info("Re Initialising Session Factory using conf file at '" + hibernateFile.getAbsolutePath() + "'");
				// The old factory is closed before the new one is built. A failing close lands in
				// the Exception branch and counts as a failed attempt.
				closeSessionFactory();
				sessionFactory = new Configuration().configure(hibernateFile).buildSessionFactory();
			} catch (HibernateException e1) {
				errorString = "LOST CONNECTION TO DATABASE...TRYING TO RECONNECT";
				XLogger.EXCEPTION.error(errorString);
				continue;
			} catch (Exception e1) {
				errorString = "LOST CONNECTION TO DATABASE...TRYING TO RECONNECT";
				XLogger.EXCEPTION.error(errorString);
				continue;
			}
			// Only the calling thread's session is replaced. Other threads still hold sessions
			// from the closed factory.
			s = THREAD_SESSION.get();
			THREAD_SESSION.set(null);
			if (null != s) {
				s.close();
			}
			s = sessionFactory.openSession();
			XLogger.EXCEPTION.error("Opened new Session");
			THREAD_SESSION.set(s);
			// Cleared so a transaction from the old session cannot be used if beginTransaction
			// below fails.
			THREAD_TRANSACTION.set(null);
			XLogger.EXCEPTION.error("Started new Transaction");
			try {
				tx = getSession().beginTransaction();
				THREAD_TRANSACTION.set(tx);
				connectionStatus = true;
				flag = true;
				errorString = "DATABASE SESSION FACTORY RE-INITIALIZATION SUCCESSFUL";
				XLogger.EXCEPTION.error(errorString);
			} catch (HibernateException e) {
				XLogger.EXCEPTION.error("RECONNETING TO DATABASE FAILED");
			}
		}
		if (!connectionStatus) {
			LOGGER.info("Attempted reconnect " + retryCount + " times. Giving up....");
			XLogger.EXCEPTION.error("Attempted reconnect " + retryCount + " times. Giving up....");
		}
		// True only when this call itself re-established the connection.
		return flag;
	}

	/**
	 * This method will close the session.
	 * 
	 * @throws REAMDAOException
	 *             Throws this exception when closing session fails.
	 */
	public static void closeSession() throws REAMDAOException {
		try {
			final Session s = THREAD_SESSION.get();
			// The ThreadLocal is cleared before close, so a failing close leaves no stale session
			// behind. Any open transaction is dropped without being committed or rolled back.
			THREAD_SESSION.set(null);
			if (s != null && s.isOpen()) {
				s.close();
			}
			if (THREAD_TRANSACTION.get() != null) {
				THREAD_TRANSACTION.set(null);
			}
		} catch (HibernateException ex) {
			final String ERR_MSG = "HibernateException:Close Session Failed. ";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG);
			LOGGER.fatal(ERR_MSG + ex);
			throw new REAMDAOException(ERR_MSG, ex);
		} catch (Exception ex) {
			final String ERR_MSG = "Exception:Close Session Failed.";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG);
			LOGGER.fatal(ERR_MSG + ex);
			throw new REAMDAOException(ERR_MSG, ex);
		}
	}

	/**
	 * This method will commit the transaction.
	 * 
	 * @throws REAMDAOException
	 *             Throws this exception when commit transaction fails.
	 */
	public static void commitTransaction() throws REAMDAOException {
		final Transaction tx = THREAD_TRANSACTION.get();
		try {
			// A null transaction, or one already committed or rolled back, is left alone. Any
			// commit failure is followed by a rollback, which also closes the session.
			if (tx != null && !tx.wasCommitted() && !tx.wasRolledBack()) {
				tx.commit();
			}
			THREAD_TRANSACTION.set(null);
		} catch (JDBCException sqlEx) {
			LOGGER.fatal("JDBC Exception ::", sqlEx);
			rollbackTransaction();
			throw new REAMDAOException("JDBC Exception:Commit Transaction Failed.", sqlEx);
		} catch (HibernateException ex) {
			final String ERR_MSG = "Commit Transaction Failed.";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG);
			LOGGER.fatal("Commit Transaction Failed. " + ex, ex);
			rollbackTransaction();
			XLogger.EXCEPTION.error("Roll Back the Transaction Due to. " + ex, ex);
			throw new REAMDAOException(ERR_MSG, ex);
		} catch (Exception ex) {
			final String ERR_MSG = "Exception:Commit Transaction Failed.";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG, ex);
			LOGGER.fatal(ERR_MSG + ex, ex);
			rollbackTransaction();
			XLogger.EXCEPTION.error("Roll Back the Transaction Due to. " + ex, ex);
			throw new REAMDAOException(ERR_MSG, ex);
		}
	}

	/**
	 * Gets the session.
	 * 
	 * @return the session.
	 * @throws REAMDAOException
	 *             the REAM DAO exception.
	 */
	public static Session getSession() throws REAMDAOException {
		Session s = THREAD_SESSION.get();
		try {
			// Opens the session lazily, once per thread. Before init, sessionFactory is null; the
			// NullPointerException lands in the Exception branch and is wrapped.
			if (s == null) {
				s = sessionFactory.openSession();
				THREAD_SESSION.set(s);
			}
		} catch (HibernateException ex) {
			final String ERR_MSG = "Get Session Failed. ";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG, ex);
			LOGGER.fatal(ERR_MSG + ex, ex);
			throw new REAMDAOException(ERR_MSG, ex);
		} catch (Exception ex) {
			final String ERR_MSG = "Exception:Get Session Failed.";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG, ex);
			LOGGER.fatal(ERR_MSG + ex, ex);
			throw new REAMDAOException(ERR_MSG, ex);
		}
		return s;
	}

	/**
	 * Rollback the transaction method will roll back the entire transaction.
	 * and close the session after that.
	 * 
	 * @throws REAMDAOException
	 *             Throws this exception when rollback transaction fails.
	 */
	public static void rollbackTransaction() throws REAMDAOException {
		final Transaction tx = THREAD_TRANSACTION.get();
		try {
			// Cleared before the rollback, so even a failed rollback leaves no transaction on the
			// thread.
			THREAD_TRANSACTION.set(null);
			if ((tx != null) && (!tx.wasCommitted()) && (!tx.wasRolledBack())) {
				tx.rollback();
			}
			THREAD_TRANSACTION.set(null);
		} catch (HibernateException ex) {
			final String ERR_MSG = "Rollback Transaction Failed. ";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG);
			LOGGER.fatal(ERR_MSG + ex, ex);
			throw new REAMDAOException(ERR_MSG, ex);
		} catch (Exception ex) {
			final String ERR_MSG = "Exception:Rollback Transaction Failed. ";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG);
			LOGGER.fatal(ERR_MSG + ex, ex);
			throw new REAMDAOException(ERR_MSG, ex);
		} finally {
			// Always runs, so the session is closed even after a successful rollback. An exception
			// thrown here replaces the one thrown in the catch block.
			closeSession();
		}
	}

	/**
	 * Close the session factory.
	 * 
	 * @throws REAMDAOException
	 *             Throws this exception when fails to close the session
	 *             factory.
	 */
	public static void closeSessionFactory() throws REAMDAOException {
		try {
			// Does nothing when init has not run.
			if (sessionFactory != null) {
				sessionFactory.close();
			}
		} catch (HibernateException ex) {
			final String ERR_MSG = "HibernateException:Close Session Factory Failed. ";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG);
			LOGGER.fatal(ERR_MSG + ex);
			throw new REAMDAOException(ERR_MSG, ex);
		} catch (Exception ex) {
			final String ERR_MSG = "Exception:Close Session Factory Failed.";
			XLogger.logErrorStackTrace(ex);
			XLogger.EXCEPTION.error(ERR_MSG);
			LOGGER.fatal(ERR_MSG + ex);
			throw new REAMDAOException(ERR_MSG, ex);
		}

	}

	/**
	 * Checks if is connection status.
	 * 
	 * @return the connectionStatus.
	 */
	public static boolean isConnectionStatus() {
		// Set true by init and a successful reConnect, and false by a JDBC failure in
		// beginTransaction.
		return connectionStatus;
	}

	/**
	 * Sets the connection status.
	 * 
	 * @param connectionStatus
	 *            the connectionStatus to set.
	 */
	public static void setConnectionStatus(final boolean connectionStatus) {
		HibernateUtil.connectionStatus = connectionStatus;
	}

}
