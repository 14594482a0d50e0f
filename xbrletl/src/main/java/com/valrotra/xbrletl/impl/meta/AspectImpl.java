/*
 * Holds an aspect as a name, a value and an optional sub value, and compares values after a
 * normalization chosen by the aspect name, so differently written concepts, dimensions, periods
 * and units can match. Unit values are also rewritten from XML markup into compact text at
 * construction. compare1 checks the name, compare2 adds the value and compare3 the sub value.
 */
package com.valrotra.xbrletl.impl.meta;

import com.valrotra.xbrletl.Utils;
import com.valrotra.xbrletl.meta.Aspect;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AspectImpl implements Aspect {

    private final String aspectName;
    private final String aspectValue;
    private final String aspectSubValue;

    public AspectImpl(String aspectName, String aspectValue, String aspectSubValue) {
        this.aspectName = aspectName;
        // The name is assigned first because normalizeUnit reads this.aspectName; in the reverse
        // order, unit values would not be rewritten.
        this.aspectValue = normalizeUnit(aspectValue);
        this.aspectSubValue = aspectSubValue;
    }

    @Override
    public String getValue() {
        return aspectValue;
    }

    @Override
    public String getName() {
        return aspectName;
    }

    @Override
    public String getSubValue() {
        return aspectSubValue;
    }

    @Override
    public int hashCode() {
        // Hashes what equals compares: the name and the normalized value. The sub value is left
        // out, because a null sub value equals any sub value.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aspectName == null) ? 0 : aspectName.hashCode());
        result = prime * result + ((aspectValue == null) ? 0 : normalize(aspectValue, aspectName).hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AspectImpl other = (AspectImpl) obj;
        if (aspectName == null) {
            if (other.aspectName != null)
                return false;
        } else if (!aspectName.equals(other.aspectName))
            return false;
        if (aspectValue == null) {
            if (other.aspectValue != null)
                return false;
        } else if (!normalize(aspectValue, aspectName).equals(normalize(other.aspectValue, other.aspectName)))
            return false;
        // The sub value is checked only when this side has one, so a null sub value here matches
        // any sub value on the other side, while one here matches no null sub value there.
        if (aspectSubValue != null && (other.aspectSubValue == null
                || !normalize(aspectSubValue, aspectName).equals(normalize(other.aspectSubValue, other.aspectName))))
            return false;

        return true;
    }

    //detect xml using regex
    private static boolean isXml(String s) {
        // lookingAt needs the match at the start: "<a/>" and "<a>x</a>" count as XML, while
        // "x<a/>" and "<a><b/></a>" do not, since the second form allows no "<" inside the element
        // text.
        final String REGEX = "<[^>]+/>|<[^>]+>[^<]*</[^>]+>";
        if (s == null || s.isEmpty()) {
            return false;
        } else {
            Pattern p = Pattern.compile(REGEX);
            Matcher m = p.matcher(s);
            return m.lookingAt();
        }
    }

    /**
     * Returns an object used only for equality: a QName for concept values and non-XML dimension
     * values that split as expected, and a string otherwise. A parse failure prints the stack
     * trace and keeps the raw string.
     */
    private Object normalize(String value, String aspect) {
        Object o = value;
        if ("concept".equalsIgnoreCase(aspect)) {
            try {
                // Example: "{ns}p:loc" splits into "{ns" and "p:loc", giving QName("{ns", "loc",
                // "p"). QName equality ignores the prefix, so "{ns}q:loc" matches it. A value that
                // does not split into exactly two parts stays a string.
                String[] uriSplit = value.split("\\}");
                if (uriSplit.length == 2) {
                    String[] localPartSplit = uriSplit[1].split("\\:");
                    if (localPartSplit.length == 2) {
                        o = new QName(uriSplit[0], localPartSplit[1], localPartSplit[0]);
                    } else if (localPartSplit.length == 1) {
                        o = new QName(uriSplit[0], localPartSplit[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("dimension".equalsIgnoreCase(aspect)) {
            try {
                String[] uriSplit = value.split("\\}");
                // XML-like dimension values compare by the trimmed text of the markup. Any other
                // value without text after a "}" throws on the split; the exception is caught and
                // the raw string is kept.
                if (isXml(value)) {
                    Document d = Utils.loadXMLFromString("<root>" + value + "</root>");
                    o = d.getDocumentElement().getTextContent().trim();
                } else {
                    String[] localPartSplit = uriSplit[1].split("\\:");
                    if (localPartSplit.length == 2) {
                        o = new QName(uriSplit[0], localPartSplit[1], localPartSplit[0]);
                    } else if (localPartSplit.length == 1) {
                        o = new QName(uriSplit[0], localPartSplit[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("period".equalsIgnoreCase(aspect)) {
            // A period written as markup compares by its text with all whitespace removed. A plain
            // period drops "/" as well as whitespace, so "a / b" becomes "ab".
            if (value.startsWith("<")) {
                try {
                    Document d = Utils.loadXMLFromString("<root>" + value + "</root>");
                    String s = d.getDocumentElement().getTextContent();
                    o = s.replaceAll("\\s+", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                o = value.replaceAll("/", "").replaceAll("\\s+", "");
            }

        } else if ("unit".equalsIgnoreCase(aspect)) {
            o = sortUnit(value);
        }
        return o;
    }

    @Override
    public boolean compare1(Aspect aspect) {
        if (this == aspect)
            return true;
        if (aspect == null)
            return false;

        if (aspectName == null) {
            if (aspect.getName() != null)
                return false;
        } else if (!aspectName.equals(aspect.getName()))
            return false;
        return true;
    }

    @Override
    public boolean compare2(Aspect aspect) {
        if (compare1(aspect)) {
            // The reference check covers both values being null, and exactly one null gives false.
            // Each side is normalized with its own name, which compare1 has already made equal.
            if (aspectValue == aspect.getValue())
                return true;
            if (aspectValue != null && aspect.getValue() != null)
                return normalize(aspectValue, aspectName).equals(normalize(aspect.getValue(), aspect.getName()));
        }
        return false;
    }

    @Override
    public boolean compare3(Aspect aspect) {
        if (compare2(aspect)) {
            // Sub values are normalized by the aspect name too, so a "unit" sub value is
            // character-sorted like a value.
            if (aspectSubValue == aspect.getSubValue())
                return true;
            if (aspectSubValue != null && aspect.getSubValue() != null)
                return normalize(aspectSubValue, aspectName).equals(normalize(aspect.getSubValue(), aspect.getName()));
        }
        return false;
    }

    // sorts the characters of each part of a "/"-separated unit
    private String sortUnit(String value) {
        int count = 0;
        StringBuilder sortValue = new StringBuilder();
        // Example: "(a*b)" and "(b*a)" both become "()*ab", and "ba/dc" becomes "ab/cd", so unit
        // factors written in any order compare equal. split drops trailing empty parts, so "a/"
        // gives "a".
        String[] v = value.split("/");
        for (String s : v) {
            count += 1;
            char c[] = s.toCharArray();
            Arrays.sort(c);
            if (count > 1) {
                sortValue.append("/");
            }
            sortValue.append(String.copyValueOf(c));
        }
        return sortValue.toString();
    }

    private String normalizeUnit(String value) {
        // This check matches the name "unit" exactly, unlike normalize, which ignores case. The
        // value is wrapped in a root element, so plain text without markup comes back from
        // readUnit as its trimmed text.
        if ("unit".equals(this.aspectName)) {
            try {
                Document d = Utils.loadXMLFromString("<root>" + value + "</root>");
                value = readUnit(d);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return value;
    }

    private String readUnit(Document d) {
        StringBuilder unit = new StringBuilder("");
        // The tag names include the "xbrli:" prefix, so getElementsByTagName finds only elements
        // written with exactly that prefix.
        NodeList numNode = d.getElementsByTagName("xbrli:unitNumerator");
        NodeList denNode = d.getElementsByTagName("xbrli:unitDenominator");
        NodeList simpleNodes = d.getElementsByTagName("xbrli:measure");
        if (numNode.getLength() == 0 && denNode.getLength() == 0 && simpleNodes.getLength() == 0) {
            return d.getDocumentElement().getTextContent().trim();
        } else if (numNode.getLength() > 0) {
            String num = readMeasure(numNode.item(0).getChildNodes());
            String den = "";
            if (denNode.getLength() > 0) {
                den = "/" + readMeasure(denNode.item(0).getChildNodes());
            }
            unit.append(num).append(den);
        } else {
            unit.append(readMeasure(simpleNodes));
        }
        return unit.toString();
    }

    private String readMeasure(NodeList nl) {
        int mCount = 0;
        StringBuilder unit = new StringBuilder("");
        for (int i = 0; i < nl.getLength(); i++) {
            Node tempNode = nl.item(i);
            // Only element children count, so whitespace text between measures is skipped;
            // parentheses are added only when more than one measure is joined.
            if (tempNode.getNodeType() == Node.ELEMENT_NODE) {
                mCount += 1;
                if (unit.length() > 0) {
                    unit.append("*");
                }
                unit.append(tempNode.getTextContent());
            }
        }
        return mCount > 1 ? "(" + unit.toString() + ")" : unit.toString();
    }
}
