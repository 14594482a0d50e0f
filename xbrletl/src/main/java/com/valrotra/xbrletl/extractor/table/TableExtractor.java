/*
 * Marker for extractors that read tables; it adds no methods to Extractor.
 */
package com.valrotra.xbrletl.extractor.table;

import com.valrotra.xbrletl.extractor.Extractor;

public interface TableExtractor extends Extractor { }
