/*
 * Checked exception that wraps any failure during AbstractETL.process, with message and cause.
 */
package com.valrotra.xbrletl.exception;

public class ETLProcessException extends Exception {

	private static final long serialVersionUID = -3467323876338151468L;

	public ETLProcessException(String msg,Throwable t) {
		super(msg,t);
	}
	
}
