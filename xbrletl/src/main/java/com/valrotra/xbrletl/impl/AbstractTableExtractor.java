/*
 * Opens the file at the URI as a buffered stream and passes it to readStream, which subclasses
 * implement. The stream is closed afterwards. IOException is rethrown as ExtractionException.
 */
package com.valrotra.xbrletl.impl;

import com.valrotra.xbrletl.exception.ExtractionException;
import com.valrotra.xbrletl.extractor.table.TableExtractor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public abstract class AbstractTableExtractor extends AbstractExtractor implements TableExtractor{

	protected final URI file;
	
	public AbstractTableExtractor(final URI file) {
		this.file = file;
	}
	
	@Override
	public void extract() throws ExtractionException {
		// new File(URI) accepts only hierarchical file-scheme URIs and throws
		// IllegalArgumentException for others, which is not wrapped here.
		try (BufferedInputStream br
			   = new BufferedInputStream(new FileInputStream(new File(file)))) {
			readStream(br);
		} catch (IOException e) {
			throw new ExtractionException(e.getMessage(),e);
		}
	}

	protected abstract void readStream(InputStream br) throws ExtractionException ;
}
