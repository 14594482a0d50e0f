/*
 * Checked exception that wraps the cause of a failed load into a Loader.
 */
package com.valrotra.xbrletl.loader;

public class LoaderInsertExecption extends Exception {

    private static final long serialVersionUID = 8544853938321468465L;

    public LoaderInsertExecption(final Throwable e) {
        super(e);
    }
}
