package com.valrotra.xbrletl.impl.meta;

import com.valrotra.xbrletl.meta.FIELD_FACET;
import com.valrotra.xbrletl.meta.Field;

/**
 * Holder for the metadata shared by every field: the facet is fixed by the subclass, every other
 * property stays null until its setter is called.
 */
public abstract class AbstractField<T> implements Field {
    private final FIELD_FACET facet;
    private String name;
    private Class<T> type;
    private String dataType;
    private String nullable;

    protected AbstractField(FIELD_FACET facet) {
        this.facet = facet;
    }

    @Override
    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <X> Class<X> getType() {
        return (Class<X>) type;
    }

    @Override
    public FIELD_FACET getFacet() {
        return facet;
    }

    @Override
    public String getDataType() {
        return dataType;
    }

    @Override
    public String isNullable() {
        return nullable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Class<T> type) {
        this.type = type;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setNullable(String nullable) {
        this.nullable = nullable;
    }
}
