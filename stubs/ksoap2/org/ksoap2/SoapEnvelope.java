/*
 * Stand-in for the ksoap2 library's org.ksoap2.SoapEnvelope (ksoap2 is served by no registry
 * here): only the members the app calls. Holds the outgoing request object and the parsed reply.
 */
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1. */
	public static final int VER11 = 110;

	public int version;
	/** The request that HttpTransportSE.call sends. */
	public Object bodyOut;
	/** The first element of the reply's Body, as a SoapObject, once call returns. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
