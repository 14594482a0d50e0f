/*
 * A set of fields, given whole or narrowed to one facet with a caller-chosen element type.
 */
package com.valrotra.xbrletl.meta;

import java.util.Collection;

/**
 * Fields
 * 
 */
public interface Fields {

    public Collection<Field> getFields();

    public <X extends Field> Collection<X> getFields(final FIELD_FACET field_facet);
}
