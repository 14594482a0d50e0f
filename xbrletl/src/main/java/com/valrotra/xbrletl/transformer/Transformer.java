/*
 * Defines a transformer that is given a Loader for its output and a FieldMatcher through two
 * setters. prepareTransformer readies it and may throw TransformerException.
 */
package com.valrotra.xbrletl.transformer;

import com.valrotra.xbrletl.FieldMatcher;
import com.valrotra.xbrletl.exception.TransformerException;
import com.valrotra.xbrletl.loader.Loader;

/**
 * Transformer
 * 
 */
public interface Transformer {
    
    public void prepareTransformer() throws TransformerException;

    public void setLoader(final Loader loader);

    public void setFieldMatcher(FieldMatcher fieldMatcher);
}
