package com.valrotra.xbrletl.transformer;

import com.valrotra.xbrletl.extractor.ExtractorListener;

/**
 * TableTransformer
 * 
 */
public interface TableTransformer extends Transformer, ExtractorListener {

}
