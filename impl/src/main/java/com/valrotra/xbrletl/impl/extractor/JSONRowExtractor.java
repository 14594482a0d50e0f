package com.valrotra.xbrletl.impl.extractor;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.valrotra.xbrletl.exception.ExtractionException;
import com.valrotra.xbrletl.meta.AspectContainer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Extractor implementation to read data from a source which information is
 * organized in rows using JSON format.
 * 
 *
 */
public class JSONRowExtractor extends JSONExtractor {

	public JSONRowExtractor(URI jsonFile) {
		super( jsonFile );
	}

	/**
	 * Extract the data from the following structure: [
	 * [//table index 
	 *   [//row index 
	 *     [[//column index facts in the cell col:[
	 *        'f','f','f',..., f:null || f:null f:null f:null ...], [
	 *        footnotes in the column: [
	 *        'f','f','f',..., f:null || f:null f:null f:null ...]
	 *     ],[...],[..]],//end column array 
	 *   [..],[..],...//rows 
	 * ],[..],[..],...//columns
	 * ]//end table array
	 * 
	 * Every row is sent as its own slice.
	 */
	@Override
	protected void dataReader(JsonReader reader) throws ExtractionException {

		try {
			// table index;
			int table = -1;
			while (reader.hasNext()) {
				reader.beginArray();
				// table iteration
				table++;
				int row = -1;
				while (reader.hasNext()) {
					reader.beginArray();
					// row iteration
					row++;
					int col = -1;
					// Opened before the first cell, so a row with no cells still yields an empty
					// slice; every row is one slice.
					el.sliceStart();
					while (reader.hasNext()) {
						reader.beginArray();
						// col iteration
						col++;
						// Each cell array holds a facts array followed by a footnotes array.
						// Further pairs are read with the same coordinates, and a facts array with
						// no footnotes array after it makes the next beginArray throw.
						while (reader.hasNext()) {
							reader.beginArray();
							// ///////////////////////
							// begin reading the cell
							String factValue = null;
							AspectContainer aspectContainer = getAspectContainer(table, row, col);
							List<String> data = new ArrayList<>();
							while (reader.hasNext()) {
								JsonToken token = reader.peek();
								factValue = null;
								if (JsonToken.NULL == token) {
									reader.nextNull();
								} else {
									// nextString also returns a JSON number as its text; a boolean
									// or nested value throws.
									factValue = reader.nextString();
									data.add(factValue);
								}
								// Null facts also produce a callback with a null value, but only
								// non-null strings reach value[0].
								el.cell(aspectContainer, factValue);
							}
							reader.endArray();
							reader.beginArray();
							List<String> footnotesArr = new ArrayList<String>(1);
							while (reader.hasNext()) {
								JsonToken token = reader.peek();
								String footnote = null;
								if (JsonToken.NULL == token) {
									reader.nextNull();
									// Null footnotes are skipped without a callback and are left
									// out of value[1].
									continue;
								}else{
									footnote = reader.nextString();
									footnotesArr.add(footnote);
								}
								
							}
							reader.endArray();
							//markers and footnotes are stored on the array value[1]
							String[][] value = new String[2][];
							value[0] = data.toArray(new String[0]);
							value[1] = footnotesArr.toArray(new String[0]);
							el.cell(aspectContainer, value);
						}
						reader.endArray();// end of column array
						// end of column reading
					}
					el.sliceEnd();
					reader.endArray();// end of row array
					// end of row reading
				}
				reader.endArray();// end of table array
			}
		} catch (Exception e) {
			throw new ExtractionException(e.getMessage(), e);
		}
	}
	

}
