/*
 * Turns the SAX events of a GetAllServices reply into a list of ServiceBean objects. startElement
 * resets a shared text buffer and opens a new bean at each SERVICE tag. characters appends to that
 * buffer, and endElement copies it into the open bean's field or, at the closing SERVICE tag, adds
 * the bean to the list that getServices returns.
 */
package com.alnotec.android.util;

import com.alnotec.android.pojo.ServiceBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one ServiceBean per SERVICE element of a GetAllServices reply; its ServiceName, SmsCode
 * and AdditionalInfo children are matched ignoring case.
 */
public class BillPaySAXXMLHandler extends DefaultHandler {

	private List<ServiceBean> services = new ArrayList<ServiceBean>();
	private ServiceBean service;
	private String tempVal;

	public List<ServiceBean> getServices() {
		return services;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The buffer restarts at every opening tag, so a field keeps only the text after its own
		// start tag, even when the parser delivers that text over several characters calls.
		tempVal = "";
		if (qName.equalsIgnoreCase("SERVICE")) {
			service = new ServiceBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		tempVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Closing tags met while no SERVICE is open, such as the reply's outer wrapper, change
		// nothing.
		if (service == null) {
			return;
		}
		if (qName.equalsIgnoreCase("SERVICE")) {
			services.add(service);
			// Clearing the bean means fields outside any SERVICE cannot alter a service already in
			// the list.
			service = null;
		} else if (qName.equalsIgnoreCase("ServiceName")) {
			service.setServiceName(tempVal);
		} else if (qName.equalsIgnoreCase("SmsCode")) {
			service.setSmsCode(tempVal);
		} else if (qName.equalsIgnoreCase("AdditionalInfo")) {
			service.setAdditionnalInfo(tempVal);
		}
	}
}
