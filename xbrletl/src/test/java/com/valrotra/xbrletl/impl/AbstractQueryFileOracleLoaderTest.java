/*
 * Checks the SQL text that createQuery builds for one record, without any database. The loader
 * subclass leaves its abstract methods empty, since only query building is exercised. The tests
 * cover how each data type is written, quoting, splitting a long clob inside a PL/SQL block, and
 * one line for each footnote.
 */
package com.valrotra.xbrletl.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrotra.xbrletl.impl.meta.AbstractLayout;
import com.valrotra.xbrletl.impl.meta.CustomFieldImpl;
import com.valrotra.xbrletl.loader.Value;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbstractQueryFileOracleLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Value value(String name, String dataType, String value, String... footNotes) {
        CustomFieldImpl<String> f = new CustomFieldImpl<String>();
        f.setName(name);
        f.setDataType(dataType);
        // Empty varargs become null footnotes.
        return new ValueImpl(f, value, footNotes.length == 0 ? null : footNotes);
    }

    private String createQuery(Value... values) throws Exception {
        AbstractLayout layout = new AbstractLayout() { };
        layout.setTableName("T");
        return new AbstractQueryFileOracleLoader(tmp.newFile()) {
            public void rollback() {
            }

            public void processQueryFile() {
            }

            public <X> X getSummary() {
                return null;
            }
        }.createQuery(layout, Arrays.asList(values));
    }

    @Test
    public void insertWritesEachDataType() throws Exception {
        // The date uses to_date, the sequence value becomes SEQ.nextval, and null becomes SQL
        // null. The apostrophe and the newline are written as chr(39) and chr(10) joined with ||,
        // so the statement stays on a single line as the file loader requires.
        assertEquals("INSERT INTO T (D,S,N,TXT) VALUES  (to_date('2017-03-31','yyyy-mm-dd'),SEQ.nextval,null,"
                + "'it'||chr(39)||'s'||chr(10)||'ok')",
                createQuery(value("D", "date", "2017-03-31"), value("S", "sequence", "SEQ"), value("N", "varchar", null),
                        value("TXT", "varchar", "it's\nok")));
    }

    @Test
    public void clobValueIsAppendedInPlsqlBlock() throws Exception {
        // 16001 characters. The assertions expect exactly two appends, the last one holding a
        // single 'x', so the first chunk carries 16000 characters.
        char[] big = new char[16001];
        Arrays.fill(big, 'x');
        String query = createQuery(value("ID", "sequence", "SEQ"), value("NOTE", "clob", new String(big)));
        assertTrue(query, query.startsWith("declare NOTE clob := '' ;  begin  dbms_lob.CREATETEMPORARY(NOTE,true,2); "));
        assertEquals(2, query.split("dbms_lob.append\\(NOTE ,'").length - 1);
        assertTrue(query, query.endsWith("dbms_lob.append(NOTE ,'x'); INSERT INTO T (ID,NOTE) VALUES  (SEQ.nextval,NOTE); "
                + "dbms_lob.FREETEMPORARY(NOTE) ; end;"));
    }

    @Test
    public void eachFootnoteGetsItsOwnLine() throws Exception {
        // Footnotes on AMOUNT add one PL/SQL block per footnote after the insert.
        String[] lines = createQuery(value("REQUESTID", "varchar", "R1"), value("UPLOADID", "varchar", "U1"),
                value("AMOUNT", "varchar", "5", "first", "it's")).split("\n");
        assertEquals(3, lines.length);
        assertEquals("INSERT INTO T (REQUESTID,UPLOADID,AMOUNT) VALUES  ('R1','U1','5')", lines[0]);
        // The block takes its request and upload ids from the REQUESTID and UPLOADID values and
        // refers to the fact row through XBRLETL_ID_SEQ.currval, which ties it to the insert that
        // just ran.
        assertEquals("declare FOOTNOTE_VALUE clob := '' ;   begin dbms_lob.CREATETEMPORARY(FOOTNOTE_VALUE,true,2); "
                + " dbms_lob.append(FOOTNOTE_VALUE ,'first'); insert into TBL_FOOTNOTE(FOOTNOTE_PK,REQUEST_ID_FK,"
                + "UPLOAD_ID_FK,FACT_PK_FK,FACT_TABLE_NAME,FACT_COLUMN_NAME,FOOTNOTE_VALUE) values(TBL_FOOTNOTE_PK.nextval"
                + " ,'R1', 'U1' , XBRLETL_ID_SEQ.currval,'T', 'AMOUNT',FOOTNOTE_VALUE );"
                + "dbms_lob.FREETEMPORARY(FOOTNOTE_VALUE);end;", lines[1]);
        // Footnote text is quoted the same way as column values.
        assertTrue(lines[2], lines[2].contains("'it'||chr(39)||'s'"));
    }
}
