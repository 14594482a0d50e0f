/*
 * Tests QueryFileOracleLoader through load and commit against H2 in Oracle mode. It covers reading
 * back quoted multi-line text and dates, rolling back the whole batch when one statement fails,
 * and the CommitListener calls around the commit. Before each test, a fresh FACTS table and
 * sequence are created and the layout is given the table name; each loader writes to its own new
 * temporary file.
 */
package com.valrotra.xbrletl.impl.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valrotra.xbrletl.exception.CommitException;
import com.valrotra.xbrletl.impl.ValueImpl;
import com.valrotra.xbrletl.impl.meta.AbstractLayout;
import com.valrotra.xbrletl.impl.meta.CustomFieldImpl;
import com.valrotra.xbrletl.loader.Value;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QueryFileOracleLoaderTest {

    /**
     * Shared by all connections in a test, so a second connection opened with it sees the same
     * in-memory database.
     */
    private static final String URL = "jdbc:h2:mem:loader;MODE=Oracle";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only the table name is set; the column names come from the values passed to load.
     */
    private final AbstractLayout layout = new AbstractLayout() { };
    private Connection con;

    @Before
    public void createTable() throws Exception {
        con = DriverManager.getConnection(URL);
        try (Statement st = con.createStatement()) {
            st.execute("CREATE TABLE FACTS (ID NUMBER, NAME VARCHAR2(100), REPORT_DATE DATE, NOTE CLOB)");
            st.execute("CREATE SEQUENCE XBRLETL_ID_SEQ");
        }
        layout.setTableName("FACTS");
    }

    @After
    public void close() throws Exception {
        con.close();
    }

    private static Value value(String name, String dataType, String value) {
        CustomFieldImpl<String> f = new CustomFieldImpl<String>();
        f.setName(name);
        f.setDataType(dataType);
        return new ValueImpl(f, value, null);
    }

    /**
     * One record: ID from the sequence, a varchar name, and a date given as yyyy-mm-dd.
     */
    private static List<Value> record(String name, String date) {
        return Arrays.asList(value("ID", "sequence", "XBRLETL_ID_SEQ"), value("NAME", "varchar", name),
                value("REPORT_DATE", "date", date));
    }

    private QueryFileOracleLoader loader(CommitListener listener) throws Exception {
        return new QueryFileOracleLoader(tmp.newFile(), con, listener);
    }

    /**
     * Takes the connection to count on, so that a second connection can see only committed rows.
     */
    private int count(Connection c) throws Exception {
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM FACTS")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void loadedValueSetsAreReadBack() throws Exception {
        QueryFileOracleLoader loader = loader(null);
        // The test expects the apostrophe to survive and the carriage return to be gone when the
        // value is read back, "it's\nfine".
        loader.load(layout, record("it's\r\nfine", "2017-03-31"));
        loader.load(layout, record("second", "2018-03-31"));
        loader.commit();

        try (Statement st = con.createStatement();
                ResultSet rs = st.executeQuery("SELECT ID, NAME, REPORT_DATE FROM FACTS ORDER BY ID")) {
            rs.next();
            // A fresh sequence numbers the two records 1 and 2.
            assertEquals(1, rs.getInt(1));
            assertEquals("it's\nfine", rs.getString(2));
            assertEquals(java.sql.Date.valueOf("2017-03-31"), rs.getDate(3));
            rs.next();
            assertEquals(2, rs.getInt(1));
            assertEquals("second", rs.getString(2));
        }
        LoaderSummary summary = loader.getSummary();
        assertTrue(summary.getErrSqlStatements().isEmpty());
    }

    @Test
    public void failingStatementRollsBackAll() throws Exception {
        QueryFileOracleLoader loader = loader(null);
        loader.load(layout, record("kept?", "2017-03-31"));
        List<Value> clob = new ArrayList<Value>(record("clob", "2017-03-31"));
        clob.add(value("NOTE", "clob", "a long note"));
        loader.load(layout, clob);
        try {
            loader.commit();
            fail();
        } catch (CommitException e) {
            LoaderSummary summary = loader.getSummary();
            assertEquals(Collections.singletonList(2), summary.getErrSqlStatements());
            assertTrue(e.getMessage(), e.getMessage().contains(summary.getException()));
        }
        // The first record's insert succeeded but was rolled back together with the failed line.
        assertEquals(0, count(con));
    }

    @Test
    public void listenerRunsAroundCommitAndCanStopIt() throws Exception {
        final List<Integer> seen = new ArrayList<Integer>();
        // A separate connection sees only committed data, so beforeCommit counts 0 and afterCommit
        // counts 1.
        final Connection other = DriverManager.getConnection(URL);
        QueryFileOracleLoader loader = loader(new CommitListener() {
            public void beforeCommit(Connection dbCon) throws Exception {
                seen.add(count(other));
            }

            public void afterCommit(Connection dbCon) {
                try {
                    seen.add(count(other));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        loader.load(layout, record("one", "2017-03-31"));
        loader.commit();
        assertEquals(Arrays.asList(0, 1), seen);

        loader = loader(new CommitListener() {
            public void beforeCommit(Connection dbCon) throws Exception {
                // A refusal in beforeCommit must roll back and come out as a CommitException that
                // carries the same message.
                throw new Exception("refused");
            }

            public void afterCommit(Connection dbCon) {
                // afterCommit must not run when the commit was refused.
                fail();
            }
        });
        loader.load(layout, record("two", "2017-03-31"));
        try {
            loader.commit();
            fail();
        } catch (CommitException e) {
            assertEquals("refused", e.getMessage());
        }
        // Only the record from the first loader remains in the table.
        assertEquals(1, count(con));
        other.close();
    }
}
