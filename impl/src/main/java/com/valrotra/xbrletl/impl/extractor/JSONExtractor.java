package com.valrotra.xbrletl.impl.extractor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.valrotra.xbrletl.AXIS_ENUM;
import com.valrotra.xbrletl.Axis;
import com.valrotra.xbrletl.AxisConstraint;
import com.valrotra.xbrletl.AxisConstraintContainer;
import com.valrotra.xbrletl.exception.ExtractionException;
import com.valrotra.xbrletl.impl.AbstractTableExtractor;
import com.valrotra.xbrletl.impl.axis.AxisConstraintContainerImpl;
import com.valrotra.xbrletl.impl.axis.AxisConstraintImpl;
import com.valrotra.xbrletl.impl.axis.AxisImpl;
import com.valrotra.xbrletl.impl.meta.AspectContainerImpl;
import com.valrotra.xbrletl.impl.meta.AspectImpl;
import com.valrotra.xbrletl.meta.Aspect;
import com.valrotra.xbrletl.meta.AspectContainer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * defines the common methods for the extractor implementation. The purpose is
 * to extend the class for each diffrent layout: columns, rows. Is necessary to
 * override the method
 * 
 * @dataReader(final JsonReader reader)
 *
 */
public abstract class JSONExtractor extends AbstractTableExtractor {
	
	/**
	 * Replaced by each parameter object; dataReader and getAspectContainer always use the axes of
	 * the most recent one.
	 */
	protected Axis axisX;
	protected Axis axisY;
	protected Axis axisZ;

	public JSONExtractor(URI file) {
		super(file);
	}

	/**
	 * Begins the reading of the incoming JSON stream of data. The stream is
	 * managed by a JsonReader object.
	 * 
	 * @throws ExtractionException
	 */
	final protected void readStream(InputStream stream) throws ExtractionException {
		try {
			// begin reading the stream, start the reader for the stream
			JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
			// 1. inform the aspect reader about the start of the stream
			el.start();
			reader.beginArray();
			// Each element of the top-level array is handled by parameterReader, which brackets it
			// with tableStart and tableEnd.
			while (reader.hasNext()) {
				parameterReader(reader);
			}
			reader.endArray();
			// 4. inform the aspect reader about the end of the stream
			el.end();
			// 5. Close the reader source, done with the input
			reader.close();
		} catch (Exception e) {
			throw new ExtractionException(e.getMessage(), e);
		}
	}

	/**
	 * Reads the axis definitions of each table and the data array that follows
	 * them.
	 * 
	 * @param reader
	 * @throws ExtractionException
	 */
	private void parameterReader(JsonReader reader) throws ExtractionException {
		try {
			Gson gson = new GsonBuilder().create();
			// start of the aspect reading table[s]
			// -1. inform the aspect reader about the start of the table
			el.tableStart();
			// The element holds the axis object followed by the table arrays. dataReader reads
			// until the element ends, so this loop body runs once.
			reader.beginArray();
			// read parmas array for each table
			while (reader.hasNext()) {
				reader.beginObject();
				// 0 create the object for the X axis: columns
				// axis field [X,Y,Z]
				String axis = reader.nextName();
				// axis constraint containers field
				@SuppressWarnings("rawtypes")
				Map x = gson.fromJson(reader, Map.class);
				axisX = createAxis(axis, x);
				/////////////////////////////////////////
				// 1 create the object for the rows field , Y axis
				axis = reader.nextName();
				@SuppressWarnings("rawtypes")
				Map y = gson.fromJson(reader, Map.class);
				axisY = createAxis(axis, y);
				////////////////////////////////////////
				// 2 create the object for the Z axis
				axis = reader.nextName();
				@SuppressWarnings("rawtypes")
				Map z = gson.fromJson(reader, Map.class);
				axisZ = createAxis(axis, z);
				
				///////////////////////////
				// end of axis params, next field is the data array
				reader.endObject();
				// next value is the data array
				dataReader(reader);
			}
			reader.endArray();
			// 3. Inform the aspect reader about the end of the table
			el.tableEnd();
		} catch (Exception e) {
			throw new ExtractionException(e.getMessage(), e);
		}
	}

	/**
	 * abstract method for implementing the logic to read the data for rows or
	 * columns
	 * 
	 * @param reader
	 * @throws ExtractionException
	 */
	abstract protected void dataReader(final JsonReader reader) throws ExtractionException;

	/**
	 * creates an AxisImpl object for each axis is the source stream
	 * 
	 * @param axs:
	 *            name of an AXIS_ENUM value
	 * @param m
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private Axis createAxis(String axs, Map m) {
		AxisImpl axis = new AxisImpl(AXIS_ENUM.valueOf(axs));
		//a list of axis constrain container is created for the axis
		List<AxisConstraintContainer> lstacc = new ArrayList<AxisConstraintContainer>(m.size());
		//for each AxisCont is created
		for (Object o : m.values()) {
			Map accMap = (Map) o;
			AxisConstraintContainer acc =  getAxisConstraintContainer(accMap);
			lstacc.add(acc);
		}
		axis.setAxisConstraintContainers(lstacc);
		return axis;
		
	}
	
	@SuppressWarnings("rawtypes")
	private AxisConstraint getAxisConstraint(String tag, Map aspMap ) {
		// constraint id
		AxisConstraintImpl ac = new AxisConstraintImpl();
		ac.setTag( tag );
		//each entry is an aspect field for the container
		for (Object aspectO : aspMap.keySet()) {
			String aspect = aspectO.toString();
			AspectImpl asp = null;
			// "dimension" is matched ignoring case and must hold a list of objects with "dim" and
			// "mem" entries, one aspect each. Any other key gives one aspect with its value as
			// text.
			if( "dimension".equalsIgnoreCase(aspect) ) {
				//se crea un aspect para cada dimension
				Collection dims  = (Collection)aspMap.get( aspectO );
				for (Object dimsO : dims) {
					Map dimMap = (Map)dimsO;
					asp = new AspectImpl(aspect, dimMap.get("dim").toString(), dimMap.get("mem").toString());
					ac.addAspect( asp );
				} 
			}else {
				asp = new AspectImpl(aspect, aspMap.get(aspectO).toString(), null);
				ac.addAspect( asp );
			}
		}
		
		return ac;
		
	}
	
	@SuppressWarnings("rawtypes")
	private AxisConstraintContainer getAxisConstraintContainer(Map accMap) {
		
		AxisConstraintContainerImpl acc = new AxisConstraintContainerImpl();
		for (Object s : accMap.keySet()) {
			// tag selector
			String k = s.toString();

			// The selector key is matched case-sensitively, unlike "dimension" in
			// getAxisConstraint.
			if( "tagSelector".equals( k ) ) {
				acc.setTagSelector( accMap.get(k).toString() );
				
			}else {
				//any other key is the tag of an axis constraint
				Map aspMap = (Map)accMap.get( k );
				AxisConstraint ac = getAxisConstraint(k, aspMap);
				acc.addAxisConstraint(k, ac);
				
			}
		}
		
		return acc;
	}


	/**
	 * Each cell has an AspectContainer and is identified by its index in the
	 * axis structure, returning the aspect container
	 * 
	 * @param table
	 * @param row
	 * @param col
	 * @return
	 */
	protected  AspectContainer getAspectContainer(final int table, final int row, final int col) {
		// The table index picks the Z container, the row picks the Y container and the column
		// picks the X container.
		AxisConstraintContainer zacc = axisZ.getAxisConstraintContainer(table);
		AxisConstraintContainer yacc = axisY.getAxisConstraintContainer(row);
		AxisConstraintContainer xacc = axisX.getAxisConstraintContainer(col);
		return findCellAspectContainer(zacc, yacc, xacc);
		
	}
	
	/**
	 * Contains the logic check the aspect in each container to create a aspect
	 * containter for the cell by checking the tag selector on every axis
	 * container
	 * 
	 * @param tableZ
	 * @param rowY
	 * @param colX
	 * @return
	 */
	public AspectContainer findCellAspectContainer(AxisConstraintContainer tableZ, AxisConstraintContainer rowY,
			AxisConstraintContainer colX) {

		String zts = tableZ.getTagSelector();
		String yts  = rowY.getTagSelector();
		String xts = colX.getTagSelector();
		
		// Each axis takes the first selector of the other axes that it has a constraint for,
		// checked in the order shown, and falls back to "default". If X's selector is "a" and Y's
		// is "b", a row with tags "a" and "b" uses "a".
		String zSelectedTag = tableZ.getTags().contains(xts)?xts:tableZ.getTags().contains(yts)?yts:"default";
		String ySelectedTag = rowY.getTags().contains(xts)?xts:rowY.getTags().contains(zts)?zts:"default";
		String xSelectedTag = colX.getTags().contains(yts)?yts:colX.getTags().contains(zts)?zts:"default";
		//create the cell aspect container
				
		AspectContainerImpl aci = new AspectContainerImpl();
		AxisConstraint zac = tableZ.getAxisConstraint(zSelectedTag);
		for(Aspect asp: zac.getAspects()) {
			aci.addFieldAspectValue(asp);
		}
		AxisConstraint yac = rowY.getAxisConstraint( ySelectedTag );
		for(Aspect asp: yac.getAspects()) {
			aci.addFieldAspectValue(asp);
		}
		AxisConstraint xac = colX.getAxisConstraint(xSelectedTag);
		for(Aspect asp: xac.getAspects()) {
			aci.addFieldAspectValue(asp);
		}
	
		return aci;
	}

}
