/*
 * Checked exception for failures while extracting data or handling extractor callbacks.
 */
package com.valrotra.xbrletl.exception;

public class ExtractionException extends Exception {

	private static final long serialVersionUID = -7117544273405457533L;

	public ExtractionException(String msg,Throwable t) {
		super(msg,t);
	}
	
}
