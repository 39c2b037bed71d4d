package com.alnotec.android.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Turns a reply document into a flat map.
 */
public class XMLUtil {

	/**
	 * Looks up the first element named parent and, below it, the first element of each name in
	 * children; each one found becomes a key with its text content as the value. A reply that is
	 * null, not XML or without the parent element gives an empty map.
	 */
	public static HashMap<String, String> getResponseMap(String xml, String parent, ArrayList<String> children) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml.trim())));
			NodeList parents = doc.getElementsByTagName(parent);
			if (parents.getLength() == 0) {
				return map;
			}
			Element root = (Element) parents.item(0);
			for (String name : children) {
				NodeList nodes = root.getElementsByTagName(name);
				if (nodes.getLength() > 0) {
					map.put(name, nodes.item(0).getTextContent());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
