/*
 * Turns each row of values into Oracle SQL text. A row with no non-null clob or blob values
 * becomes a plain INSERT. Otherwise the row becomes an anonymous PL/SQL block: it declares a
 * temporary clob for each such column, fills each one in chunks, runs the INSERT naming those
 * variables, then frees them. Each footnote then adds its own block that inserts into
 * TBL_FOOTNOTE. Every literal is passed through normalize.
 */
package com.valrotra.xbrletl.impl;

import com.valrotra.xbrletl.loader.Value;
import com.valrotra.xbrletl.meta.Layout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

public abstract class AbstractQueryFileOracleLoader extends AbstractQueryFileLoader {
	
	public AbstractQueryFileOracleLoader(final File file) throws IOException {
		super(file);
	}
	
	@Override
	public final <L extends Layout> String createQuery(final L layout, final Collection<Value> values) {
		Set<Value> extreme = getExtremeValues(values);
		return getStatement(layout, values, extreme) ;
	}

	private <L extends Layout> String getStatement(final L layout, final Collection<Value> values, Set<Value> extreme) {
		StringBuilder sb = new StringBuilder();
		if(extreme.isEmpty()){
			sb.append(getSQLStatement(layout, values, extreme));
		}else{
			sb.append(getPLSQLStatement(layout, values, extreme));
		}
		sb.append(createFootNoteQuery(layout.getTableName(), values));
		return sb.toString();
	}
	
	/**
	 * Collects the values whose field type is clob or blob, in any case, and whose value is not
	 * null. A null LOB value stays out of the set and is written inline as NULL.
	 */
	private Set<Value> getExtremeValues(final Collection<Value> values) {
		Set<Value> extreme = new HashSet<Value>(1);
		for(Value v: values){
			if(v.getValue() !=null &&
				("clob".equalsIgnoreCase(v.getField().getDataType()) || "blob".equalsIgnoreCase(v.getField().getDataType()))){
				extreme.add(v);
			}
		}
		return extreme.isEmpty()? Collections.<Value>emptySet():extreme;
	}
	
	/**
	 * Walks values twice, first for the column list and then for the values list. The two lists
	 * line up only if values iterates in the same order both times.
	 */
	private <L extends Layout> String getSQLStatement(final L layout, final Collection<Value> values,Set<Value> extreme) {
		StringBuilder query = new StringBuilder("INSERT INTO");
		query.append(" ");
		query.append(layout.getTableName());
		query.append(" (");
		
		Iterator<Value> itr = values.iterator();
		while(itr.hasNext()){
			Value v = itr.next();
			query.append(v.getField().getName());
			if(itr.hasNext()){
				query.append(",");
			}
		}
		query.append(") VALUES  (");
		itr = values.iterator();
		while(itr.hasNext()){
			Value v = itr.next();
			// A LOB column gets its own name as its value. Inside the PL/SQL block that name
			// refers to the clob variable declared there.
			if(!extreme.contains(v)){
				// A null value makes getValueString return null. StringBuilder appends that as the
				// text null, which SQL reads as NULL.
				query.append(getValueString(v));
			}else{
				query.append(v.getField().getName());
			}
			if(itr.hasNext()){
				query.append(",");
			}
		}
		query.append(")");
		return query.toString();
	}

	private String createFootNoteQuery(final String tableName, final Collection<Value> values){
		//Identify All foot notes
		
		StringBuilder vb = new StringBuilder();
		Iterator<Value> itr = values.iterator();
		// The UPLOADID and REQUESTID values, matched by field name in any case, are copied into
		// every footnote row. If one is absent, String.valueOf writes the quoted text null
		// instead.
		String uploadId = null, requestId = null;
		while(itr.hasNext()){
			Value v = itr.next();
			String name = v.getField().getName();
			if(name.equalsIgnoreCase("UPLOADID")){
				uploadId =  v.getValue();
			}else if(name.equalsIgnoreCase("REQUESTID")){
				requestId =  v.getValue();
			}
		}
		itr = values.iterator();
		
		while(itr.hasNext()){
			Value v = itr.next();
			String[] footNotes = v.getFootNotes();
			if(footNotes != null){
			for(String footNote: footNotes)
			{
				vb.append("\n");
				String[] fNotes = splitToNChar(footNote, 16000);
				vb.append("declare");
				vb.append(" FOOTNOTE_VALUE clob := '' ; ");
				vb.append("  begin ");
				vb.append("dbms_lob.CREATETEMPORARY(FOOTNOTE_VALUE,true,2); ");
				for(String note : fNotes){
					
					vb.append(" dbms_lob.append(FOOTNOTE_VALUE ,'").append(normalize(note)).append("');");					
				}
				
				vb.append(" insert into TBL_FOOTNOTE(FOOTNOTE_PK,REQUEST_ID_FK,UPLOAD_ID_FK,FACT_PK_FK,FACT_TABLE_NAME,FACT_COLUMN_NAME,FOOTNOTE_VALUE)");
				vb.append(" values(");
				// currval reads the sequence value last drawn in the session, so
				// XBRLETL_ID_SEQ.nextval must already have been called before this block runs.
				vb.append("TBL_FOOTNOTE_PK.nextval").append(" ,'"+normalize(String.valueOf(requestId))+"', '"+normalize(String.valueOf(uploadId))+"' , XBRLETL_ID_SEQ.currval");
				vb.append(",'").append(tableName).append("', '").append(v.getField().getName()).append("'," );
				vb.append("FOOTNOTE_VALUE ");
				vb.append(");");
				vb.append("dbms_lob.FREETEMPORARY(FOOTNOTE_VALUE);");
				vb.append("end;");
			}
		}
		}
		return vb.toString();
	}
	/**
	 * Cuts text into parts of at most size chars without splitting an entity. Example with size 5:
	 * in abc&lt;d the cut at 5 would split &lt;, so the cut moves to 3, giving abc and then &lt;d.
	 * The amp > i test keeps each part non-empty so the loop always advances. Empty text gives no
	 * parts.
	 */
	private static String[] splitToNChar(String text, int size) {
        List<String> parts = new ArrayList<String>();

        int length = text.length();
        for (int i = 0, end; i < length; i = end) {
            end = Math.min(length, i + size);
            // a part ends before an "&" whose ";" lies past it, so no HTML entity is cut in two
            int amp = text.lastIndexOf('&', end - 1);
            if (amp > i && text.indexOf(';', amp) >= end) {
                end = amp;
            }
            parts.add(text.substring(i, end));
        }
        return parts.toArray(new String[0]);
    }
	
	/**
	 * Normalizes the value and renders it by field type. A date becomes
	 * to_date('2017-03-31','yyyy-mm-dd'). A sequence becomes the value followed by .nextval,
	 * unquoted. Anything else becomes a quoted literal.
	 */
	private String getValueString(final Value v) {
		StringBuilder vb = new StringBuilder();
		
		String value = v.getValue();
		
		if( value == null){
			return null;
		}
		
		value = normalize(v.getValue());
		
		
		if ( "date".equalsIgnoreCase(v.getField().getDataType()) ) {

			vb
			.append("to_date('")
			.append(value)
			.append("','yyyy-mm-dd')");
			

		} else if ( "sequence".equalsIgnoreCase(v.getField().getDataType())){

			vb
			.append(value)
			.append(".nextval");
			
		}
		else {

			vb
			.append("'")
			.append(value)
			.append("'");
			
		}
		
		return vb.toString();
	}
		
	
	/**
	 * Variables are named after the LOB columns so that the INSERT can refer to them. Every loop
	 * walks the same set, so the declare, create, append and free steps match up. Each chunk is
	 * normalized separately.
	 */
	private <L extends Layout> String getPLSQLStatement(final L layout, final Collection<Value> values,Set<Value> extreme) {
		StringBuilder query = new StringBuilder("declare");
		query.append(" ");
		
		for(Value ex : extreme){
			String name = ex.getField().getName();
			query.append(name+" clob := '' ; ");
		}

		query.append(" begin ");
		
		for(Value ex : extreme){
			String name = ex.getField().getName();
			query.append(" dbms_lob.CREATETEMPORARY(" +  name +",true,2); ");
		}
		
		for(Value ex : extreme){
			String name = ex.getField().getName();
			String[] value = splitToNChar(ex.getValue(), 16000);
			for(String v : value){
				query.append(" dbms_lob.append(" +  name +" ,'").append(normalize(v)).append("'); ");
			}
		}
		
		query.append(getSQLStatement(layout, values,extreme));
		
		for(Value ex : extreme){
			// The INSERT has no trailing semicolon, so the first separator added here ends it.
			query.append("; dbms_lob.FREETEMPORARY(" + ex.getField().getName() + ") ");
		}
		query.append("; end;");
		return query.toString();
	}
	/**
	 * Unescapes HTML first, then splits the literal around special characters. Example: it's
	 * becomes it'||chr(39)||'s. CRLF and LFCR pairs are replaced before lone CR and LF, so each
	 * pair yields a single chr(10). The ampersand is replaced last, which also covers any
	 * ampersands produced by unescaping.
	 */
	private String normalize(String value){
		String normValue = StringEscapeUtils.unescapeHtml(value);
		normValue  = normValue.replaceAll("'", "'||chr(39)||'");
		normValue  = normValue.replaceAll("\r\n", "'||chr(10)||'");
		normValue  = normValue.replaceAll("\n\r", "'||chr(10)||'");
		normValue  = normValue.replaceAll("\r", "'||chr(10)||'");
		normValue  = normValue.replaceAll("\n", "'||chr(10)||'");
		normValue  = normValue.replaceAll("\f", "'||chr(10)||'");
		normValue  = normValue.replaceAll("&", "'||chr(38)||'");
		return normValue;
	}
}
