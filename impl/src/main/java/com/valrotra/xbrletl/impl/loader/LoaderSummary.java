/*
 * Collects the numbers of failed SQL statements and a single error message for a load run.
 */
package com.valrotra.xbrletl.impl.loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoaderSummary {

	private List<Integer> error;
	private String errorMsg;

	public LoaderSummary() {
		error = new ArrayList<>(5);
	}
	
	public List<Integer> getErrSqlStatements() {
		// When nothing has failed this returns a shared immutable list; otherwise it returns the
		// live internal list.
		return error.isEmpty()?Collections.EMPTY_LIST:error;
	}

	public void addErrSqlStatement(int num) {
		error.add(num);
	}

	public void setException(String message) {
		errorMsg = message;
	}

	public String getException() {
		return errorMsg;
	}
}
