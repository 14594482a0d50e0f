/*
 * Checks that extract closes the input stream it opened even when readStream throws. The anonymous
 * subclass saves the stream in a field and fails at once; reading the saved stream afterwards must
 * throw IOException. The temporary file is empty, since its contents are never parsed.
 */
package com.valrotra.xbrletl.impl;

import static org.junit.Assert.fail;

import com.valrotra.xbrletl.AxisConstraintContainer;
import com.valrotra.xbrletl.exception.ExtractionException;
import com.valrotra.xbrletl.meta.AspectContainer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class AbstractTableExtractorTest {

    /**
     * Holds the stream passed to readStream so the test can probe it after extract has thrown.
     */
    private InputStream read;

    @Test
    public void streamIsClosedWhenReadingFails() throws Exception {
        File json = File.createTempFile("facts", ".json");
        json.deleteOnExit();
        try {
            new AbstractTableExtractor(json.toURI()) {
                @Override
                protected void readStream(InputStream br) throws ExtractionException {
                    read = br;
                    throw new ExtractionException("unreadable", null);
                }

                @Override
                public AspectContainer findCellAspectContainer(AxisConstraintContainer z, AxisConstraintContainer x,
                        AxisConstraintContainer y) {
                    return null;
                }
            }.extract();
            fail();
        } catch (ExtractionException expected) {
        }
        try {
            // Reading a closed stream is expected to throw IOException, so a successful read means
            // the stream was left open.
            read.read();
            fail("stream left open");
        } catch (IOException expected) {
        }
    }
}
