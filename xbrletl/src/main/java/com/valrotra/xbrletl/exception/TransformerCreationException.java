/*
 * Checked exception for failures while an ETL creates its transformer, holding message and cause.
 */
package com.valrotra.xbrletl.exception;

public class TransformerCreationException extends Exception {

	private static final long serialVersionUID = 5272927413536655543L;

	public TransformerCreationException(String msg,Throwable t) {
		super(msg,t);
	}
	
}
