package com.alnotec.android.util;

import com.alnotec.android.pojo.ServiceBean;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BillPaySAXXMLParser {

	/**
	 * Returns the handler's service list, empty when no records match, or null if creating the
	 * parser or parsing throws any exception.
	 */
	public static List<ServiceBean> parse(InputStream is) {
		List<ServiceBean> servicebean = null;
		try {
			// create a XMLReader from SAXParser
			XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser().getXMLReader();
			// create a SAXXMLHandler
			BillPaySAXXMLHandler saxHandler = new BillPaySAXXMLHandler();
			// store handler in XMLReader
			xmlReader.setContentHandler(saxHandler);
			// the process starts
			xmlReader.parse(new InputSource(is));
			// get the service list
			servicebean = saxHandler.getServices();
		} catch (Exception ex) {

		}
		return servicebean;
	}
}
