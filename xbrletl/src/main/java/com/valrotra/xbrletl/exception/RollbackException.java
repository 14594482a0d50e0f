/*
 * Checked exception for failures while rolling back loaded data.
 */
package com.valrotra.xbrletl.exception;

public class RollbackException extends Exception {

	private static final long serialVersionUID = -8287677306713569381L;

	public RollbackException(String msg,Throwable t) {
		super(msg,t);
	}
	
}
