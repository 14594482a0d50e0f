/*
 * Groups axis constraints under a tag selector and gives access to them by tag. EMPTY is a null
 * object: it returns a null selector, empty collections, and AxisConstraint.EMPTY for any tag.
 */
package com.valrotra.xbrletl;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public interface AxisConstraintContainer {
	
	AxisConstraintContainer EMPTY = new EMPTY();
	
	public String getTagSelector();
	
	public Collection<AxisConstraint> getAxisConstraints();
	
	public AxisConstraint getAxisConstraint(final String tag);
	
	public Set<String> getTags();
	
	
	final class EMPTY implements AxisConstraintContainer {
		
		@Override
		public String getTagSelector() {
			return null;
		}
		
		@Override
		public Collection<AxisConstraint> getAxisConstraints() {
			return Collections.emptyList();
		}
		
		@Override
		public AxisConstraint getAxisConstraint(final String tag) {
			// Every tag, null included, yields the shared empty constraint instead of null, so
			// callers need no null check.
			return AxisConstraint.EMPTY;
		}
		
		@Override
		public Set<String> getTags() {
			return Collections.emptySet();
		}

	}
	
}
