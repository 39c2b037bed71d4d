package com.alnotec.android.util;

import com.alnotec.android.pojo.DistributorMemberListUserdata;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DistributorMemberListSAXXMLParser {

	/**
	 * Returns the parsed members, an empty list when no MemberDetail appears, or null on any
	 * exception; members read before an error are dropped.
	 */
	public static List<DistributorMemberListUserdata> parse(InputStream is) {
		List<DistributorMemberListUserdata> members = null;
		try {
			// create a XMLReader from SAXParser
			XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser().getXMLReader();
			// create a SAXXMLHandler
			DistributorMemberListSAXXMLHandler saxHandler = new DistributorMemberListSAXXMLHandler();
			// store handler in XMLReader
			xmlReader.setContentHandler(saxHandler);
			// the process starts
			xmlReader.parse(new InputSource(is));
			// get the member list
			members = saxHandler.getAllMemberListDettails();
		} catch (Exception ex) {

		}
		return members;
	}
}
