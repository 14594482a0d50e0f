package com.valrotra.xbrletl;

import com.valrotra.xbrletl.meta.Aspect;

import java.util.Collection;
import java.util.Collections;

/**
 * Single AxisConstraint
 *
 */
public interface AxisConstraint {

	public AxisConstraint EMPTY = new EMPTY();

	/**
	 * Get the tag/lable
	 * 
	 * @return
	 */
	public String getTag();

	/**
	 * get teh aspects associated
	 * 
	 * @return {@link Collection} of {@link Aspect}
	 */
	public Collection<Aspect> getAspects();
	
	final class EMPTY implements AxisConstraint {
		
		@Override
		public String getTag() {
			return null;
		}
		
		@Override
		public Collection<Aspect> getAspects() {
			return Collections.emptyList();
		}
	}
	
}
