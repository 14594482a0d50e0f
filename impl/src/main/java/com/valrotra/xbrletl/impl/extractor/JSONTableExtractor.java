package com.valrotra.xbrletl.impl.extractor;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.valrotra.xbrletl.exception.ExtractionException;
import com.valrotra.xbrletl.meta.AspectContainer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class JSONTableExtractor extends JSONExtractor{

	public JSONTableExtractor(URI file) {
		super( file );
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
	 * Every table is sent as its own slice.
	 */
	@Override
	protected void dataReader(JsonReader reader) throws ExtractionException {

		try {
			// table index;
			int table = -1;
			while (reader.hasNext()) {
				reader.beginArray();
				//start table 
				el.sliceStart();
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
						// col iteration
						col++;
						while (reader.hasNext()) {
							reader.beginArray();
							// ///////////////////////
							// begin reading the cell
							String factValue = null;
							// Looked up once per facts/footnotes pair and shared by every callback
							// for it.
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
								// Every entry, null or not, gives one callback before the combined
								// one at the end; an empty facts array gives none.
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
							reader.endArray();
							//markers and footnotes are stored on the array value[1]
							String[][] value = new String[2][];
							value[0] = data.toArray(new String[0]);
							value[1] = footnoteArr.toArray(new String[0]);
							// value[0] holds only non-null facts and value[1] only non-null
							// footnotes, so their lengths can be less than those of the JSON
							// arrays.
							el.cell(aspectContainer, value);
						}
						reader.endArray();// end of column array
						// end of column reading
					}
					reader.endArray();// end of row array
					// end of row reading
				}
				//end table
				el.sliceEnd();
				reader.endArray();// end of table array
			}
		} catch (Exception e) {
			throw new ExtractionException(e.getMessage(), e);
		}
	}
}
