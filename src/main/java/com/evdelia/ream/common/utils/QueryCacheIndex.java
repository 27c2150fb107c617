package com.evdelia.ream.common.utils;

/**
 * Bean for a query cache index entry.
 *
 */
public class QueryCacheIndex {

	/** The query id. */
	private String queryId;

	/** The query inputs. */
	private String queryInputs;

	/** The cache status. */
	private Byte cacheStatus;

	/**
	 * Instantiates a new query cache index.
	 * @param pQueryId the query id
	 * @param pQuieryInputs the query inputs
	 * @param pCacheStatus the cache status
	 */
	public QueryCacheIndex(String pQueryId, String pQuieryInputs, Byte pCacheStatus) {
		// cacheStatus is a boxed Byte, so null means not set, and unboxing it would throw.
		queryId = pQueryId;
		queryInputs = pQuieryInputs;
		cacheStatus = pCacheStatus;
	}

	/**
	 * Instantiates a new query cache index.
	 */
	public QueryCacheIndex() {
		// Leaves all fields null, to be filled through the setters.
		super();
	}

	/**
	 * Instantiates a new query cache index.
	 * @param pQueryId the query id
	 * @param pQuieryInputs the query inputs
	 */
	public QueryCacheIndex(String pQueryId, String pQuieryInputs) {
		// cacheStatus stays null with this constructor.
		queryId = pQueryId;
		queryInputs = pQuieryInputs;
	}

	/**
	 * Gets the query id.
	 * @return the queryId
	 */
	public String getQueryId() {
		return queryId;
	}

	/**
	 * Sets the query id.
	 * @param queryId the queryId to set
	 */
	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	/**
	 * Gets the query inputs.
	 * @return the queryInputs
	 */
	public String getQueryInputs() {
		return queryInputs;
	}

	/**
	 * Sets the query inputs.
	 * @param queryInputs the queryInputs to set
	 */
	public void setQueryInputs(String queryInputs) {
		this.queryInputs = queryInputs;
	}

	/**
	 * Gets the cache status.
	 * @return the cacheStatus
	 */
	public Byte getCacheStatus() {
		return cacheStatus;
	}

	/**
	 * Sets the cache status.
	 * @param cacheStatus the cacheStatus to set
	 */
	public void setCacheStatus(Byte cacheStatus) {
		this.cacheStatus = cacheStatus;
	}

	
}
