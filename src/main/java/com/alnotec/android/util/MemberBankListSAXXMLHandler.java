package com.alnotec.android.util;

import com.alnotec.android.pojo.MemberBankListUserData;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one MemberBankListUserData per BANK element; child values are matched on qName ignoring
 * case and stored when each closes.
 */
public class MemberBankListSAXXMLHandler extends DefaultHandler {

	private List<MemberBankListUserData> memberbanklistdata = new ArrayList<MemberBankListUserData>();
	// As we complete one bank block in XML, we will create one object and
	// than add it to list
	private MemberBankListUserData bank;
	// While parsing the XML we would require holding the value of previous node
	// dta when end of the node is encountered.

	private String tempVal;

	/**
	 * Returns the live list, not a copy.
	 */
	public List<MemberBankListUserData> getBankDetails() {
		return this.memberbanklistdata;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// reset
		tempVal = "";
		// AUTONO, BANKNAME and other field tags must appear inside a BANK, since bank stays
		// null until the first one opens.
		if (qName.equalsIgnoreCase("BANK")) {
			// create a new instance of bank
			bank = new MemberBankListUserData();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Concatenates because one text node can be delivered in several chunks.
		tempVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (qName.equalsIgnoreCase("BANK")) {
			// add it to the list
			memberbanklistdata.add(bank);
		} else if (qName.equalsIgnoreCase("AUTONO")) {

			bank.setAutoNo(tempVal);
		} else if (qName.equalsIgnoreCase("BANKNAME")) {

			bank.setBankName(tempVal);
		} else if (qName.equalsIgnoreCase("BranchName")) {

			bank.setBranchName(tempVal);
		} else if (qName.equalsIgnoreCase("AccountNo")) {

			bank.setAccountNo(tempVal);
		} else if (qName.equalsIgnoreCase("IFSCCode")) {

			bank.setIfsccode(tempVal);
		} else if (qName.equalsIgnoreCase("BankID")) {

			bank.setBankID(tempVal);
		}
	}

}
