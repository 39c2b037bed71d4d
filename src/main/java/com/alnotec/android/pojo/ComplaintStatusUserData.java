/*
 * Holds one complaint's fields as strings with plain accessors, and getDetails joins five of them
 * into one colon-separated line.
 */
package com.alnotec.android.pojo;

public class ComplaintStatusUserData {

	private String ComplaintID;
	private String ComplaintDate;
	private String ComplaintType;
	private String ComplaintSubject;
	private String CurrentStatus;
	private String ComplaintResult;
	
	public String getComplaintID() {
		return ComplaintID;
	}
	public void setComplaintID(String complaintID) {
		ComplaintID = complaintID;
	}
	public String getComplaintDate() {
		return ComplaintDate;
	}
	public void setComplaintDate(String complaintDate) {
		ComplaintDate = complaintDate;
	}
	public String getComplaintType() {
		return ComplaintType;
	}
	public void setComplaintType(String complaintType) {
		ComplaintType = complaintType;
	}
	public String getComplaintSubject() {
		return ComplaintSubject;
	}
	public void setComplaintSubject(String complaintSubject) {
		ComplaintSubject = complaintSubject;
	}
	public String getCurrentStatus() {
		return CurrentStatus;
	}
	public void setCurrentStatus(String currentStatus) {
		CurrentStatus = currentStatus;
	}
	
    public String getDetails() {
		
		// The order is id, date, type, subject, status, and ComplaintResult is not included. An
		// unset field prints as "null", so id "7" with nothing else set gives
		// "7:null:null:null:null".
		String details = ComplaintID + ":" + ComplaintDate + ":"
				+ ComplaintType + ":" + ComplaintSubject + ":" + CurrentStatus;
		
		return details;
	}

}
