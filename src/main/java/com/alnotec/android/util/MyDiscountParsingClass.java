/*
 * Collects the text of known XML elements into per-tag string lists as a SAX parser walks a
 * document. characters appends text to the shared buffer tempStore, startElement clears it, and
 * endElement files it under the list named for the closing tag and then clears it again. The lists
 * therefore fill only after the handler has been passed to a parser and parsing has ended.
 */
package com.alnotec.android.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyDiscountParsingClass extends DefaultHandler 
{
	/**
	 * Each list gets one entry per closing tag of its element, in document order. Entries in
	 * different lists line up by index only when every record carries every element. Nothing
	 * clears the lists, so reusing one instance for a second parse appends to the first results.
	 */
	public ArrayList<String> mydiscountmainlist=new ArrayList<String>();
	public ArrayList<String> Discountlist=new ArrayList<String>();
	public ArrayList<String> ServiceIdlist=new ArrayList<String>();
	public ArrayList<String> ServiceNamelist=new ArrayList<String>();
	public ArrayList<String> Datesmainlist=new ArrayList<String>();
	public ArrayList<String> valuelist=new ArrayList<String>();
	public ArrayList<String> Datesublist=new ArrayList<String>();
	public ArrayList<String> TransactionAmountlist=new ArrayList<String>();
	public ArrayList<String> TransactionDiscountlist=new ArrayList<String>();
	
	/**
	 * Text buffer shared by the three callbacks; it holds the characters seen since the last
	 * element start or end.
	 */
	private String tempStore="";
	
		 @Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			  super.startElement(uri, localName, qName, attributes);
			  // Every branch, including the final else, clears the buffer, so any opening tag
			  // discards the text gathered so far. Matching uses localName, which SAX parsers
			  // leave empty when namespace processing is off. Names are compared whole and
			  // ignoring case, so Date and Dates stay apart.
			  if (localName.equalsIgnoreCase("MyDiscount"))
			  {
				  tempStore="";
			  }
			  else
				  if (localName.equalsIgnoreCase("Discount"))
				  {
					  tempStore="";
				  }
				  else
					  if (localName.equalsIgnoreCase("ServiceId"))
					  {
						  tempStore="";
					  }
					  else
						  if (localName.equalsIgnoreCase("ServiceName"))
						  {
							  tempStore="";
						  }
						  else
							  if (localName.equalsIgnoreCase("Dates"))
							  {
								  tempStore="";
							  }
							  else
								  if (localName.equalsIgnoreCase("value"))
								  {
									  tempStore="";
								  }
								  else
									  if (localName.equalsIgnoreCase("Date"))
									  {
										  tempStore="";
									  }
									  else
										  if (localName.equalsIgnoreCase("TransactionAmount"))
										  {
											  tempStore="";
										  }
										  else
											  if (localName.equalsIgnoreCase("TransactionDiscount"))
											  {
												  tempStore="";
											  }
											  else
												  tempStore="";
		}
		 
		 @Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException 
		{
			super.endElement(uri, localName, qName);
			// An element that wraps others sees only the text after its last child closes. If
			// Dates held <value>5</value><Date>d</Date>, valuelist would get 5, Datesublist would
			// get d, and Datesmainlist would get whatever whitespace sits between </Date> and
			// </Dates>.
			if (localName.equalsIgnoreCase("MyDiscount"))
			{
				mydiscountmainlist.add(tempStore);
			}
			else
				if (localName.equalsIgnoreCase("Discount"))
				{
					Discountlist.add(tempStore);			
				}
				else
					if (localName.equalsIgnoreCase("ServiceId"))
					{
						ServiceIdlist.add(tempStore);
					}
					else
						if (localName.equalsIgnoreCase("ServiceName"))
						{
							ServiceNamelist.add(tempStore);	
						}
						else
							if (localName.equalsIgnoreCase("Dates"))
							{
								Datesmainlist.add(tempStore);
							}
							else
								if (localName.equalsIgnoreCase("value"))
								{
									valuelist.add(tempStore);	
								}
								else
									if (localName.equalsIgnoreCase("Date"))
									{
										Datesublist.add(tempStore);	
									}
									else
										if (localName.equalsIgnoreCase("TransactionAmount"))
										{
											TransactionAmountlist.add(tempStore);	
										}
										else
											if (localName.equalsIgnoreCase("TransactionDiscount"))
											{
												TransactionDiscountlist.add(tempStore);	
											
											}
			
			// Clearing here keeps text after a closing tag from leaking into the next value;
			// closing tags not matched above add nothing.
			tempStore="";
		}
		  @Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			  super.characters(ch, start, length);
			  // Appends rather than assigns because a parser may deliver one text node in several
			  // calls; 12 and 5.50 arriving apart join into 125.50.
			  tempStore+=new String(ch,start,length);
		}
}
//End /MyDiscountParsingClass.java
