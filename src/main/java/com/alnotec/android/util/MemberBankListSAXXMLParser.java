package com.alnotec.android.util;

import android.util.Log;

import com.alnotec.android.pojo.MemberBankListUserData;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MemberBankListSAXXMLParser {
	/**
	 * Returns the bank list, empty if no BANK elements appear; on any exception it logs once and
	 * returns null, discarding partial results.
	 */
	public static List<MemberBankListUserData> parse(InputStream is) {
		List<MemberBankListUserData> memberbanklistdata = null;
		try {
			// create a XMLReader from SAXParser
			XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser().getXMLReader();
			// create a SAXXMLHandler
			MemberBankListSAXXMLHandler saxHandler = new MemberBankListSAXXMLHandler();
			// store handler in XMLReader
			xmlReader.setContentHandler(saxHandler);
			// the process starts
			xmlReader.parse(new InputSource(is));
			// get the bank list
			memberbanklistdata = saxHandler.getBankDetails();
		} catch (Exception e) {
			Log.d("XML", "SAXXMLParser: parse() failed");
		}

		return memberbanklistdata;
	}
}
