/*
 * Runs the whole ETL against H2 in Oracle mode. Each test builds a transformer from a list of
 * layout fields for one orientation, feeds a JSON resource through the JSON extractor, loads
 * through QueryFileOracleLoader, and compares the FACTS rows read back in ID order. V1 to V4 are
 * plain varchar columns, so which value reaches which column shows how each orientation matches
 * facts to fields. The expected values describe Revenue and Profit for the Retail and Wholesale
 * segments at two period ends. The loader field is set inside process, so a test can read its
 * summary after a failure.
 */
package com.valrotra.xbrletl.impl.extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valrotra.xbrletl.FieldMatcher;
import com.valrotra.xbrletl.exception.ETLProcessException;
import com.valrotra.xbrletl.exception.LoaderCreationException;
import com.valrotra.xbrletl.extractor.Extractor;
import com.valrotra.xbrletl.extractor.ExtractorListener;
import com.valrotra.xbrletl.impl.AbstractETL;
import com.valrotra.xbrletl.impl.AbstractTableTransformer;
import com.valrotra.xbrletl.impl.ValueImpl;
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
import com.valrotra.xbrletl.meta.Field;
import com.valrotra.xbrletl.meta.LAYOUT_ORIENTATION;
import com.valrotra.xbrletl.meta.Layout;
import com.valrotra.xbrletl.transformer.Transformer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JSONExtractorETLTest {

    /**
     * Namespace-and-prefix head for the QNames used in the JSON resources.
     */
    private static final String N = "{http://n}p:";
    private static final Field PERIOD_END = aspect("PERIOD_END", new AspectImpl("period", null, null));
    /**
     * A concept aspect with no value, used as a column that receives each fact's concept local
     * name, such as "Revenue".
     */
    private static final Field CONCEPT_LABEL = aspect("LABEL", new AspectImpl("concept", null, null));

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Connection con;
    private File queryFile;
    private QueryFileOracleLoader loader;

    @Before
    public void createTable() throws Exception {
        // All tests use the same in-memory database name; H2 drops it when close() shuts the last
        // connection, so each test's CREATE TABLE starts from an empty database.
        con = DriverManager.getConnection("jdbc:h2:mem:etl;MODE=Oracle");
        try (Statement st = con.createStatement()) {
            st.execute("CREATE TABLE FACTS (ID NUMBER, LABEL VARCHAR2(20), PERIOD_END DATE,"
                    + " V1 VARCHAR2(20), V2 VARCHAR2(20), V3 VARCHAR2(20), V4 VARCHAR2(20))");
            st.execute("CREATE SEQUENCE XBRLETL_ID_SEQ");
        }
        // A fresh empty query file for each test.
        queryFile = tmp.newFile();
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    private static Aspect concept(String name) {
        return new AspectImpl("concept", N + name, null);
    }

    private static Aspect segment(String member) {
        // A null member gives a Segment aspect that matches any member, which suits an aspect
        // column that should receive the member name.
        return new AspectImpl("dimension", N + "Segment", member == null ? null : N + member);
    }

    private static Field fact(String name, Aspect... required) {
        FactFieldImpl<String> f = new FactFieldImpl<String>();
        f.setName(name);
        AspectContainerImpl aspects = new AspectContainerImpl();
        for (Aspect a : required) {
            aspects.addFieldAspectValue(a);
        }
        f.setAspectContainer(aspects);
        f.setExludedAspectContainer(new AspectContainerImpl());
        return f;
    }

    private static Field aspect(String name, Aspect aspect) {
        AspectFieldImpl<String> f = new AspectFieldImpl<String>();
        f.setName(name);
        // Only PERIOD_END is a date; every other aspect column is varchar.
        f.setDataType("PERIOD_END".equals(name) ? "date" : "varchar");
        f.setAspect(aspect);
        return f;
    }

    /** The caller's part: a transformer with a layout of the given fields, and the ETL joining it. */
    private void process(String json, final LAYOUT_ORIENTATION lo, FieldMatcher matcher, final Field... fields)
            throws Exception {
        final AbstractTableTransformer transformer = new AbstractTableTransformer() {
            @Override
            protected String normalizeAspectValue(String name, String value) {
                // Same normalisation as in Example: the end date of a "start/end" period, or the
                // local name after the last ':'.
                return value.substring(value.lastIndexOf("period".equals(name) ? '/' : ':') + 1);
            }

            @Override
            public Layout buildLayout() {
                FieldsImpl fieldsImpl = new FieldsImpl();
                for (Field f : fields) {
                    fieldsImpl.addField(f);
                }
                AbstractLayout layout = new AbstractLayout() { };
                layout.setTableName("FACTS");
                layout.setLayoutOrientation(lo);
                layout.setFields(fieldsImpl);
                return layout;
            }

            @Override
            public Collection<Value> getCustomValues() {
                CustomFieldImpl<Long> id = new CustomFieldImpl<Long>();
                id.setName("ID");
                id.setDataType("sequence");
                return Collections.<Value>singletonList(new ValueImpl(id, "XBRLETL_ID_SEQ", null));
            }
        };
        // With no matcher given, the transformer keeps its own matching.
        if (matcher != null) {
            transformer.setFieldMatcher(matcher);
        }
        // The resource must be on the test classpath; if it is not, getResource returns null and
        // the call fails right here.
        final File input = new File(getClass().getResource("/" + json).toURI());
        new AbstractETL() {
            public Loader createLoader() throws LoaderCreationException {
                try {
                    // Kept in the field so that the tests can read the loader's summary after
                    // process throws.
                    return loader = new QueryFileOracleLoader(queryFile, con, null);
                } catch (IOException e) {
                    throw new LoaderCreationException(e.getMessage(), e);
                }
            }

            public Extractor createExtractor() {
                return JSONExtractorFactory.getInstance().getExtractor(lo, input.toURI());
            }

            public Transformer createTransformer() {
                return transformer;
            }

            public ExtractorListener createExtractorListener() {
                return transformer;
            }
        }.process();
    }

    /**
     * Renders each row as "LABEL PERIOD_END V1 V2 V3 V4", with SQL nulls printed as "null" so that
     * the expected strings can show empty columns.
     */
    private List<String> rows() throws Exception {
        List<String> rows = new ArrayList<String>();
        try (Statement st = con.createStatement();
                ResultSet rs = st.executeQuery("SELECT LABEL, PERIOD_END, V1, V2, V3, V4 FROM FACTS ORDER BY ID")) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder(rs.getString(1) + " " + rs.getDate(2));
                for (int i = 3; i <= 6; i++) {
                    row.append(' ').append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void rowLayoutLoadsOneRecordPerRow() throws Exception {
        // ROW gives one record per segment and period, 2 × 2 = 4 records, with Revenue in V1,
        // Profit in V2 and the segment member in LABEL.
        process("facts.json", LAYOUT_ORIENTATION.ROW, null, fact("V1", concept("Revenue")),
                fact("V2", concept("Profit")), aspect("LABEL", segment(null)), PERIOD_END);
        assertEquals(Arrays.asList("Retail 2017-03-31 100 10 null null", "Wholesale 2017-03-31 200 20 null null",
                "Retail 2018-03-31 110 11 null null", "Wholesale 2018-03-31 210 21 null null"), rows());
    }

    @Test
    public void columnLayoutLoadsOneRecordPerColumn() throws Exception {
        // COLUMN gives one record per concept and period, with the segments as columns: V1 is
        // Retail and V2 is Wholesale.
        process("facts.json", LAYOUT_ORIENTATION.COLUMN, null, fact("V1", segment("Retail")),
                fact("V2", segment("Wholesale")), CONCEPT_LABEL, PERIOD_END);
        assertEquals(Arrays.asList("Revenue 2017-03-31 100 200 null null", "Profit 2017-03-31 10 20 null null",
                "Revenue 2018-03-31 110 210 null null", "Profit 2018-03-31 11 21 null null"), rows());
    }

    @Test
    public void tableLayoutLoadsOneRecordPerTable() throws Exception {
        // TABLE gives one record per period that holds all four concept and segment combinations,
        // so there are only 2 records and LABEL stays null.
        process("facts.json", LAYOUT_ORIENTATION.TABLE, null, fact("V1", concept("Revenue"), segment("Retail")),
                fact("V2", concept("Profit"), segment("Retail")), fact("V3", concept("Revenue"), segment("Wholesale")),
                fact("V4", concept("Profit"), segment("Wholesale")), PERIOD_END);
        assertEquals(Arrays.asList("null 2017-03-31 100 10 200 20", "null 2018-03-31 110 11 210 21"), rows());
    }

    @Test
    public void cellLayoutLoadsOneRecordPerCell() throws Exception {
        // CELL gives each fact its own record: 2 concepts × 2 segments × 2 periods = 8. V1 has no
        // required aspects, so it takes every fact value.
        process("facts.json", LAYOUT_ORIENTATION.CELL, null, fact("V1"), CONCEPT_LABEL,
                aspect("V2", segment(null)), PERIOD_END);
        List<String> rows = rows();
        assertEquals(8, rows.size());
        assertEquals(Arrays.asList("Revenue 2017-03-31 100 Retail null null", "Profit 2017-03-31 10 Retail null null",
                "Revenue 2017-03-31 200 Wholesale null null"), rows.subList(0, 3));
        // The last record in ID order is Wholesale Profit for the 2018 period, with the value 21.
        assertEquals("Profit 2018-03-31 21 Wholesale null null", rows.get(7));
    }

    @Test
    public void givenFieldMatcherIsUsed() throws Exception {
        final Field v2 = fact("V2", concept("Profit"));
        // The matcher sends every fact to V2, so V1 stays null even for Revenue, and the first
        // record's V2 holds 100, the Retail revenue value.
        process("facts.json", LAYOUT_ORIENTATION.ROW, container -> (FactFieldImpl<?>) v2,
                fact("V1", concept("Revenue")), v2, PERIOD_END);
        assertEquals("null 2017-03-31 null 100 null null", rows().get(0));
    }

    @Test
    public void footnoteBlockFollowsItsInsert() throws Exception {
        try {
            process("footnote.json", LAYOUT_ORIENTATION.ROW, null, fact("V1", concept("Revenue")));
            fail();
        } catch (ETLProcessException e) {
            List<String> lines = Files.readAllLines(queryFile.toPath());
            assertEquals(2, lines.size());
            assertTrue(lines.get(0), lines.get(0).startsWith("INSERT INTO FACTS"));
            assertTrue(lines.get(1), lines.get(1).startsWith("declare FOOTNOTE_VALUE clob")
                    && lines.get(1).contains("'Audited'") && lines.get(1).contains("'FACTS', 'V1'"));
            LoaderSummary summary = loader.getSummary();
            assertEquals(Collections.singletonList(2), summary.getErrSqlStatements());
            assertTrue(e.getMessage().contains(summary.getException()));
        }
        assertEquals(0, rows().size());
    }

    @Test(expected = ETLProcessException.class)
    public void inputThatIsNotTheExpectedJsonFails() throws Exception {
        // A file that the JSON extractor cannot read must surface as an ETLProcessException from
        // process.
        process("bad.json", LAYOUT_ORIENTATION.ROW, null, fact("V1"));
    }
}
