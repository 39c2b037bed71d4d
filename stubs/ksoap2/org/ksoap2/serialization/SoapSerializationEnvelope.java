/*
 * Stand-in for the ksoap2 library's org.ksoap2.serialization.SoapSerializationEnvelope: only the
 * members the app calls.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Set by the callers for .NET services; parameters are always written unprefixed here. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}
}
