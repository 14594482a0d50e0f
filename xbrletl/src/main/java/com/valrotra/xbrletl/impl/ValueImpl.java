/*
 * Holds one loaded value: the field it belongs to, its text and an optional footnote array, which
 * is stored as given without copying. Aspect values pass null footnotes.
 */
package com.valrotra.xbrletl.impl;

import com.valrotra.xbrletl.loader.Value;
import com.valrotra.xbrletl.meta.Field;

public class ValueImpl implements Value {
    private final Field field;
    private final String value;
    private final String[] footNotes;

    public ValueImpl(Field field, String value, String[] footNotes) {
        this.field = field;
        this.value = value;
        this.footNotes = footNotes;
    }


    @Override
    public Field getField() {
        return field;
    }

    @Override
    public String getValue() {
        return value;
    }


    @Override
    public String toString() {
        return field + "---"+ value;
    }


    @Override
    public String[] getFootNotes() {
        return footNotes;
    }
}
