/*
 * Maps tags to axis constraints and carries a tag selector. A lookup of an unknown tag returns
 * AxisConstraint.EMPTY rather than null.
 */
package com.valrotra.xbrletl.impl.axis;

import com.valrotra.xbrletl.AxisConstraint;
import com.valrotra.xbrletl.AxisConstraintContainer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AxisConstraintContainerImpl implements AxisConstraintContainer {
	private String tagSelector;
	private Map<String, AxisConstraint> map = new HashMap<String, AxisConstraint>();
	
	@Override
	public String getTagSelector() {	
		return tagSelector;
	}

	@Override
	public Collection<AxisConstraint> getAxisConstraints() {
		// This method and getTags return live views of the map, so later additions show through
		// them, and their order is not defined.
		return map.values();
	}

	@Override
	public AxisConstraint getAxisConstraint(String tag) {
		return map.containsKey(tag) ? map.get(tag) : AxisConstraint.EMPTY;
	}
	
	public void addAxisConstraint(String tag, AxisConstraint ac) {
		// A second constraint for the same tag replaces the first.
		map.put(tag, ac);
	}
	
	public void setTagSelector(String tagSelector) {
		this.tagSelector = tagSelector;
	}

	@Override
	public Set<String> getTags()
    {
		return map.keySet();
	}
}
