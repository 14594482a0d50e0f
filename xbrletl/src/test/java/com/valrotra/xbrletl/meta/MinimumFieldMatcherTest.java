/*
 * Checks that MinimumFieldMatcher, built over a FieldsImpl, returns the first registered fact
 * field whose required aspects all appear in the fact's container and whose excluded aspects do
 * not, or null when none qualifies. The helpers build containers and register fields in call
 * order, which sets the order of matching.
 */
package com.valrotra.xbrletl.meta;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valrotra.xbrletl.impl.meta.AspectContainerImpl;
import com.valrotra.xbrletl.impl.meta.AspectImpl;
import com.valrotra.xbrletl.impl.meta.FactFieldImpl;
import com.valrotra.xbrletl.impl.meta.FieldsImpl;

import org.junit.Test;

public class MinimumFieldMatcherTest {

    private static final Aspect REVENUE = new AspectImpl("concept", "{http://n}p:Revenue", null);
    private static final Aspect SEGMENT = new AspectImpl("dimension", "{http://n}p:Segment", null);
    /**
     * Same dimension as SEGMENT plus a member; the first test expects the memberless SEGMENT
     * exclusion to reject facts holding RETAIL.
     */
    private static final Aspect RETAIL = new AspectImpl("dimension", "{http://n}p:Segment", "{http://n}p:Retail");

    private static AspectContainerImpl container(Aspect... aspects) {
        AspectContainerImpl c = new AspectContainerImpl();
        for (Aspect a : aspects) {
            c.addFieldAspectValue(a);
        }
        return c;
    }

    private static FactFieldImpl<String> field(FieldsImpl fields, AspectContainerImpl required,
            AspectContainerImpl excluded) {
        FactFieldImpl<String> f = new FactFieldImpl<String>();
        f.setAspectContainer(required);
        f.setExludedAspectContainer(excluded);
        // Registration order is the order in which fields are tried.
        fields.addField(f);
        return f;
    }

    @Test
    public void firstFactFieldWithAllRequiredAndNoExcludedAspects() {
        FieldsImpl fields = new FieldsImpl();
        field(fields, container(new AspectImpl("concept", "{http://n}p:Profit", null)), container());
        FactField revenueOutsideSegments = field(fields, container(REVENUE), container(SEGMENT));
        FactField revenue = field(fields, container(REVENUE), container());
        field(fields, container(), container());
        MinimumFieldMatcher matcher = new MinimumFieldMatcher(fields);

        // Profit lacks Revenue and the second field is excluded by the Segment dimension, so the
        // third field is returned before the unconstrained fourth.
        assertSame(revenue, matcher.matchFactField(container(REVENUE, RETAIL)));
        // With no segment aspect the exclusion no longer applies, so the second field precedes the
        // third.
        assertSame(revenueOutsideSegments, matcher.matchFactField(container(REVENUE)));
    }

    @Test
    public void noMatchGivesNull() {
        FieldsImpl fields = new FieldsImpl();
        field(fields, container(REVENUE, SEGMENT), container());
        // The fact lacks the required Segment aspect.
        assertNull(new MinimumFieldMatcher(fields).matchFactField(container(REVENUE)));
        assertNull(new MinimumFieldMatcher(new FieldsImpl()).matchFactField(container(REVENUE)));
    }
}
