/*
 * A field with facet FACT that holds an aspect container and an excluded-aspect container, each
 * stored as given and null until its setter runs.
 */
package com.valrotra.xbrletl.impl.meta;

import com.valrotra.xbrletl.meta.AspectContainer;
import com.valrotra.xbrletl.meta.FIELD_FACET;
import com.valrotra.xbrletl.meta.FactField;

public class FactFieldImpl<T> extends AbstractField<T> implements FactField {

    private AspectContainer aspectContainer;
    private AspectContainer excludedAspectContainer;

    public FactFieldImpl() {
        super(FIELD_FACET.FACT);
    }

    @Override
    public AspectContainer getAspectContainer() {
        return aspectContainer;
    }

    @Override
    public AspectContainer getExcludedAspectContainer() {
        return excludedAspectContainer;
    }

    public void setAspectContainer(AspectContainer aspectContainer) {
        this.aspectContainer = aspectContainer;
    }

    public void setExludedAspectContainer(AspectContainer excludedAspectContainer) {
        this.excludedAspectContainer = excludedAspectContainer;
    }

}
