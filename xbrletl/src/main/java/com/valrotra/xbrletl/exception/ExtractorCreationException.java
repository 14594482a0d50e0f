/*
 * Checked exception for failures while an ETL creates its extractor, holding message and cause.
 */
package com.valrotra.xbrletl.exception;

public class ExtractorCreationException extends  Exception { 
	
	private static final long serialVersionUID = -3520599268388210308L;

	public ExtractorCreationException(String msg,Throwable t) {
		super(msg,t);
	}
}
