/*
 * Reads a source. The listener is set with setListener before extract runs.
 * findCellAspectContainer resolves a cell's aspects from its Z, Y and X constraint containers.
 */
package com.valrotra.xbrletl.extractor;

import com.valrotra.xbrletl.AxisConstraintContainer;
import com.valrotra.xbrletl.exception.ExtractionException;
import com.valrotra.xbrletl.meta.AspectContainer;

public interface Extractor {

	public void extract() throws ExtractionException;
	
	public void setListener(final ExtractorListener listener);
	
	public AspectContainer findCellAspectContainer(final AxisConstraintContainer zContainer, final AxisConstraintContainer yContainer,
			final AxisConstraintContainer xContainer);
}
