package com.valrotra.xbrletl.meta;

/**
 * CustomField
 * 
 */
public interface CustomField extends Field {
    
}
