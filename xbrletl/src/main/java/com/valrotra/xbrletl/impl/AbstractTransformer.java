/*
 * Base for transformers that holds the loader, layout and field matcher used by subclasses.
 * prepareTransformer builds the layout first and then, if no matcher was set, makes a
 * MinimumFieldMatcher from the layout's fields.
 */
package com.valrotra.xbrletl.impl;

import com.valrotra.xbrletl.FieldMatcher;
import com.valrotra.xbrletl.exception.TransformerException;
import com.valrotra.xbrletl.loader.Loader;
import com.valrotra.xbrletl.loader.Value;
import com.valrotra.xbrletl.meta.Layout;
import com.valrotra.xbrletl.meta.MinimumFieldMatcher;
import com.valrotra.xbrletl.transformer.Transformer;

import java.util.Collection;

public abstract class AbstractTransformer implements Transformer {
    /**
     * Set through setLoader; AbstractTableTransformer loads and commits through it, so it must be
     * set before extraction.
     */
    protected Loader loader;
    protected Layout layout;

    protected FieldMatcher fm = null;

    @Override
    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    @Override
    public final void prepareTransformer() throws TransformerException {
        // set up layout and fetch all required fields
        layout = buildLayout();
        // A matcher given through setFieldMatcher is kept; otherwise the minimum matcher is used.
        if (fm == null) {
            fm = new MinimumFieldMatcher(layout.getFields());
        }
    }

    @Override
    public void setFieldMatcher(FieldMatcher fm) {
        this.fm = fm;
    }

    public abstract Layout buildLayout() throws TransformerException;

    public abstract Collection<Value> getCustomValues();

}
