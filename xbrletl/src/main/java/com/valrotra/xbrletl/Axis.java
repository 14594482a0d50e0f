/*
 * Describes one axis: which of X, Y or Z it is, and its constraint containers, which can be listed
 * or fetched by position.
 */
package com.valrotra.xbrletl;

import java.util.Collection;

/**
 * A single axis details
 *
 */
public interface Axis {

	public Collection<AxisConstraintContainer> getAxisConstraintContainers();
	
	public AXIS_ENUM getAxis();

	public AxisConstraintContainer getAxisConstraintContainer(int position);
	
}
