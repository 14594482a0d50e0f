/*
 * A field tied to a single aspect, returned by getAspect.
 */
package com.valrotra.xbrletl.meta;

/**
 * AspectField
 * 
 */
public interface AspectField extends Field {

    public Aspect getAspect();
}
