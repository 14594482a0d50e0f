/*
 * Runs one ETL pass by creating the loader, transformer, extractor and listener in that order. It
 * then gives the loader to the transformer and the listener to the extractor, and starts
 * extraction. If a factory fails, the steps after it are skipped. Any exception is rethrown as
 * ETLProcessException with the same message.
 */
package com.valrotra.xbrletl.impl;

import com.valrotra.xbrletl.ETL;
import com.valrotra.xbrletl.exception.ETLProcessException;
import com.valrotra.xbrletl.extractor.Extractor;
import com.valrotra.xbrletl.extractor.ExtractorListener;
import com.valrotra.xbrletl.loader.Loader;
import com.valrotra.xbrletl.transformer.Transformer;

public abstract class AbstractETL implements ETL {

	@Override
	public final void process() throws ETLProcessException {
		try{
			Loader l = createLoader();
			Transformer t = createTransformer();
			Extractor e = createExtractor();
			ExtractorListener el = createExtractorListener();
			
			t.setLoader(l);

			e.setListener(el);
			
			e.extract();
		}catch(Exception e){
			throw new ETLProcessException(e.getMessage(), e);
		}
	}
}
