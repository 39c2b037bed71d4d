/*
 * Gathers ledger rows from an XML response. For each closing TRNDATE, SERVICENAME, TRNNO, REMARKS,
 * CRAMT or DRAMT tag, in any letter case, it adds the text seen since the previous tag to the
 * matching list. characters fills the buffer tempStore, startElement clears it, and endElement
 * stores and clears it, so results are read from the public lists after parsing ends.
 */
package com.alnotec.android.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyMemberLegerParsingClass extends DefaultHandler
{
	
	/**
	 * Six parallel lists. Index i in each refers to the i-th row only if every row carries all six
	 * elements, because a missing tag shifts that list's later entries.
	 */
	public ArrayList<String> ledgertransdatelist=new ArrayList<String>();
	public ArrayList<String> ledgerservicenamelist=new ArrayList<String>();
	public ArrayList<String> ledgertrasnolist=new ArrayList<String>();
	public ArrayList<String> ledgerremarklist=new ArrayList<String>();
	public ArrayList<String> ledgercreditamountlist=new ArrayList<String>();
	public ArrayList<String> ledgerdebitamountlist=new ArrayList<String>();
	private String tempStore="";
	
		 @Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			  super.startElement(uri, localName, qName, attributes);
			  // Any opening tag empties the buffer, whichever branch matches, so text that comes
			  // before a child element is dropped.
			  if (localName.equalsIgnoreCase("TRNDATE"))
			  {
				  tempStore="";
			  }
			  else
				  if (localName.equalsIgnoreCase("SERVICENAME"))
				  {
					  tempStore="";
				  }
			  
				  else
					  if (localName.equalsIgnoreCase("TRNNO"))
					  {
						  tempStore="";
					  }
					  
					  else
						  if (localName.equalsIgnoreCase("REMARKS"))
						  {
							  tempStore="";
						  }
						  
						  else
							  if (localName.equalsIgnoreCase("CRAMT"))
							  {
								  tempStore="";
							  }
							
							  else
								  if (localName.equalsIgnoreCase("DRAMT"))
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
		// Other closing tags store nothing, though the buffer is still cleared below; an empty
		// element such as <REMARKS/> adds an empty string.
		if (localName.equalsIgnoreCase("TRNDATE"))
		{
			ledgertransdatelist.add(tempStore);
		}
		else
			if (localName.equalsIgnoreCase("SERVICENAME"))
			{
				ledgerservicenamelist.add(tempStore);
			}
			
			else
				if (localName.equalsIgnoreCase("TRNNO"))
				{
					ledgertrasnolist.add(tempStore);
				}
				else
					if (localName.equalsIgnoreCase("REMARKS"))
					{
						ledgerremarklist.add(tempStore);
					}
					
					else
						if (localName.equalsIgnoreCase("CRAMT"))
						{
							ledgercreditamountlist.add(tempStore);	
						}
					
						else
							if (localName.equalsIgnoreCase("DRAMT"))
							{
								ledgerdebitamountlist.add(tempStore);
							}
		
		tempStore="";
		}
		  @Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			  super.characters(ch, start, length);
			  // Accumulates because one text node can arrive split over several calls.
			  tempStore+=new String(ch,start,length);
		}
}
