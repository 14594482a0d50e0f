/*
 * Keeps fields in two lists by facet, one for fact fields and one for aspect fields; a field of
 * any other facet is not stored.
 */
package com.valrotra.xbrletl.impl.meta;

import com.valrotra.xbrletl.meta.AspectField;
import com.valrotra.xbrletl.meta.FIELD_FACET;
import com.valrotra.xbrletl.meta.FactField;
import com.valrotra.xbrletl.meta.Field;
import com.valrotra.xbrletl.meta.Fields;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FieldsImpl implements Fields {
    private List<FactField> factFields = new ArrayList<FactField>(5);
    private List<AspectField> aspectFields = new ArrayList<AspectField>(5);

    @Override
    public Collection<Field> getFields() {
        // Returns a new list, fact fields first and then aspect fields, so changes to it leave
        // this object unchanged.
        List<Field> fields = new ArrayList<Field>(factFields);
        fields.addAll(aspectFields);
        return fields;
    }

    @Override
    public <X extends Field> Collection<X> getFields(FIELD_FACET ff) {
        // Unlike getFields(), this returns the internal list itself through an unchecked cast, so
        // X must match the facet asked for. Any other facet gets the shared immutable empty list.
        if(ff == FIELD_FACET.FACT) {
            return (Collection<X>) factFields;
        } else if(ff == FIELD_FACET.ASPECT) {
            return (Collection<X>) aspectFields;
        } else {
           return  Collections.EMPTY_LIST;
        }
    }

    public void addField(Field field) {
        if(field.getFacet() == FIELD_FACET.FACT) {
            factFields.add((FactField) field);
        } else if(field.getFacet() == FIELD_FACET.ASPECT) {
            aspectFields.add((AspectField) field);
        }
    }

}
