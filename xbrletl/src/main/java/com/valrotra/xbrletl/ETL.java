package com.valrotra.xbrletl;

import com.valrotra.xbrletl.exception.ETLProcessException;
import com.valrotra.xbrletl.exception.ExtractorCreationException;
import com.valrotra.xbrletl.exception.LoaderCreationException;
import com.valrotra.xbrletl.exception.TransformerCreationException;
import com.valrotra.xbrletl.extractor.Extractor;
import com.valrotra.xbrletl.extractor.ExtractorListener;
import com.valrotra.xbrletl.loader.Loader;
import com.valrotra.xbrletl.transformer.Transformer;

/**
 * 
 * ETL Process
 *
 */
public interface ETL {
	
	/**
	 * 
	 * Create the loader used for data loading
	 * 
	 * @throws LoaderCreationException
	 */
	Loader createLoader() throws LoaderCreationException;

	/**
	 * Create the extractor, to pick the data to be loaded
	 * 
	 * @throws ExtractorCreationException
	 */
	Extractor createExtractor() throws ExtractorCreationException;

	/**
	 * 
	 * Create the transformer
	 * 
	 * @throws TransformerCreationException
	 */
	Transformer createTransformer() throws TransformerCreationException;
	
	/**
	 * Create the Extractor Listener associated with toe ETL Process
	 * 
	 * @return
	 */
	ExtractorListener createExtractorListener();

	/**
	 * 
	 * Complete the ETL process
	 * 
	 * @throws ETLProcessException
	 */
	void process() throws ETLProcessException;
	
}
