/*
 * Holds aspects and looks one up by name. It also gives them in an ordered form and can produce a
 * clone.
 */
package com.valrotra.xbrletl.meta;

import java.util.Collection;

/**
 * AspectContainer
 * 
 */
public interface AspectContainer {

    public Collection<Aspect> getAspects();

    public Aspect getAspectValue(final String name);

    public Collection<Aspect> getOrderedAspects();

    public AspectContainer clone();
}
