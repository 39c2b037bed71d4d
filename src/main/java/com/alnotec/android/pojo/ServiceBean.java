/*
 * Holds a service's name, additional info and SMS code as strings set through setters.
 */
package com.alnotec.android.pojo;

public class ServiceBean {
	private String ServiceName;
	private String AdditionalInfo;
	private String SmsCode;
	
	
	public String getServiceName() {
		return ServiceName;
	}
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}
	public String getAdditionalInfo() {
		return AdditionalInfo;
	}
	/**
	 * The setter's spelling differs from the getter's, so property-name based tools will not pair
	 * them.
	 */
	public void setAdditionnalInfo(String additionnalInfo) {
		AdditionalInfo = additionnalInfo;
	}
	
	public String getSmsCode() {
		return SmsCode;
	}
	public void setSmsCode(String smsCode) {
		SmsCode = smsCode;
	}

	
	/**
	 * Returns only ServiceName, so anything that renders this object through toString shows the
	 * name, or "null" if it is unset.
	 */
	public String toString() {
		return  ServiceName;
		}
		/**
		 * Returns SmsCode alone.
		 */
		public String getDetails()
		{
	      String fullDetails=SmsCode;	

	   return fullDetails;	   
		}
}
