package com.evdelia.ream.common.exception;

/**
 * Thrown when a database operation of the REAM back end fails.
 */
public class REAMDAOException extends RuntimeException {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new REAM DAO exception.
	 * @param message the message
	 * @param cause the cause
	 */
	public REAMDAOException(String message, Throwable cause) {
		super(message, cause);
	}
}
