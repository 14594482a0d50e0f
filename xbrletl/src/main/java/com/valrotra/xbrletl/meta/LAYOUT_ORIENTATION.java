/*
 * Orientation choices that a Layout reports through getLayoutOrientation.
 */
package com.valrotra.xbrletl.meta;

/**
 * LAYOUT_ORIENTATION
 * 
 *
 */
public enum LAYOUT_ORIENTATION {
    
    ROW, COLUMN, TABLE, CELL, DELTA;
}
