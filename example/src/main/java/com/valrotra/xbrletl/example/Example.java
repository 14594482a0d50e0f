/*
 * Sets up an in-memory H2 database in Oracle mode with a FACTS table and the XBRLETL_ID_SEQ
 * sequence. It then runs an ETL over a JSON fact file and prints every row that reached the table.
 * ExampleETL joins four parts: a JSON extractor for the chosen orientation, a single
 * FactsTransformer that serves as both transformer and extractor listener, and a
 * QueryFileOracleLoader that writes to a temporary query file. The loader is kept in a field so
 * that main can print its list of failed statement lines after process returns or throws. A
 * process failure is rethrown only after the table and that summary are printed, and any exception
 * ends the program with its message on one line and exit status 1.
 */
package com.valrotra.xbrletl.example;

import com.valrotra.xbrletl.exception.ETLProcessException;
import com.valrotra.xbrletl.exception.LoaderCreationException;
import com.valrotra.xbrletl.extractor.Extractor;
import com.valrotra.xbrletl.extractor.ExtractorListener;
import com.valrotra.xbrletl.impl.AbstractETL;
import com.valrotra.xbrletl.impl.AbstractTableTransformer;
import com.valrotra.xbrletl.impl.ValueImpl;
import com.valrotra.xbrletl.impl.extractor.JSONExtractorFactory;
import com.valrotra.xbrletl.impl.loader.LoaderSummary;
import com.valrotra.xbrletl.impl.loader.QueryFileOracleLoader;
import com.valrotra.xbrletl.impl.meta.AbstractLayout;
import com.valrotra.xbrletl.impl.meta.AspectContainerImpl;
import com.valrotra.xbrletl.impl.meta.AspectFieldImpl;
import com.valrotra.xbrletl.impl.meta.AspectImpl;
import com.valrotra.xbrletl.impl.meta.CustomFieldImpl;
import com.valrotra.xbrletl.impl.meta.FactFieldImpl;
import com.valrotra.xbrletl.impl.meta.FieldsImpl;
import com.valrotra.xbrletl.loader.Loader;
import com.valrotra.xbrletl.loader.Value;
import com.valrotra.xbrletl.meta.Aspect;
import com.valrotra.xbrletl.meta.LAYOUT_ORIENTATION;
import com.valrotra.xbrletl.meta.Layout;
import com.valrotra.xbrletl.transformer.Transformer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.Collections;

/**
 * The README's example: a caller of the library that loads a JSON file of facts into a table.
 * H2 in its Oracle mode (an in-memory database) stands in for the Oracle database that the
 * loader's SQL is written for.
 *
 * Arguments: the JSON file and the layout orientation (ROW, COLUMN, TABLE or CELL).
 */
public class Example {

	/**
	 * Namespace-and-prefix head that turns a local name into a full QName, so concept("Revenue")
	 * gives NS followed by "Revenue".
	 */
	private static final String NS = "{http://example.com/xbrl}ex:";

	public static void main(String[] args) {
		// The in-memory database exists only while this connection is open, so the table, the
		// sequence and the loaded rows all vanish when it closes at the end of main.
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:example;MODE=Oracle")) {
			try (Statement st = con.createStatement()) {
				// The column names must match the layout's field names plus ID, which is the
				// custom sequence value added by FactsTransformer.
				st.execute("CREATE TABLE FACTS (ID NUMBER, PERIOD_END DATE, SEGMENT VARCHAR2(50), REVENUE NUMBER(18,2), PROFIT NUMBER(18,2))");
				// Named by the ID custom value, which the loader writes as XBRLETL_ID_SEQ.nextval.
				st.execute("CREATE SEQUENCE XBRLETL_ID_SEQ");
			}
			// The loader reads its statements back from this file, one per line.
			File queryFile = new File(Files.createTempDirectory("xbrletl").toFile(), "query.sql");
			// Neither argument is checked: a missing one, or an orientation name that valueOf does
			// not know, throws, and the outer catch turns that into a one-line message and exit
			// status 1.
			ExampleETL etl = new ExampleETL(new File(args[0]).toURI(), LAYOUT_ORIENTATION.valueOf(args[1]), queryFile, con);
			// The failure is held back so that the table contents and the loader summary are still
			// printed before it is rethrown.
			ETLProcessException failure = null;
			try {
				etl.process();
			} catch (ETLProcessException e) {
				failure = e;
			}
			try (Statement st = con.createStatement();
					ResultSet rs = st.executeQuery("SELECT ID, PERIOD_END, SEGMENT, REVENUE, PROFIT FROM FACTS ORDER BY ID")) {
				while (rs.next()) {
					System.out.println("ID=" + rs.getInt(1) + " PERIOD_END=" + rs.getDate(2) + " SEGMENT=" + rs.getString(3)
							+ " REVENUE=" + rs.getString(4) + " PROFIT=" + rs.getString(5));
				}
			}
			// The loader is only set once createLoader has run, so it can still be null if process
			// failed before that point.
			if (etl.loader != null) {
				LoaderSummary summary = etl.loader.getSummary();
				// The summary lists the query-file line numbers whose statements failed, followed
				// by the last recorded error message flattened to one line.
				System.out.println("failed statements: " + summary.getErrSqlStatements()
						+ (summary.getException() == null ? "" : " " + oneLine(summary.getException())));
			}
			if (failure != null) {
				throw failure;
			}
		} catch (Exception e) {
			// String.valueOf turns a null message into "null", so oneLine never receives null.
			System.err.println(oneLine(String.valueOf(e.getMessage())));
			System.exit(1);
		}
	}

	private static String oneLine(String message) {
		// Replaces each run of line breaks, together with the whitespace around it, by a single
		// space, so "a \r\n  b" becomes "a b".
		return message.replaceAll("\\s*[\\r\\n]+\\s*", " ");
	}

	private static Aspect concept(String name) {
		// Concept aspect that has no sub-value.
		return new AspectImpl("concept", NS + name, null);
	}

	/**
	 * Builds a numeric fact field that only matches facts of the given concept; its
	 * excluded-aspect container is set empty rather than left null.
	 */
	private static FactFieldImpl<Double> fact(String name, Aspect concept) {
		FactFieldImpl<Double> f = new FactFieldImpl<Double>();
		f.setName(name);
		f.setDataType("number");
		AspectContainerImpl required = new AspectContainerImpl();
		required.addFieldAspectValue(concept);
		f.setAspectContainer(required);
		f.setExludedAspectContainer(new AspectContainerImpl());
		return f;
	}

	private static AspectFieldImpl<String> aspect(String name, String dataType, Aspect aspect) {
		AspectFieldImpl<String> f = new AspectFieldImpl<String>();
		f.setName(name);
		f.setDataType(dataType);
		f.setAspect(aspect);
		return f;
	}

	/** Turns each row of facts into a record of the FACTS table. */
	static class FactsTransformer extends AbstractTableTransformer {

		private final LAYOUT_ORIENTATION orientation;

		FactsTransformer(LAYOUT_ORIENTATION orientation) {
			this.orientation = orientation;
		}

		/**
		 * Builds the layout: two fact columns selected by concept and two aspect columns filled
		 * from the period and from the Segment dimension. The dimension aspect has a null member,
		 * which AspectImplTest shows matches any member of that dimension.
		 */
		@Override
		public Layout buildLayout() {
			FieldsImpl fields = new FieldsImpl();
			fields.addField(fact("REVENUE", concept("Revenue")));
			fields.addField(fact("PROFIT", concept("Profit")));
			fields.addField(aspect("PERIOD_END", "date", new AspectImpl("period", null, null)));
			fields.addField(aspect("SEGMENT", "varchar", new AspectImpl("dimension", NS + "Segment", null)));
			AbstractLayout layout = new AbstractLayout() { };
			layout.setTableName("FACTS");
			layout.setLayoutOrientation(orientation);
			layout.setFields(fields);
			return layout;
		}

		/** A period "start/end" or an instant gives its end date; a dimension's member its local name. */
		@Override
		protected String normalizeAspectValue(String name, String value) {
			// Keeps the text after the last '/' for a period and after the last ':' otherwise. For
			// example, "2016-04-01/2017-03-31" gives "2017-03-31", and a QName ending in ":Retail"
			// gives "Retail". When the character is absent, lastIndexOf returns -1, so the whole
			// value is kept; value must not be null.
			return value.substring(value.lastIndexOf("period".equals(name) ? '/' : ':') + 1);
		}

		@Override
		public Collection<Value> getCustomValues() {
			CustomFieldImpl<Long> id = new CustomFieldImpl<Long>();
			id.setName("ID");
			id.setDataType("sequence");
			// The ID column's value is the sequence name itself, with no footnotes.
			return Collections.<Value>singletonList(new ValueImpl(id, "XBRLETL_ID_SEQ", null));
		}
	}

	/**
	 * Supplies the four parts that AbstractETL.process asks for: a loader, an extractor, a
	 * transformer and an extractor listener.
	 */
	static class ExampleETL extends AbstractETL {

		private final URI json;
		private final LAYOUT_ORIENTATION orientation;
		private final File queryFile;
		private final Connection connection;
		/**
		 * A single instance is returned both as the transformer and as the listener, so both roles
		 * work on the same object.
		 */
		private final FactsTransformer transformer;
		/**
		 * Package-visible and not final because createLoader assigns it, and main reads its
		 * summary afterwards.
		 */
		QueryFileOracleLoader loader;

		ExampleETL(URI json, LAYOUT_ORIENTATION orientation, File queryFile, Connection connection) {
			this.json = json;
			this.orientation = orientation;
			this.queryFile = queryFile;
			this.connection = connection;
			this.transformer = new FactsTransformer(orientation);
		}

		@Override
		public Loader createLoader() throws LoaderCreationException {
			try {
				// A null commit listener means there are no hooks before or after the commit.
				loader = new QueryFileOracleLoader(queryFile, connection, null);
				return loader;
			} catch (IOException e) {
				// Wraps the IOException from the loader constructor in the exception type that
				// createLoader declares.
				throw new LoaderCreationException(e.getMessage(), e);
			}
		}

		@Override
		public Extractor createExtractor() {
			return JSONExtractorFactory.getInstance().getExtractor(orientation, json);
		}

		@Override
		public Transformer createTransformer() {
			return transformer;
		}

		@Override
		public ExtractorListener createExtractorListener() {
			return transformer;
		}
	}
}
