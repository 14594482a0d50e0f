/*
 * Checked exception for failures while an ETL creates its loader.
 */
package com.valrotra.xbrletl.exception;

public class LoaderCreationException extends Exception {

	
	private static final long serialVersionUID = 593755305225115871L;

	public LoaderCreationException(String msg,Throwable t) {
		super(msg,t);
	}
	
}
