/*
 * Base extractor that keeps the listener from setListener in the protected field el, so subclasses
 * can report to it.
 */
package com.valrotra.xbrletl.impl;

import com.valrotra.xbrletl.extractor.Extractor;
import com.valrotra.xbrletl.extractor.ExtractorListener;

public abstract class AbstractExtractor implements Extractor {

	protected ExtractorListener el;

	@Override
	public void setListener(ExtractorListener el) {
		this.el = el;
	}
	
}
