/*
 * Pairs an axis value with its list of constraint containers, which is set after construction.
 */
package com.valrotra.xbrletl.impl.axis;

import com.valrotra.xbrletl.AXIS_ENUM;
import com.valrotra.xbrletl.Axis;
import com.valrotra.xbrletl.AxisConstraintContainer;

import java.util.Collection;
import java.util.List;

public class AxisImpl implements Axis {
	private final AXIS_ENUM axis;
	private List<AxisConstraintContainer> axiscc;
	
	public AxisImpl(AXIS_ENUM axis) {
		this.axis = axis;		
	}
	@Override
	public Collection<AxisConstraintContainer> getAxisConstraintContainers() {
		return axiscc;
	}

	@Override
	public AXIS_ENUM getAxis() {
		return axis;
	}

	public void setAxisConstraintContainers(List<AxisConstraintContainer> axiscc) {
		this.axiscc = axiscc;
	}
	
	@Override
	public  AxisConstraintContainer getAxisConstraintContainer(int index){
		// The list must be set before this call. An empty list yields
		// AxisConstraintContainer.EMPTY for any index; otherwise the index must lie within the
		// list.
		return axiscc.isEmpty() ? AxisConstraintContainer.EMPTY: axiscc.get(index);
	}
}
