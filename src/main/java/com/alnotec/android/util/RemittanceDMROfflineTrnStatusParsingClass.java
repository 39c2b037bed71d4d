/*
 * Reads a status report for offline remittance transactions from XML into nine string lists: the
 * same eight transaction fields as the offline list handler, plus a Status list. characters fills
 * tempStore and startElement empties it. endElement appends tempStore to the list matching the
 * closing tag's localName, ignoring case, and then empties it. Results are read from the public
 * lists once parsing ends.
 */
package com.alnotec.android.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RemittanceDMROfflineTrnStatusParsingClass extends DefaultHandler
{
		public ArrayList<String> DMROfflineStatusTrnNoList=new ArrayList<String>();
		public ArrayList<String> DMRStatusTransactionDateList=new ArrayList<String>();
		public ArrayList<String> DMRStatusCustomerMobileNoList=new ArrayList<String>();
		public ArrayList<String> DMRStatusBeneficiaryNameList=new ArrayList<String>();
		public ArrayList<String> DMRStatusBeneAccountNoList=new ArrayList<String>();
		public ArrayList<String> DMRStatusBeneficiaryMobileList=new ArrayList<String>();
		public ArrayList<String> DMRStatusBeneIFSCCodeList=new ArrayList<String>();
		public ArrayList<String> DMRStatusTransactionAmountList=new ArrayList<String>();
		/**
		 * Filled from Status elements. Entry i lines up with entry i of the other lists only if
		 * each transaction has every field.
		 */
		public ArrayList<String> DMRStatusTrnstatusList=new ArrayList<String>();
		
		/**
		 * Holds the text from characters since the last opening or closing tag.
		 */
		private String tempStore="";
		
			 @Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
				  super.startElement(uri, localName, qName, attributes);
				  // Whatever the tag name, the buffer is reset, so text before a nested element
				  // never reaches its parent's value.
				  if (localName.equalsIgnoreCase("OfflineTrnNo"))
				  {
					  tempStore="";
				  }
				  else
					  if (localName.equalsIgnoreCase("TransactionDate"))
					  {
						  tempStore="";
					  }
					  else
						  if (localName.equalsIgnoreCase("CustomerMobileNo"))
						  {
							  tempStore="";
						  }
						  else
							  if (localName.equalsIgnoreCase("BeneficiaryName"))
							  {
								  tempStore="";
							  }
							  else
								  if (localName.equalsIgnoreCase("BeneAccountNo"))
								  {
									  tempStore="";
								  }
								  else
									  if (localName.equalsIgnoreCase("BeneficiaryMobile"))
									  {
										  tempStore="";
									  }
									  else
										  if (localName.equalsIgnoreCase("BeneIFSCCode"))
										  {
											  tempStore="";
										  }
										  else
											  if (localName.equalsIgnoreCase("TransactionAmount"))
											  {
												  tempStore="";
											  }
											  else
												  if (localName.equalsIgnoreCase("Status"))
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
				// Name matching is whole-string and case-insensitive, so status and STATUS both
				// feed DMRStatusTrnstatusList. localName must be reported, which SAX parsers do
				// only with namespace processing on.
				if (localName.equalsIgnoreCase("OfflineTrnNo"))
				{
					DMROfflineStatusTrnNoList.add(tempStore);
				}
				else
					if (localName.equalsIgnoreCase("TransactionDate"))
					{
						DMRStatusTransactionDateList.add(tempStore);			
					}
					else
						if (localName.equalsIgnoreCase("CustomerMobileNo"))
						{
							DMRStatusCustomerMobileNoList.add(tempStore);
						}
						else
							if (localName.equalsIgnoreCase("BeneficiaryName"))
							{
								DMRStatusBeneficiaryNameList.add(tempStore);	
							}
							else
								if (localName.equalsIgnoreCase("BeneAccountNo"))
								{
									DMRStatusBeneAccountNoList.add(tempStore);
								}
								else
									if (localName.equalsIgnoreCase("BeneficiaryMobile"))
									{
										DMRStatusBeneficiaryMobileList.add(tempStore);	
									}
									else
										if (localName.equalsIgnoreCase("BeneIFSCCode"))
										{
											DMRStatusBeneIFSCCodeList.add(tempStore);	
										}
										else
											if (localName.equalsIgnoreCase("TransactionAmount"))
											{
												DMRStatusTransactionAmountList.add(tempStore);	
											}
											else
												if (localName.equalsIgnoreCase("Status"))
												{
													DMRStatusTrnstatusList.add(tempStore);	
												}	
										
				
				// Other closing tags still clear the buffer but add no entry, so unknown elements
				// never shift the lists.
				tempStore="";
			}
			  @Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				  super.characters(ch, start, length);
				  // Each call adds a chunk, so a value split into 10 and 00 is stored as 1000.
				  tempStore+=new String(ch,start,length);
			}

}
