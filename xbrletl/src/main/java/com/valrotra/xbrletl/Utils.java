/*
 * Parses XML strings into DOM Documents and copies a node into a new standalone Document. Both
 * public methods go through one DocumentBuilder that is created on first use and then shared. Both
 * methods are static synchronized and so lock Utils.class, which means the shared builder is used
 * by one call at a time. main is a small manual check: it prints the root text of a parsed sample
 * and, if the sample has any "instant" element, that element's text too.
 */
package com.valrotra.xbrletl;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Utils {

	private static DocumentBuilderFactory factory = DocumentBuilderFactory
			.newInstance();

	/**
	 * Null until the first getDocumentBuilder call; after that, the same instance serves every
	 * parse and every new document.
	 */
	private static DocumentBuilder builder = null;

	/**
	 * Creates the builder at most once and returns the cached one on every later call; its callers
	 * already hold the Utils.class lock.
	 */
	private static DocumentBuilder getDocumentBuilder() throws Exception{
		if (builder == null) {
			synchronized (Utils.class) {
				// do not resolve external entities or DTDs
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				builder = factory.newDocumentBuilder();
				factory.setValidating(false);
				factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING,
						false);

			}
		}
		return builder;
	}

	public static synchronized Document loadXMLFromString(String xml) throws Exception {
		InputSource is = new InputSource(new StringReader(xml));
		// Parse errors pass straight to the caller as exceptions; nothing is caught here.
		return getDocumentBuilder().parse(is);
	}

	/**
	 * Deep-imports the node and its subtree into a fresh document, so the result stands alone and
	 * the source tree is left as it was.
	 */
	public static synchronized Document getDocument(Node node) throws Exception {
		Document d = getDocumentBuilder().newDocument();
		Node imported = d.importNode(node, true);
		d.appendChild(imported);
		return d;
	}

	/**
	 * Does a quick parse with a fixed sample. The root's text content joins the text of both child
	 * elements.
	 */
	public static void main(String[] args) throws Exception {
		Document d = loadXMLFromString("<root><xbrli:startDate xmlns:xbrli=\"http://www.xbrl.org/2003/instance\" xmlns:link=\"http://www.xbrl.org/2003/linkbase\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:iso4217=\"http://www.xbrl.org/2003/iso4217\" xmlns:xbrldi=\"http://xbrl.org/2006/xbrldi\" xmlns:ssmt-dei=\"http://xbrl.ssm.com.my/taxonomy/2017-12-31/ssmt-dei-core\" xmlns:ssmt-dei-ee-mfrs=\"http://xbrl.ssm.com.my/taxonomy/2017-12-31/ssmt-dei-ee-mfrs\" xmlns:ifrs-full=\"http://xbrl.ifrs.org/taxonomy/2017-03-09/ifrs-full\" xmlns:ssmt=\"http://xbrl.ssm.com.my/taxonomy/2017-12-31/ssmt-cor\" xmlns:ssmt-mfrs=\"http://xbrl.ssm.com.my/taxonomy/2017-12-31/ssmt-mfrs-cor\">2016-04-01</xbrli:startDate>'||chr(10)||'<xbrli:endDate xmlns:xbrli=\"http://www.xbrl.org/2003/instance\" xmlns:link=\"http://www.xbrl.org/2003/linkbase\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:iso4217=\"http://www.xbrl.org/2003/iso4217\" xmlns:xbrldi=\"http://xbrl.org/2006/xbrldi\" xmlns:ssmt-dei=\"http://xbrl.ssm.com.my/taxonomy/2017-12-31/ssmt-dei-core\" xmlns:ssmt-dei-ee-mfrs=\"http://xbrl.ssm.com.my/taxonomy/2017-12-31/ssmt-dei-ee-mfrs\" xmlns:ifrs-full=\"http://xbrl.ifrs.org/taxonomy/2017-03-09/ifrs-full\" xmlns:ssmt=\"http://xbrl.ssm.com.my/taxonomy/2017-12-31/ssmt-cor\" xmlns:ssmt-mfrs=\"http://xbrl.ssm.com.my/taxonomy/2017-12-31/ssmt-mfrs-cor\">2017-03-31</xbrli:endDate></root>");
		System.out.println(d.getDocumentElement().getTextContent());
		NodeList value = d.getDocumentElement().getElementsByTagName("instant");
		if (value.getLength() > 0) {
			System.out.println(value.item(0).getTextContent());
		}
	}

	
}
