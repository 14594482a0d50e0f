/*
 * Describes a sink for loaded data. load inserts the values for one layout. commit and rollback
 * end the work, with isAutoCommit and setAutoCommit governing commit mode. getSummary returns a
 * result whose type the caller picks.
 */
package com.valrotra.xbrletl.loader;

import com.valrotra.xbrletl.exception.CommitException;
import com.valrotra.xbrletl.exception.RollbackException;
import com.valrotra.xbrletl.meta.Layout;

import java.util.Collection;

/**
 * Loader
 *
 */
public interface Loader {

    public <T extends Layout> void load(final T layout, final Collection<Value> values) throws LoaderInsertExecption;

    public void commit() throws CommitException;

    public void rollback() throws RollbackException;
    
    public boolean isAutoCommit();
    
    public void setAutoCommit();
    
    /**
     * X is inferred from the call site with no argument to check it, so a wrong type surfaces as a
     * ClassCastException where the result is used.
     */
    public <X> X getSummary();
}
