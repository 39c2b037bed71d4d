/*
 * Turns an XML list of offline remittance transactions into eight string lists, one per field such
 * as transaction number, beneficiary account and IFSC code. As a SAX handler it accumulates text
 * in tempStore through characters and clears it on every opening tag. On a recognised closing tag,
 * compared by localName ignoring case, it appends the text to that field's list and then clears it
 * again. Callers read the public lists after parsing finishes.
 */
package com.alnotec.android.util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RemittanceDMROfflineTrnListParsingClass extends DefaultHandler
{
		/**
		 * Entries across the lists correspond by index only while each transaction supplies all
		 * eight elements. The lists are never cleared, so a second parse with the same instance
		 * adds to them.
		 */
		public ArrayList<String> DMROfflineTrnNoList=new ArrayList<String>();
		public ArrayList<String> DMRTransactionDateList=new ArrayList<String>();
		public ArrayList<String> DMRCustomerMobileNoList=new ArrayList<String>();
		public ArrayList<String> DMRBeneficiaryNameList=new ArrayList<String>();
		public ArrayList<String> DMRBeneAccountNoList=new ArrayList<String>();
		public ArrayList<String> DMRBeneficiaryMobileList=new ArrayList<String>();
		public ArrayList<String> DMRBeneIFSCCodeList=new ArrayList<String>();
		public ArrayList<String> DMRTransactionAmountList=new ArrayList<String>();
		
		private String tempStore="";
		
			 @Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
				  super.startElement(uri, localName, qName, attributes);
				  // The chain ends in an else that also clears the buffer, so every opening tag,
				  // known or not, discards pending text.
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
												  tempStore="";
			}
			 
			 @Override
			public void endElement(String uri, String localName, String qName)
					throws SAXException 
			{
				super.endElement(uri, localName, qName);
				// Stores the text since the last tag: <BeneAccountNo>123</BeneAccountNo> stores
				// 123, while a self-closing <BeneAccountNo/> stores an empty string. Closing tags
				// outside this chain are ignored.
				if (localName.equalsIgnoreCase("OfflineTrnNo"))
				{
					DMROfflineTrnNoList.add(tempStore);
				}
				else
					if (localName.equalsIgnoreCase("TransactionDate"))
					{
						DMRTransactionDateList.add(tempStore);			
					}
					else
						if (localName.equalsIgnoreCase("CustomerMobileNo"))
						{
							DMRCustomerMobileNoList.add(tempStore);
						}
						else
							if (localName.equalsIgnoreCase("BeneficiaryName"))
							{
								DMRBeneficiaryNameList.add(tempStore);	
							}
							else
								if (localName.equalsIgnoreCase("BeneAccountNo"))
								{
									DMRBeneAccountNoList.add(tempStore);
								}
								else
									if (localName.equalsIgnoreCase("BeneficiaryMobile"))
									{
										DMRBeneficiaryMobileList.add(tempStore);	
									}
									else
										if (localName.equalsIgnoreCase("BeneIFSCCode"))
										{
											DMRBeneIFSCCodeList.add(tempStore);	
										}
										else
											if (localName.equalsIgnoreCase("TransactionAmount"))
											{
												DMRTransactionAmountList.add(tempStore);	
											}
											
											
										
				
				// Clearing here means an enclosing element's closing tag sees only the text after
				// its last child closed.
				tempStore="";
			}
			  @Override
			public void characters(char[] ch, int start, int length)
					throws SAXException {
				  super.characters(ch, start, length);
				  // Concatenates because a parser may split one text value over several calls.
				  tempStore+=new String(ch,start,length);
			}
}
