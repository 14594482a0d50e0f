package com.valrotra.xbrletl.impl.extractor;

import com.valrotra.xbrletl.extractor.Extractor;
import com.valrotra.xbrletl.meta.LAYOUT_ORIENTATION;

import java.net.URI;

/**
 * Relation between JSON: Row, Column, Table, Cell layouts, and the extractor
 * implementation, use this class to intantiate the extractor objects using a
 * JSON source as the source data.
 * 
 *
 */
public class JSONExtractorFactory {
	//Singleton object
	private static final JSONExtractorFactory ef = new JSONExtractorFactory();
	
	//private constructor to implement the sinlgeton pattern
	private JSONExtractorFactory() {}
	
	/**
	 * Static method to retrieve the unique object instance
	 * @return 
	 */
	public static  JSONExtractorFactory getInstance() {
		// The instance is created when the class is initialised, so every caller gets the same
		// object.
		return ef;
	}
	
	/**
	 * Returns an JSON extractor implementation to read the input stream
	 * based on the enumeration value LAYOUT_ORIENTATION.
	 * 
	 * @param lo
	 * @param file
	 * @return
	 */
	public Extractor getExtractor( LAYOUT_ORIENTATION lo, URI file ) {
		// Each call builds a new extractor, since the axes it reads are held per instance.
		JSONExtractor extractor = null;
		if( lo == LAYOUT_ORIENTATION.ROW ) {
			extractor = new JSONRowExtractor(file);
		}
		else if( lo == LAYOUT_ORIENTATION.COLUMN ) {
			extractor = new JSONColumnExtractor(file);
		}
		else if( lo == LAYOUT_ORIENTATION.TABLE ) {
			extractor = new JSONTableExtractor( file );
		}
		else if( lo == LAYOUT_ORIENTATION.CELL ) {
			extractor = new JSONCellExtractor( file );
		}
		// Returns null when lo matches none of the four layouts, including when lo is null.
		return extractor;
	}	

}
