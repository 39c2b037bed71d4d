/*
 * Turns the SAX events of a GetCities reply into a list of DistributorCities. startElement resets
 * a shared text buffer and opens a city at each CITY tag. characters appends to the buffer, and
 * endElement stores it in the open city or, at the closing CITY tag, adds the city to the list
 * that getAllCityServices returns.
 */
package com.alnotec.android.util;

import com.alnotec.android.pojo.DistributorCities;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one DistributorCities per CITY element of a GetCities reply; its CityID and CityName
 * children are matched ignoring case.
 */
public class CitiesSAXXMLHandler extends DefaultHandler {

	private List<DistributorCities> cities = new ArrayList<DistributorCities>();
	private DistributorCities city;
	private String tempVal;

	public List<DistributorCities> getAllCityServices() {
		return cities;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The buffer restarts at each start tag, so text split across several characters calls
		// still comes together into one value.
		tempVal = "";
		if (qName.equalsIgnoreCase("CITY")) {
			city = new DistributorCities();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		tempVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Closing tags met while no CITY is open are ignored.
		if (city == null) {
			return;
		}
		if (qName.equalsIgnoreCase("CITY")) {
			cities.add(city);
			// Dropping the finished city keeps stray fields from changing a city already in the
			// list.
			city = null;
		} else if (qName.equalsIgnoreCase("CityID")) {
			city.setCityID(tempVal);
		} else if (qName.equalsIgnoreCase("CityName")) {
			city.setCityName(tempVal);
		}
	}
}
