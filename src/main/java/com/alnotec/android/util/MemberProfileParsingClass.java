/*
 * Pulls member profile entries out of an XML stream as a SAX content handler, keeping ID, name,
 * details, total fees and status in five parallel lists. Each start tag clears the text buffer,
 * characters() appends to it, and each end tag of a known field adds the buffer to its list and
 * clears it again. Entries match across lists only by position.
 */
package com.alnotec.android.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//getting details of member profile 
public class MemberProfileParsingClass extends DefaultHandler {

	    /**
	     * The lists are public and never cleared; parsing twice with one instance appends the
	     * second document's entries after the first.
	     */
	    public ArrayList<String> memberprofileIDList = new ArrayList<String>();
	    public ArrayList<String> memberprofilenameList = new ArrayList<String>();
	    public ArrayList<String> memberprofiledetailsList = new ArrayList<String>();
	    public ArrayList<String> memberprofiletotalfeesList = new ArrayList<String>();
	    public ArrayList<String> memberprofilestatusList = new ArrayList<String>();

	    
		private String tempStore = "";

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);

			if (localName.equalsIgnoreCase("ProfileID")) {
				
				tempStore = "";

			} else if (localName.equalsIgnoreCase("ProfileName")) {
				
				tempStore = "";

			} else if (localName.equalsIgnoreCase("ProfileDetails")) {
				
				tempStore = "";

			} else if (localName.equalsIgnoreCase("TotalFees")) {
				
				tempStore = "";

			} else if (localName.equalsIgnoreCase("ProfileStatus")) {
				
				tempStore = "";

			} else {

				tempStore = "";

			}
		}

		/**
		 * Closing an unknown tag adds nothing but still clears the buffer, so text between records
		 * is not carried into the next field.
		 */
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);

			// when tag ends, add the tempStore string to propect arraylist
			if (localName.equalsIgnoreCase("ProfileID")) {
				
				memberprofileIDList.add(tempStore);
				
			} else if (localName.equalsIgnoreCase("ProfileName")) {
				
				memberprofilenameList.add(tempStore);
				
			} else if (localName.equalsIgnoreCase("ProfileDetails")) {
				
				memberprofiledetailsList.add(tempStore);
				
			} else if (localName.equalsIgnoreCase("TotalFees")) {
				
				memberprofiletotalfeesList.add(tempStore);
				
			} else if (localName.equalsIgnoreCase("ProfileStatus")) {
				
				memberprofilestatusList.add(tempStore);
				
			}

			// reset tempStore to get another record
			tempStore = "";
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// A text node split as "10" then "0.50" builds "100.50" across calls.
			tempStore += new String(ch, start, length);
		}
}
