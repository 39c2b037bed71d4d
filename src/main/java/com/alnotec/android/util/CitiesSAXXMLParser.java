package com.alnotec.android.util;

import com.alnotec.android.pojo.DistributorCities;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CitiesSAXXMLParser {

	/**
	 * Returns the handler's city list, empty when nothing matched, or null if parser setup or
	 * parsing throws; partial results are discarded on error.
	 */
	public static List<DistributorCities> parse(InputStream is) {
		List<DistributorCities> cities = null;
		try {
			// create a XMLReader from SAXParser
			XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser().getXMLReader();
			// create a SAXXMLHandler
			CitiesSAXXMLHandler saxHandler = new CitiesSAXXMLHandler();
			// store handler in XMLReader
			xmlReader.setContentHandler(saxHandler);
			// the process starts
			xmlReader.parse(new InputSource(is));
			// get the city list
			cities = saxHandler.getAllCityServices();
		} catch (Exception ex) {

		}
		return cities;
	}
}
