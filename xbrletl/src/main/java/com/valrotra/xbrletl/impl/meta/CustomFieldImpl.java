/*
 * A field with facet CUSTOM and no further state; FieldsImpl.addField does not store it.
 */
package com.valrotra.xbrletl.impl.meta;

import com.valrotra.xbrletl.meta.CustomField;
import com.valrotra.xbrletl.meta.FIELD_FACET;

public class CustomFieldImpl<T> extends AbstractField<T> implements CustomField {
    public CustomFieldImpl() {
        super(FIELD_FACET.CUSTOM);
    }
}
