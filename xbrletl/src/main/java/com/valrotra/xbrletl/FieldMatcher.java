/*
 * Maps an aspect container to the fact field that it matches.
 */
package com.valrotra.xbrletl;

import com.valrotra.xbrletl.meta.AspectContainer;
import com.valrotra.xbrletl.meta.FactField;

public interface FieldMatcher {

	public FactField matchFactField(AspectContainer container);
	
}
