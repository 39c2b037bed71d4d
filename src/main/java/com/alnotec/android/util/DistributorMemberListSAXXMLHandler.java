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
	private List<DistributorMemberListUserdata> members = new ArrayList<DistributorMemberListUserdata>();
	// As we complete one member block in XML, we will create one object and
	// than add it to list
	private DistributorMemberListUserdata member;
	// While parsing the XML we would require holding the value of previous node
	// dta when end of the node is encountered.

	private String tempVal;

	/**
	 * Returns the handler's own list object, not a copy.
	 */
	public List<DistributorMemberListUserdata> getAllMemberListDettails() {
		return this.members;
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
			member = new DistributorMemberListUserdata();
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
			members.add(member);
		} else if (qName.equalsIgnoreCase("MemberCode")) {

			member.setMemberCode(tempVal);
		} else if (qName.equalsIgnoreCase("MemberNo")) {
			member.setMemberNo(tempVal);
		} else if (qName.equalsIgnoreCase("FirmName")) {

			member.setFirmName(tempVal);
		} else if (qName.equalsIgnoreCase("MemberName")) {

			member.setMemberName(tempVal);
		} else if (qName.equalsIgnoreCase("ParentName")) {
			member.setParentName(tempVal);
		} else if (qName.equalsIgnoreCase("CityName")) {
			member.setCityName(tempVal);
		} else if (qName.equalsIgnoreCase("MobileNo")) {
			member.setMobileNo(tempVal);
		} else if (qName.equalsIgnoreCase("ProfileStatus")) {

			member.setProfileStatus(tempVal);
		} else if (qName.equalsIgnoreCase("Status")) {

			member.setStatus(tempVal);
		} else if (qName.equalsIgnoreCase("Balance")) {
			member.setBalance(tempVal);
		} else if (qName.equalsIgnoreCase("SmsPwd")) {

			member.setSmsPwd(tempVal);
		} else if (qName.equalsIgnoreCase("MemberID")) {

			member.setMemberID(tempVal);
		} else if (qName.equalsIgnoreCase("Email")) {

			member.setEmail(tempVal);
		} else if (qName.equalsIgnoreCase("LoginID")) {

			member.setLoginID(tempVal);
		} else if (qName.equalsIgnoreCase("AllowChild")) {
			member.setAllowChild(tempVal);
		} else if (qName.equalsIgnoreCase("BirthDate")) {

			member.setBirthDate(tempVal);
		} else if (qName.equalsIgnoreCase("FirmAddress")) {

			member.setFirmAddress(tempVal);
		}

	}

}
