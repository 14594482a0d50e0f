/*
 * Describes a load target by id, name, fields, orientation and table name.
 */
package com.valrotra.xbrletl.meta;

/**
 * Layout
 * 
 */
public interface Layout {

    public String getId();
    
    public String getName();

    public Fields getFields();

    public LAYOUT_ORIENTATION getLayoutOrientation();

    public String getTableName();
}
