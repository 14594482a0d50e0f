/*
 * Checked exception for failures inside a transformer, carrying message and cause.
 */
package com.valrotra.xbrletl.exception;

public class TransformerException extends Exception {

	private static final long serialVersionUID = 7242595055913169706L;

	public TransformerException(String msg,Throwable t) {
		super(msg,t);
	}
	
}
