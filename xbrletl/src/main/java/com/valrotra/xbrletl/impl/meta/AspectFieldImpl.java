package com.valrotra.xbrletl.impl.meta;

import com.valrotra.xbrletl.meta.Aspect;
import com.valrotra.xbrletl.meta.AspectField;
import com.valrotra.xbrletl.meta.FIELD_FACET;

/**
 * An ASPECT-facet field filled from the aspect it stands for, which stays null until its setter
 * runs.
 */
public class AspectFieldImpl<T> extends AbstractField<T> implements AspectField {

    private Aspect aspect;

    public AspectFieldImpl() {
        super(FIELD_FACET.ASPECT);
    }

    @Override
    public Aspect getAspect() {
        return aspect;
    }

    public void setAspect(Aspect aspect) {
        this.aspect = aspect;
    }
}
