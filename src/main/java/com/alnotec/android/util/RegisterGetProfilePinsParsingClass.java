package com.alnotec.android.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//Parsing the profile pins a distributor can give to a new member
public class RegisterGetProfilePinsParsingClass extends DefaultHandler {

	/**
	 * Three parallel lists filled in document order from the ProfileID, ProfileName and
	 * ProfileLimit tags of each profile record.
	 */
	public ArrayList<String> ProfileIDList = new ArrayList<String>();
	public ArrayList<String> ProfileNameList = new ArrayList<String>();
	public ArrayList<String> ProfileLimitList = new ArrayList<String>();

	private String tempStore = "";

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tempStore = "";
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equalsIgnoreCase("ProfileID")) {
			ProfileIDList.add(tempStore);
		} else if (qName.equalsIgnoreCase("ProfileName")) {
			ProfileNameList.add(tempStore);
		} else if (qName.equalsIgnoreCase("ProfileLimit")) {
			ProfileLimitList.add(tempStore);
		}
		tempStore = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		tempStore += new String(ch, start, length);
	}
}
