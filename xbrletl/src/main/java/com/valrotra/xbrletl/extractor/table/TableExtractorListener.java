/*
 * Deprecated marker listener for table extraction; it adds nothing to ExtractorListener.
 */
package com.valrotra.xbrletl.extractor.table;

import com.valrotra.xbrletl.extractor.ExtractorListener;

@Deprecated
public interface TableExtractorListener extends ExtractorListener { }
