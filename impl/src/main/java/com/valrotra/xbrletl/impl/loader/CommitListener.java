package com.valrotra.xbrletl.impl.loader;

import java.sql.Connection;

/**
 * Listener to perform actions before and after every commit
 *
 */
public interface CommitListener {

	/**
	 * beforeCommit may throw any exception; afterCommit cannot throw checked exceptions.
	 */
	void beforeCommit(Connection dbCon) throws Exception;
	void afterCommit(Connection dbCon);
}
