/*
 * Tests how AspectImpl decides equality for each kind of aspect. Concepts and explicit dimension
 * members compare as QNames, where the namespace and local name count but the prefix does not;
 * typed dimension members compare by text. Periods written as XML equal their "start/end" form,
 * and units are reduced to numerator/denominator text with measures in a fixed order. compare1,
 * compare2 and compare3 test successively stricter levels, and a null member on the receiving side
 * matches any member, in equals and in hashed lookups alike.
 */
package com.valrotra.xbrletl.impl.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class AspectImplTest {

    private static final String SEG = "{http://n}p:Segment";

    private static AspectImpl dim(String dimension, String member) {
        return new AspectImpl("dimension", dimension, member);
    }

    @Test
    public void conceptComparesAsQNameIgnoringPrefix() {
        AspectImpl assets = new AspectImpl("concept", "{http://n}p:Assets", null);
        // Same namespace and local name under a different prefix are equal; a different namespace
        // or local name is not.
        assertEquals(assets, new AspectImpl("concept", "{http://n}q:Assets", null));
        assertNotEquals(assets, new AspectImpl("concept", "{http://other}p:Assets", null));
        assertNotEquals(assets, new AspectImpl("concept", "{http://n}p:Equity", null));
    }

    @Test
    public void dimensionExplicitByQNameTypedByText() {
        assertEquals(dim(SEG, "{http://n}p:Retail"), dim("{http://n}q:Segment", "{http://n}q:Retail"));
        assertNotEquals(dim(SEG, "{http://n}p:Retail"), dim(SEG, "{http://n}p:Wholesale"));
        // Typed member text is compared without its prefix and without the whitespace around the
        // value, while different values stay unequal.
        assertEquals(dim(SEG, "<p:id> 42 </p:id>"), dim(SEG, "<q:id>42</q:id>"));
        assertNotEquals(dim(SEG, "<p:id>42</p:id>"), dim(SEG, "<p:id>43</p:id>"));
    }

    @Test
    public void periodAsXmlEqualsPeriodAsText() {
        AspectImpl xml = new AspectImpl("period",
                "<xbrli:startDate>2016-04-01</xbrli:startDate>\n<xbrli:endDate>2017-03-31</xbrli:endDate>", null);
        // The XML start and end dates equal "start/end" text, and a different end date breaks
        // equality.
        assertEquals(xml, new AspectImpl("period", "2016-04-01/2017-03-31", null));
        assertNotEquals(xml, new AspectImpl("period", "2016-04-01/2018-03-31", null));
    }

    @Test
    public void unitStoredAsNumeratorSlashDenominatorInAnyMeasureOrder() {
        AspectImpl perShare = new AspectImpl("unit", "<xbrli:unitNumerator><xbrli:measure>iso4217:USD</xbrli:measure>"
                + "</xbrli:unitNumerator><xbrli:unitDenominator><xbrli:measure>xbrli:shares</xbrli:measure>"
                + "</xbrli:unitDenominator>", null);
        // A unit with a denominator is stored as "numerator/denominator".
        assertEquals("iso4217:USD/xbrli:shares", perShare.getValue());
        AspectImpl ab = new AspectImpl("unit", "<xbrli:unitNumerator><xbrli:measure>a</xbrli:measure>"
                + "<xbrli:measure>b</xbrli:measure></xbrli:unitNumerator>", null);
        AspectImpl ba = new AspectImpl("unit", "<xbrli:unitNumerator><xbrli:measure>b</xbrli:measure>"
                + "<xbrli:measure>a</xbrli:measure></xbrli:unitNumerator>", null);
        // Two numerator measures with no denominator give "(a*b)"; listing them in the other order
        // gives the same text, so the two units are equal.
        assertEquals("(a*b)", ab.getValue());
        assertEquals(ab, ba);
        // A bare measure is stored as the measure itself.
        assertEquals("iso4217:USD", new AspectImpl("unit", "<xbrli:measure>iso4217:USD</xbrli:measure>", null).getValue());
    }

    @Test
    public void compareLevels() {
        AspectImpl retail = dim(SEG, "{http://n}p:Retail");
        AspectImpl otherDim = dim("{http://n}p:Region", "{http://n}p:Retail");
        AspectImpl wholesale = dim(SEG, "{http://n}p:Wholesale");
        assertTrue(retail.compare1(otherDim));
        assertFalse(retail.compare2(otherDim));
        // compare2 also requires the same dimension but not the same member; compare3 requires the
        // same member too, ignoring prefixes.
        assertTrue(retail.compare2(wholesale));
        assertFalse(retail.compare3(wholesale));
        assertTrue(retail.compare3(dim("{http://n}q:Segment", "{http://n}q:Retail")));
        assertFalse(retail.compare1(new AspectImpl("concept", SEG, null)));
    }

    @Test
    public void nullSubValueOnRequiredSideMatchesAnyMember() {
        AspectImpl anyMember = dim(SEG, null);
        // A null member on the receiving side matches any member of the same dimension, but not a
        // member of a different dimension.
        assertTrue(anyMember.equals(dim(SEG, "{http://n}p:Retail")));
        assertFalse(anyMember.equals(dim("{http://n}p:Region", "{http://n}p:Retail")));
    }

    @Test
    public void hashedLookupsFindEqualAspects() {
        Set<AspectImpl> retail = new HashSet<AspectImpl>(Collections.singleton(dim(SEG, "{http://n}p:Retail")));
        assertTrue(retail.contains(dim("{http://n}q:Segment", "{http://n}q:Retail")));
        // The lookup calls equals on the argument, the null-member aspect, so it matches; this
        // also needs the hash code to ignore the member.
        assertTrue(retail.contains(dim(SEG, null)));
        Set<AspectImpl> anyPeriod = new HashSet<AspectImpl>(Collections.singleton(new AspectImpl("period", "2017", null)));
        // Matching with null works one way only: a looked-up aspect that has a sub-value is not
        // found when the stored one has none.
        assertFalse(anyPeriod.contains(new AspectImpl("period", "2017", "x")));
    }
}
