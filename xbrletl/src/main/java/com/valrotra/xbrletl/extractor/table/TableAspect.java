/*
 * One aspect, given as a name and its string value.
 */
package com.valrotra.xbrletl.extractor.table;

public interface TableAspect {

	public String getName();
	
	public String getValue();
	
}
