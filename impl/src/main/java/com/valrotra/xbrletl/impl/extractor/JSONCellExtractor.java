package com.valrotra.xbrletl.impl.extractor;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.valrotra.xbrletl.exception.ExtractionException;
import com.valrotra.xbrletl.meta.AspectContainer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one slice per column-level array, and each such array holds a single cell's facts array
 * followed by its footnotes array.
 */
public class JSONCellExtractor extends JSONExtractor {
	/**
	 * JSONCellExtractor 
	 * 
	 * @param file
	 */
	public JSONCellExtractor(URI file) {
		super(file);
	}

	/**
	 * Iterates over the array which contains the cell data to a
	 * JsonReader object.
	 * 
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
	 * Every column is sent as its own slice.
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
					while (reader.hasNext()) {
						reader.beginArray();
						el.sliceStart();
						// col iteration
						col++;
						// Arrays are read in pairs, facts then footnotes. A further pair in the
						// same array is read with the same table, row and column indices, and a
						// facts array with no footnotes array after it makes the next beginArray
						// throw.
						while (reader.hasNext()) {
							reader.beginArray();
							// ///////////////////////
							// begin reading the cell
							String factValue = null;
							AspectContainer aspectContainer = getAspectContainer(table, row, col);
							List<String> data = new ArrayList<String>(1);
							while (reader.hasNext()) {
								JsonToken token = reader.peek();
								factValue = null;
								if (JsonToken.NULL == token) {
									reader.nextNull();
								} else {
									
									factValue = reader.nextString();
									data.add(factValue);
								}
								// Called for null facts too, so every JSON entry gives one
								// callback, while only non-null strings go into value[0].
								el.cell(aspectContainer, factValue);
							}
							reader.endArray();
							reader.beginArray();
							List<String> footnoteArr = new ArrayList<String>(1);
							while (reader.hasNext()) {
								JsonToken token = reader.peek();
								String footnote = null;
								if (JsonToken.NULL == token) {
									reader.nextNull();
									continue;
								}else{
									footnote = reader.nextString();
									footnoteArr.add(footnote);
								}
							}
							//markers marks and footnotes are stored on the array value[1]
							reader.endArray();
							String[][] value = new String[2][];
							value[0] = data.toArray(new String[0]);
							value[1] = footnoteArr.toArray(new String[0]);
							// The combined data-and-footnotes callback comes after all single-fact
							// callbacks for the cell.
							el.cell(aspectContainer, value);
						}
						el.sliceEnd();
						reader.endArray();// end of column array
						// end of column reading
					}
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
