/*
 * Executes each non-blank line of the query file as a separate SQL statement on one connection
 * with auto-commit off, and commits only if none of them failed. A failing statement does not stop
 * the run; its line number and error message go into the summary, and afterwards the transaction
 * is rolled back and a CommitException is thrown. An optional CommitListener is called just before
 * commit, where throwing stops the commit, and again after a successful commit. The single summary
 * object lives as long as the loader.
 */
package com.valrotra.xbrletl.impl.loader;

import com.valrotra.xbrletl.exception.CommitException;
import com.valrotra.xbrletl.impl.AbstractQueryFileOracleLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs the query file, one statement a line, against a database connection in one transaction,
 * and keeps the numbers of the lines that failed in its {@link LoaderSummary}.
 */
public class QueryFileOracleLoader extends AbstractQueryFileOracleLoader {

	private final Connection connection;
	private final CommitListener commitListener;
	private final LoaderSummary summary = new LoaderSummary();

	/**
	 * @param commitListener may be null
	 */
	public QueryFileOracleLoader(final File queryFile, final Connection connection, final CommitListener commitListener) throws IOException {
		super(queryFile);
		this.connection = connection;
		this.commitListener = commitListener;
	}

	@Override
	public void processQueryFile() throws CommitException {
		try {
			// Turns off auto-commit so that all lines form one transaction; it is not switched
			// back on afterwards.
			connection.setAutoCommit(false);
			executeStatements();
			if (!summary.getErrSqlStatements().isEmpty()) {
				// The message carries the failed line numbers and the last error message, for
				// example "at lines [2]: ...", and the exception has no cause.
				throw new CommitException("SQL statements failed at lines " + summary.getErrSqlStatements() + ": " + summary.getException(), null);
			}
			if (commitListener != null) {
				// An exception thrown here reaches the generic catch below, which rolls back and
				// wraps its message.
				commitListener.beforeCommit(connection);
			}
			connection.commit();
		} catch (CommitException e) {
			rollback();
			throw e;
		} catch (Exception e) {
			rollback();
			throw new CommitException(e.getMessage(), e);
		}
		// Runs outside the try because the data is already committed, so nothing is rolled back,
		// and any exception from afterCommit propagates unchanged.
		if (commitListener != null) {
			commitListener.afterCommit(connection);
		}
	}

	private void executeStatements() throws IOException, SQLException {
		try (BufferedReader br = new BufferedReader(new FileReader(file)); Statement st = connection.createStatement()) {
			// Counts every line, including blank ones, so the recorded numbers match the file's
			// line numbers.
			int lineNumber = 0;
			String line;
			while ((line = br.readLine()) != null) {
				++lineNumber;
				if (line.trim().isEmpty()) {
					continue;
				}
				try {
					// One line is one statement, so each statement, including a PL/SQL block, has
					// to sit on a single line.
					st.execute(line);
				} catch (SQLException e) {
					summary.addErrSqlStatement(lineNumber);
					// The message of the latest failure is handed to the summary.
					summary.setException(e.getMessage());
				}
			}
		}
	}

	@Override
	public void rollback() {
		try {
			connection.rollback();
		} catch (SQLException e) {
			// A failed rollback is recorded in the summary rather than thrown, so it does not hide
			// the exception that caused it.
			summary.setException(e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <X> X getSummary() {
		// Unchecked cast: the caller's target type must be LoaderSummary or one of its supertypes,
		// or the caller gets a ClassCastException.
		return (X) summary;
	}
}
