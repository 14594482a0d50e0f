/*
 * Base for field matchers that holds the Fields set that subclasses search when matching an aspect
 * container.
 */
package com.valrotra.xbrletl.meta;

import com.valrotra.xbrletl.FieldMatcher;

/**
 * AbstractFieldMatcher
 * 
 */
public abstract class AbstractFieldMatcher implements FieldMatcher {

    protected final Fields fields;

    public AbstractFieldMatcher(final Fields fields) {
        this.fields = fields;
    }
}
