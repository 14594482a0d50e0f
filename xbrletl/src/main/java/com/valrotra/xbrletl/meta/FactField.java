/*
 * A field defined by the aspects it requires and the aspects it excludes.
 */
package com.valrotra.xbrletl.meta;

/**
 * FactField
 * 
 */
public interface FactField extends Field {

    public AspectContainer getAspectContainer();
    
    public AspectContainer getExcludedAspectContainer();
}
