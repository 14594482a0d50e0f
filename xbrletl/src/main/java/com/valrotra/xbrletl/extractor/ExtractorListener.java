/*
 * Receives an extractor's callbacks: start/end pairs for the run, for tables and for slices, plus
 * cell for each value together with its aspects. Every callback may throw ExtractionException.
 */
package com.valrotra.xbrletl.extractor;

import com.valrotra.xbrletl.exception.ExtractionException;
import com.valrotra.xbrletl.meta.AspectContainer;

public interface ExtractorListener {

	public void start() throws ExtractionException;
	
	public void end() throws ExtractionException;
	
	public void tableStart() throws ExtractionException;
	
	public void tableEnd() throws ExtractionException;
	
	@Deprecated
	public void cell(final AspectContainer container, final String value) throws ExtractionException;
	
	public void cell(final AspectContainer container, final Object value) throws ExtractionException;
	
	public void sliceStart() throws ExtractionException;
	
	public void sliceEnd() throws ExtractionException;
	
}
