/*
 * Reads distributor profile entries from an XML stream as a SAX content handler, with one string
 * list per field. Opening any element clears the buffer, characters() grows it, and closing a
 * known tag adds the buffer to that tag's list before clearing it. Index i across the lists refers
 * to one profile only when each entry has all nine tags.
 */
package com.alnotec.android.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//Parsing the details of distributors profile 
public class DistributorGetProfilesParsingClass extends DefaultHandler {

	public ArrayList<String> ProfileIDList = new ArrayList<String>();
	public ArrayList<String> ProfileNameList = new ArrayList<String>();
	public ArrayList<String> ProfileDetailsList = new ArrayList<String>();
	public ArrayList<String> BaseFeesList = new ArrayList<String>();
	public ArrayList<String> ShareFeesList = new ArrayList<String>();
	public ArrayList<String> BalanceIDList = new ArrayList<String>();
	public ArrayList<String> ActiveList = new ArrayList<String>();
	public ArrayList<String> ActivationDateList = new ArrayList<String>();
	/**
	 * Filled from Status tags, not from a tag with this name.
	 */
	public ArrayList<String> GetProfilesStatusList = new ArrayList<String>();

	/**
	 * Holds only the text seen since the most recent start or end tag.
	 */
	private String tempStore = "";

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// ProfileName is tested in its own if and then falls to the final else of the next chain;
		// both paths clear the buffer, so the result is the same.
		if (localName.equalsIgnoreCase("ProfileName")) {

			tempStore = "";

		}

		if (localName.equalsIgnoreCase("ProfileID")) {

			tempStore = "";

		} else if (localName.equalsIgnoreCase("ProfileDetails")) {

			tempStore = "";

		} else if (localName.equalsIgnoreCase("BaseFees")) {

			tempStore = "";

		} else if (localName.equalsIgnoreCase("ShareFees")) {

			tempStore = "";

		}

		else if (localName.equalsIgnoreCase("BalanceID")) {

			tempStore = "";

		} else if (localName.equalsIgnoreCase("Active")) {

			tempStore = "";

		} else if (localName.equalsIgnoreCase("Status")) {

			tempStore = "";

		} else if (localName.equalsIgnoreCase("ActivationDate")) {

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
		if (localName.equalsIgnoreCase("ProfileName")) {

			ProfileNameList.add(tempStore);
		} else if (localName.equalsIgnoreCase("ProfileID")) {

			ProfileIDList.add(tempStore);
		} else if (localName.equalsIgnoreCase("ProfileDetails")) {

			ProfileDetailsList.add(tempStore);
		} else if (localName.equalsIgnoreCase("BaseFees")) {
			BaseFeesList.add(tempStore);
		} else if (localName.equalsIgnoreCase("ShareFees")) {
			ShareFeesList.add(tempStore);
		} else if (localName.equalsIgnoreCase("BalanceID")) {
			BalanceIDList.add(tempStore);
		} else if (localName.equalsIgnoreCase("Active")) {
			ActiveList.add(tempStore);
		} else if (localName.equalsIgnoreCase("Status")) {
			// Only an exact Status name, in any case, reaches here; ProfileStatus has no branch in
			// this handler and is skipped.
			GetProfilesStatusList.add(tempStore);
		} else if (localName.equalsIgnoreCase("ActivationDate")) {
			ActivationDateList.add(tempStore);
		}

		// reset tempStore to get another record
		tempStore = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Concatenates because a text node may be split over several calls.
		tempStore += new String(ch, start, length);
	}

}
