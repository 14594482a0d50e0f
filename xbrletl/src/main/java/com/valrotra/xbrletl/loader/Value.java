/*
 * One loaded datum, with its field, its text value and its footnote strings.
 */
package com.valrotra.xbrletl.loader;

import com.valrotra.xbrletl.meta.Field;

/**
 * Value
 * 
 */
public interface Value {

    public Field getField();

    public String getValue();
    
    public String[] getFootNotes();
}
