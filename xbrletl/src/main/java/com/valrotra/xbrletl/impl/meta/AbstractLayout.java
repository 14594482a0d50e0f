/*
 * Settable holder for a layout's id, name, fields, orientation and table name, each null until its
 * setter runs.
 */
package com.valrotra.xbrletl.impl.meta;

import com.valrotra.xbrletl.meta.Fields;
import com.valrotra.xbrletl.meta.LAYOUT_ORIENTATION;
import com.valrotra.xbrletl.meta.Layout;

public abstract class AbstractLayout implements Layout {
    private String id;
    private String name;
    /**
     * AbstractTransformer builds its default matcher from these fields, and
     * AbstractTableTransformer reads the aspect fields among them, so they must be set before
     * prepareTransformer.
     */
    private Fields fields;
    private LAYOUT_ORIENTATION layoutOrientation;
    private String tableName;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Fields getFields() {
        return fields;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFields(Fields fields) {
        this.fields = fields;
    }

    @Override
    public LAYOUT_ORIENTATION getLayoutOrientation() {
        return layoutOrientation;
    }

    public void setLayoutOrientation(LAYOUT_ORIENTATION layoutOrientation) {
        this.layoutOrientation = layoutOrientation;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
