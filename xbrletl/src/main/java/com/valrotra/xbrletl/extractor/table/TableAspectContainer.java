/*
 * Holds a tag and its table aspects, which can be listed by label or valued by name.
 */
package com.valrotra.xbrletl.extractor.table;

import java.util.Collection;

public interface TableAspectContainer {

	public Collection<TableAspect> getAspects(final String lable);
	
	public String getAspectValue(final String name);
	
	public String getTag();
}
