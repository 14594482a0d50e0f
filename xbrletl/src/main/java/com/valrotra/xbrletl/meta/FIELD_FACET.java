/*
 * Kinds of field, used as the key when asking Fields for one facet.
 */
package com.valrotra.xbrletl.meta;

/**
 * FIELD_FACET
 * 
 */
public enum FIELD_FACET {

    FACT, ASPECT, CUSTOM;
}
