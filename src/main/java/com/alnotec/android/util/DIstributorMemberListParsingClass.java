/*
 * Gathers distributor member records from an XML stream as a SAX content handler, spreading each
 * record's fields over seventeen parallel string lists. startElement() clears the shared buffer,
 * characters() adds text to it, and endElement() copies it into the list chosen by the closing
 * tag, then clears it. Nothing groups fields per member: entries line up only by the order their
 * tags closed, so a member missing one tag shifts every later entry of that list against the
 * others.
 */
package com.alnotec.android.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//Fetching details of distributors member list
public class DIstributorMemberListParsingClass extends DefaultHandler {

	/**
	 * Each list grows by one for every closing tag of its field, in document order; none is
	 * cleared, so reusing an instance appends to earlier results.
	 */
	public ArrayList<String> membercodelist = new ArrayList<String>();
	public ArrayList<String> membernolist = new ArrayList<String>();
	public ArrayList<String> memberfirmnamelist = new ArrayList<String>();
	public ArrayList<String> membernamelist = new ArrayList<String>();
	public ArrayList<String> memberparentnamelist = new ArrayList<String>();
	public ArrayList<String> membercitynamelist = new ArrayList<String>();
	public ArrayList<String> membermobilenolist = new ArrayList<String>();
	public ArrayList<String> memberprofilestatuslist = new ArrayList<String>();
	public ArrayList<String> memberstatuslist = new ArrayList<String>();
	/**
	 * Filled from Balance tags and kept as the raw text with no number parsing, so any surrounding
	 * whitespace stays.
	 */
	public ArrayList<String> memberbalalncelist = new ArrayList<String>();
	/**
	 * Filled from SmsPwd tags.
	 */
	public ArrayList<String> membersmspinlist = new ArrayList<String>();
	public ArrayList<String> memberidlist = new ArrayList<String>();
	public ArrayList<String> memberemailidlist = new ArrayList<String>();
	public ArrayList<String> memberloginidlist = new ArrayList<String>();
	public ArrayList<String> memberallowchildlist = new ArrayList<String>();
	public ArrayList<String> memberbirthdatelist = new ArrayList<String>();
	public ArrayList<String> memberfirmaddresslist = new ArrayList<String>();
	

	

	/**
	 * Text buffer shared by all tags; it holds only the characters seen since the last start or
	 * end tag.
	 */
	private String tempStore = "";

	/**
	 * Every branch, listed or not, clears the buffer, so the outcome does not depend on which tag
	 * opened.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("MemberCode")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("MemberNo")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("FirmName")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("MemberName")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("ParentName")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("CityName")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("MobileNo")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("ProfileStatus")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("Status")) {
			
			// Status is matched as a whole name, so ProfileStatus never lands here; case is
			// ignored, so STATUS would.
			tempStore = "";

		} else if (localName.equalsIgnoreCase("Balance")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("SmsPwd")) {
			
			tempStore = "";

		}

		else if (localName.equalsIgnoreCase("MemberID")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("Email")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("LoginID")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("AllowChild")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("BirthDate")) {
			
			tempStore = "";

		} else if (localName.equalsIgnoreCase("FirmAddress")) {
			
			tempStore = "";

		} else {

			tempStore = "";

		}
	}

	/**
	 * Tags not listed, such as a wrapper element, add nothing and only clear the buffer.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// when tag ends, add the tempStore string to propect arraylist
		if (localName.equalsIgnoreCase("MemberCode")) {
			
			// A leaf tag like <MemberCode>M01</MemberCode> adds "M01"; an empty <MemberCode/>
			// still adds "" so the list keeps its place.
			membercodelist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("MemberNo")) {
			
			membernolist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("FirmName")) {
			memberfirmnamelist.add(tempStore);
		} else if (localName.equalsIgnoreCase("MemberName")) {
			membernamelist.add(tempStore);
		} else if (localName.equalsIgnoreCase("ParentName")) {
			memberparentnamelist.add(tempStore);
		} else if (localName.equalsIgnoreCase("CityName")) {
			membercitynamelist.add(tempStore);
		} else if (localName.equalsIgnoreCase("MobileNo")) {
			
			membermobilenolist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("ProfileStatus")) {
			
			memberprofilestatuslist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("Status")) {
			
			memberstatuslist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("Balance")) {
			
			memberbalalncelist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("SmsPwd")) {
			
			membersmspinlist.add(tempStore);
			
		}
		
		else if (localName.equalsIgnoreCase("MemberID")) {
			
			memberidlist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("Email")) {
		
			memberemailidlist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("LoginID")) {
			
			memberloginidlist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("AllowChild")) {
			
			memberallowchildlist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("BirthDate")) {
			
			memberbirthdatelist.add(tempStore);
			
		} else if (localName.equalsIgnoreCase("FirmAddress")) {
			
			memberfirmaddresslist.add(tempStore);
			
		}

		// reset tempStore to get another record
		tempStore = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Uses += because one text node can arrive over several calls; with "12" then "34" the
		// buffer ends as "1234".
		tempStore += new String(ch, start, length);
	}
}
