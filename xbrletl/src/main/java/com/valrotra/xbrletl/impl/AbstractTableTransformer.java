/*
 * Turns extractor callbacks for a table into loader rows. start prepares the layout and field
 * matcher. Each slice then collects one value per usable cell, and sliceEnd adds aspect and custom
 * values, keeps one value per field name and hands them to the loader; end commits. After the
 * first slice, cells are matched to fact fields by position, so later slices must deliver their
 * cells in the first slice's order. sliceStart must come before the first cell, because slice
 * numbering starts from it.
 */
package com.valrotra.xbrletl.impl;

import com.valrotra.xbrletl.exception.CommitException;
import com.valrotra.xbrletl.exception.ExtractionException;
import com.valrotra.xbrletl.exception.TransformerException;
import com.valrotra.xbrletl.extractor.ExtractorListener;
import com.valrotra.xbrletl.loader.Value;
import com.valrotra.xbrletl.meta.Aspect;
import com.valrotra.xbrletl.meta.AspectContainer;
import com.valrotra.xbrletl.meta.AspectField;
import com.valrotra.xbrletl.meta.FIELD_FACET;
import com.valrotra.xbrletl.meta.FactField;
import com.valrotra.xbrletl.meta.Layout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractTableTransformer extends AbstractTransformer implements ExtractorListener {
    private int sliceIndex = -1;
    /**
     * Fact field for each cell position, built during slice 0; a null entry is matched again when
     * a later slice reaches that position.
     */
    private List<FactField> fieldList = new ArrayList<FactField>();
    private int fieldPosition = 0;
    private List<Value> values = new ArrayList<Value>();
    /**
     * Aspect container of the latest cell; sliceEnd takes aspect-field values from this container
     * only.
     */
    private AspectContainer lastCellAspectContainerTracker = null;

    @Override
    public void start() throws ExtractionException {
        try {
            prepareTransformer();
        } catch (TransformerException e) {
            throw new ExtractionException("Extraction Failed while preparing Transformer.....", e);
        }
    }

    @Override
    public void end() throws ExtractionException {
        // Commit runs once, after the whole extraction, and only when the loader does not
        // auto-commit; a loader that commits by itself needs no commit here.
        if (!loader.isAutoCommit()) {
            try {
                loader.commit();
            } catch (CommitException e) {
                throw new ExtractionException(e.getMessage(), e);
            }
        }
    }

    @Override
    public void tableStart() throws ExtractionException {
    }

    @Override
    public void tableEnd() throws ExtractionException {
    }

    @Override
    public void cell(AspectContainer aspectContainer, String value) throws ExtractionException {
        FactField f = null;
        // fields are matched on the first slice and reused by position afterwards
        if (sliceIndex == 0) {
            f = fm.matchFactField(aspectContainer);
            fieldList.add(f);
        } else {
            // Example: if slice 0 matched its cells to A and then B, the second cell of any later
            // slice gets B without calling the matcher.
            f = fieldList.get(fieldPosition);
            if (f == null) {
                f = fm.matchFactField(aspectContainer);
                fieldList.set(fieldPosition, f);
            }
            ++fieldPosition;
        }
        // The value is made by the combined callback that follows, with the fact's footnotes.

        lastCellAspectContainerTracker = aspectContainer;
    }

    @Override
    public void cell(AspectContainer aspectContainer, Object value) throws ExtractionException {
        FactField f = null;
        // Both overloads advance the same fieldPosition, so a cell of either kind takes up a
        // position.
        if (sliceIndex == 0) {
            f = fm.matchFactField(aspectContainer);
            fieldList.add(f);
        } else {
            f = fieldList.get(fieldPosition);
            if (f == null) {
                f = fm.matchFactField(aspectContainer);
                fieldList.set(fieldPosition, f);
            }
            ++fieldPosition;
        }
        // create value: first row holds the fact value, second row its footnotes
        if (value != null && value instanceof String[][]) {
            String[][] fieldValue = (String[][]) value;
            String[] factValue = fieldValue[0];
            // Example: {{"12"},{"n1"}} adds value "12" with footnotes {"n1"}. A fact row whose
            // length is not one, or whose entry is null, adds nothing but has still used its
            // position.
            if (factValue.length == 1 && factValue[0] != null) {
                values.add(new ValueImpl(f, factValue[0], fieldValue[1]));
            }

        }

        lastCellAspectContainerTracker = aspectContainer;
    }

    @Override
    public void sliceStart() throws ExtractionException {
        ++sliceIndex;
        values.clear();
        fieldPosition = 0;
    }


    @Override
    public void sliceEnd() throws ExtractionException {
        // A slice without fact values loads nothing, not even aspect or custom values.
        if(values.isEmpty()) {
            return;
        }
        try {
            // Aspect and custom values are appended after the fact values, so in
            // checkDuplicateFact a fact value wins over any later value with the same field name.
            evaluateAspectFields();

            appendCustomValues();


            loader.load(layout, checkDuplicateFact(values));
        } catch (Exception e) {
            // A failure from any step, the loader included, surfaces as an ExtractionException
            // whose message is the cause's toString.
            throw new ExtractionException(e.toString(), e);
        }
    }

    private void appendCustomValues() {
        Collection<Value> cvs = getCustomValues();
        values.addAll(cvs);
    }

    /**
     * Example: a field aspect named "period" with a null value takes the value of the last cell's
     * "period" aspect. If the field aspect has a value, compare2 must also match, and then the sub
     * value is taken. Either value passes through normalizeAspectValue first.
     */
    private void evaluateAspectFields() throws Exception {
        Collection<AspectField> afs = layout.getFields().getFields(FIELD_FACET.ASPECT);
        for (AspectField af : afs) {
            Aspect afAspect = af.getAspect();

            for (Aspect asp : lastCellAspectContainerTracker.getAspects()) {
                if (afAspect.compare1(asp)) {
                    if (afAspect.getValue() == null) {
                        values.add(new ValueImpl(af, normalizeAspectValue(asp.getName(), asp.getValue()), null));
                    } else {
                        if (afAspect.compare2(asp)) {
                            values.add(new ValueImpl(af, normalizeAspectValue(asp.getName(), asp.getSubValue()), null));
                        }
                    }
                }
            }
        }
    }

    protected abstract String normalizeAspectValue(String name, String value) throws Exception;

    public abstract Layout buildLayout() throws TransformerException;

    // keeps only the first value per field name
    private Set<Value> checkDuplicateFact(List<Value> values) {
        // Values are compared by field name only, with one pass over the kept set per value; the
        // HashSet does not keep list order.
        Set<Value> setValues = new HashSet<Value>();
        for (Value v : values) {
            boolean check = true;
            for (Value s : setValues) {
                if (s.getField().getName().equals(v.getField().getName())) {
                    check = false;
                }
            }
            if (check) {
                setValues.add(v);
            }
        }
        return setValues;
    }

}
