package com.alnotec.android.util;

import com.alnotec.android.pojo.DistributorMemberListUserdata;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one DistributorMemberListUserdata per MemberDetail element; fields are matched on qName
 * ignoring case and set when their end tag arrives.
 */
public class DistributorMemberListSAXXMLHandler extends DefaultHandler {

	// This is the list which shall be populated while parsing the XML.
	private List<DistributorMemberListUserdata> cities = new ArrayList<DistributorMemberListUserdata>();
	// As we complete one member block in XML, we will create one object and
	// than add it to list
	private DistributorMemberListUserdata tempEmp;
	// While parsing the XML we would require holding the value of previous node
	// dta when end of the node is encountered.

	private String tempVal;

	/**
	 * Returns the handler's own list object, not a copy.
	 */
	public List<DistributorMemberListUserdata> getAllMemberListDettails() {
		return this.cities;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// reset
		tempVal = "";
		// Field tags must sit inside a MemberDetail; one before the first would call a setter on
		// null and throw NullPointerException.
		if (qName.equalsIgnoreCase("MemberDetail")) {
			// create a new instance of member
			tempEmp = new DistributorMemberListUserdata();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text may arrive in several chunks; the buffer was cleared by the last start tag.
		tempVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Field tags after a MemberDetail closes but before the next opens overwrite the record
		// already in the list.
		if (qName.equalsIgnoreCase("MemberDetail")) {
			// add it to the list
			cities.add(tempEmp);
		} else if (qName.equalsIgnoreCase("MemberCode")) {

			tempEmp.setMemberCode(tempVal);
		} else if (qName.equalsIgnoreCase("MemberNo")) {
			tempEmp.setMemberNo(tempVal);
		} else if (qName.equalsIgnoreCase("FirmName")) {

			tempEmp.setFirmName(tempVal);
		} else if (qName.equalsIgnoreCase("MemberName")) {

			tempEmp.setMemberName(tempVal);
		} else if (qName.equalsIgnoreCase("ParentName")) {
			tempEmp.setParentName(tempVal);
		} else if (qName.equalsIgnoreCase("CityName")) {
			tempEmp.setCityName(tempVal);
		} else if (qName.equalsIgnoreCase("MobileNo")) {
			tempEmp.setMobileNo(tempVal);
		} else if (qName.equalsIgnoreCase("ProfileStatus")) {

			tempEmp.setProfileStatus(tempVal);
		} else if (qName.equalsIgnoreCase("Status")) {

			tempEmp.setStatus(tempVal);
		} else if (qName.equalsIgnoreCase("Balance")) {
			tempEmp.setBalance(tempVal);
		} else if (qName.equalsIgnoreCase("SmsPwd")) {

			tempEmp.setSmsPwd(tempVal);
		} else if (qName.equalsIgnoreCase("MemberID")) {

			tempEmp.setMemberID(tempVal);
		} else if (qName.equalsIgnoreCase("Email")) {

			tempEmp.setEmail(tempVal);
		} else if (qName.equalsIgnoreCase("LoginID")) {

			tempEmp.setLoginID(tempVal);
		} else if (qName.equalsIgnoreCase("AllowChild")) {
			tempEmp.setAllowChild(tempVal);
		} else if (qName.equalsIgnoreCase("BirthDate")) {

			tempEmp.setBirthDate(tempVal);
		} else if (qName.equalsIgnoreCase("FirmAddress")) {

			tempEmp.setFirmAddress(tempVal);
		}

	}

}
