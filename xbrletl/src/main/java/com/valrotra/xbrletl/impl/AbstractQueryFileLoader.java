/*
 * Writes one query line per load call into a file, then finishes the file on commit. The
 * constructor opens the writer. load appends a subclass-built query followed by a newline. commit
 * flushes and closes the writer, then hands the finished file to processQueryFile. Auto-commit is
 * fixed off.
 */
package com.valrotra.xbrletl.impl;

import com.valrotra.xbrletl.exception.CommitException;
import com.valrotra.xbrletl.loader.Loader;
import com.valrotra.xbrletl.loader.LoaderInsertExecption;
import com.valrotra.xbrletl.loader.Value;
import com.valrotra.xbrletl.meta.Layout;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;

public abstract class AbstractQueryFileLoader implements Loader {

	protected final File file;
	
	private BufferedWriter bw;
	
	public AbstractQueryFileLoader(final File file) throws IOException {
		this.file = file;
		init();
	}
	
	private void init() throws IOException{
		if (!file.exists()) {
			file.createNewFile();
		}
		
		// FileWriter without an append flag truncates the file, so any earlier content is lost.
		FileWriter fw = new FileWriter(file.getAbsoluteFile());
		bw = new BufferedWriter(fw);
	}

	@Override
	public <L extends Layout> void load(final L layout, final Collection<Value> values) throws LoaderInsertExecption {
		try {
			bw.append(createQuery(layout, values));
			bw.append('\n');
		} catch (Exception e) {
			throw new LoaderInsertExecption(e);
		}
		
	}
	
	@Override
	public final boolean isAutoCommit() {
		return false;
	}
	
	@Override
	public final void setAutoCommit() {
		// Auto-commit cannot be enabled, because rows only reach the file and are processed at
		// commit.
		throw new UnsupportedOperationException();
	}
	
	public abstract <L extends Layout> String createQuery(final L layout,final Collection<Value> values); 

	@Override
	public final void commit() throws CommitException {
		try {
			bw.flush();
			bw.close();
		} catch (IOException e) {
			throw new CommitException(e.getMessage(),e);
		}
		// Runs only after the writer is closed, so the file holds every query that was written.
		processQueryFile();
	}
	
	@Override
	public abstract void rollback();
	
	public abstract void processQueryFile() throws CommitException;
	
	@Override
	protected void finalize() throws Throwable {
		// Closing an already closed BufferedWriter has no effect, so this is harmless after
		// commit.
		if(bw!=null){
			bw.close();
		}
	}
}
