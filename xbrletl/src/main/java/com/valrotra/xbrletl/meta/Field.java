/*
 * Column metadata: name, a Java type chosen by the caller, facet, data type, and nullability as
 * text.
 */
package com.valrotra.xbrletl.meta;

/**
 * Field
 * 
 */
public interface Field {

    public String getName();

    public <T> Class<T> getType();

    public FIELD_FACET getFacet();

    public String getDataType();
    
    public String isNullable();
}
