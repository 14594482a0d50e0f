/*
 * Holds a tag and the aspects added for it, in insertion order; the tag stays null until setTag is
 * called.
 */
package com.valrotra.xbrletl.impl.axis;

import com.valrotra.xbrletl.AxisConstraint;
import com.valrotra.xbrletl.meta.Aspect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AxisConstraintImpl implements AxisConstraint {
	private String tag = null;
	private List<Aspect> aspects = new ArrayList<Aspect>();

	@Override
	public String getTag() {
		return tag;		
	}
	
	@Override
	public Collection<Aspect> getAspects() {
		// Returns the live list, so changes made by callers reach this constraint.
		return aspects;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void addAspect(Aspect aspect) {
		aspects.add(aspect);
	}
}
