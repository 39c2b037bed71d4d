/*
 * Collects complaint records from an XML stream as a SAX content handler, with one list per field.
 * Each element start clears the text buffer, characters() appends text to it, and endElement()
 * pushes the buffer into the list named by the closing tag before clearing it again. Entries line
 * up across lists only by position, so index i of each list belongs to the same complaint only
 * when every record carries all five tags.
 */
package com.alnotec.android.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//Fetching details of complaint status 
public class ComplaintStatusParsingClass extends DefaultHandler {

	/**
	 * These lists are public and never cleared, so a second parse with the same instance appends
	 * after the first results.
	 */
	public ArrayList<String> complaintidlist = new ArrayList<String>();
	public ArrayList<String> complaintdatelist = new ArrayList<String>();
	public ArrayList<String> complainttypelist = new ArrayList<String>();
	public ArrayList<String> complaintsubjectlist = new ArrayList<String>();
	public ArrayList<String> currentstatuslist = new ArrayList<String>();

	private String tempStore = "";

	/**
	 * Every branch, matched or not, clears the buffer, so text read before a child element opens
	 * is dropped from its parent.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("ComplaintID")) {

			tempStore = "";

		} else if (localName.equalsIgnoreCase("ComplaintDate")) {

			tempStore = "";

		} else if (localName.equalsIgnoreCase("ComplaintType")) {

			tempStore = "";

		} else if (localName.equalsIgnoreCase("ComplaintSubject")) {

			tempStore = "";

		} else if (localName.equalsIgnoreCase("CurrentStatus")) {

			tempStore = "";

		} else {

			tempStore = "";

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// when tag ends, add the tempStore string to propect arraylist
		if (localName.equalsIgnoreCase("ComplaintID")) {
			complaintidlist.add(tempStore);
		} else if (localName.equalsIgnoreCase("ComplaintDate")) {
			complaintdatelist.add(tempStore);
		} else if (localName.equalsIgnoreCase("ComplaintType")) {
			complainttypelist.add(tempStore);
		} else if (localName.equalsIgnoreCase("ComplaintSubject")) {
			complaintsubjectlist.add(tempStore);
		} else if (localName.equalsIgnoreCase("CurrentStatus")) {
			currentstatuslist.add(tempStore);
		}

		// reset tempStore to get another record
		tempStore = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Appended rather than assigned because a parser may deliver one text node in several
		// calls, such as "AB" then "&" then "C" for AB&amp;C, giving "AB&C".
		tempStore += new String(ch, start, length);
	}
}
