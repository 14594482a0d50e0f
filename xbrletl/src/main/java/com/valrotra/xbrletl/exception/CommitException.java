/*
 * Checked exception raised when committing loaded data fails, carrying a message and its cause.
 */
package com.valrotra.xbrletl.exception;

public class CommitException extends Exception {

	private static final long serialVersionUID = -1323646098529298837L;

	public CommitException(String msg,Throwable t) {
		super(msg,t);
	}
	
}
