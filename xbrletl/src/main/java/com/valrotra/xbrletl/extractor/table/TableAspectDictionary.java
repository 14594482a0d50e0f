/*
 * Supplies the table aspect container for a tag selection, and also its tag selector.
 */
package com.valrotra.xbrletl.extractor.table;

public interface TableAspectDictionary {

	public TableAspectContainer getAspectContainer(final String tagSelection);
	
	public String getTagSelector();
	
}
