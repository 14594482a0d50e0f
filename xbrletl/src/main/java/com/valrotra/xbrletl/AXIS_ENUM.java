package com.valrotra.xbrletl;

/**
 * Enum for axises
 *
 */
public enum AXIS_ENUM {
	X,
	Y,
	Z;
	
}
