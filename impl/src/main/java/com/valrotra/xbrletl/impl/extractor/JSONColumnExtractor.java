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
 * organized in columns using JSON format.
 * 
 *
 */
public class JSONColumnExtractor extends JSONExtractor {

	/**
	 * JSONColumnExtractor 
	 * 
	 * @param file
	 */
	public JSONColumnExtractor(URI file) {
		super(file);
	}

	/**
	 * Creates an array object of arrays of objects matrix which stores the
	 * dimensions of the columns and rows for each table. Once the data from a
	 * table is stored in the array the method transpose is invoked to send the
	 * data to the extractor listener.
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
	 */
	@Override
	protected void dataReader(JsonReader reader) throws ExtractionException {

		try {
			// multidimensional array for XBRL tables
			// matrix for each column in the row and table, the value of the matrix
			// is an array of arrays in which the first element is the data array
			// and the next array is the footnotes
			Object[][][] dataMatrix = null;
			// table index;
			int table = -1;
			while (reader.hasNext()) {
				reader.beginArray();
				// table iteration
				table++;
				// Matrix size comes from the axis definitions, not from the data; a row or column
				// index past these counts throws and is rethrown as ExtractionException.
				int matrixCols = axisX.getAxisConstraintContainers().size();
				int matrixRows = axisY.getAxisConstraintContainers().size();
				// A new matrix is made for every table, so values never carry over between tables.
				dataMatrix = new Object[matrixRows][matrixCols][];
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
							}
							reader.endArray();
							reader.beginArray();
							List<String> footnotesArr = new ArrayList<String>(1);
							while (reader.hasNext()) {
								JsonToken token = reader.peek();
								String footnote = null;
								if (JsonToken.NULL == token) {
									reader.nextNull();
									continue;
								}else{
									footnote = reader.nextString();
									footnotesArr.add(footnote);
								}
								
							}
							reader.endArray();
							//markers marks and footnotes are stored on the array value[1]
							String[][] value = new String[2][];
							value[0] = data.toArray(new String[0]);
							value[1] = footnotesArr.toArray(new String[0]);
							// A later facts/footnotes pair in the same cell replaces the earlier
							// one here.
							dataMatrix[row][col] = value;
						}
						reader.endArray();// end of column array
						// end of column reading
					}
					reader.endArray();// end of row array
					// end of row reading
				}
				reader.endArray();// end of table array
				// Cells are only emitted after the whole table is read, because the output is
				// ordered by column while the input arrives by row.
				transpose(dataMatrix, matrixCols, matrixRows, table);
			}
		} catch (Exception e) {
			throw new ExtractionException(e.getMessage(), e);
		}

	}

	/**
	 * Iterates over the array and sends the data to the ExtractorListener object.
	 * The array contains the information of the columns organized on rows.
	 * 
	 * @param dataMatrix
	 * @param colSize
	 * @param rowSize
	 * @param tableIndex
	 * @throws ExtractionException
	 */
	private void transpose(Object[][][] dataMatrix, int colSize, int rowSize, int tableIndex) throws ExtractionException {

		// Each column becomes one slice holding its cells in row order; with 2 rows and 3 columns
		// this gives 3 slices of 2 cells each.
		for (int j = 0; j < colSize; j++) {
			// starts the slice for column
			el.sliceStart();
			// starts the slice for row cells
			for (int i = 0; i < rowSize; i++) {
				// Every position is read, so the data must fill each row and column the axes
				// define.
				String[][] value = (String[][]) dataMatrix[i][j];
				AspectContainer ac = getAspectContainer(tableIndex, i, j);
				// Unlike the other layouts, an empty facts array still sends one cell with a null
				// value. Null facts were dropped while reading, so only non-null values are sent
				// one by one.
				if (value[0].length == 0) {
					// sends the cell aspect container if the values are empyty
					el.cell(ac, null);
				}else{
					for (int k = 0; k < value[0].length; k++) {
						
						el.cell(ac, value[0][k]);
					}
				}
				// sends the data and the footnotes of the cell
				el.cell(ac, value);
			}
			el.sliceEnd();
		}
	}

}
