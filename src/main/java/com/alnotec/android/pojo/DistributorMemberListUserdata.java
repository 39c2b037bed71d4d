/*
 * Holds one member's fields as strings, each set and read through a getter and setter pair, with
 * no checks or conversion. The filter adapter reads these objects to show the name and firm, to
 * match a search against the name, firm and mobile number, and to fill Intent extras for the
 * detail, ledger and top-up transfer screens. toString returns the member name, so anything that
 * turns the object into text shows that name.
 */
package com.alnotec.android.pojo;

public class DistributorMemberListUserdata {

	/**
	 * Every field stays null until its setter is called, and numbers such as Balance are kept as
	 * text exactly as given.
	 */
	private String MemberCode;
	private String MemberNo;
	private String FirmName;
	private String MemberName;
	private String ParentName;
	private String CityName;
	private String MobileNo;
	private String ProfileStatus;
	private String Status;
	private String Balance;
	private String SmsPwd;
	private String MemberID;
	private String Email;
	private String LoginID;
	private String AllowChild;
	private String BirthDate;
	private String FirmAddress;
	
	public String getMemberCode() 
	{
		return MemberCode;
	}
	public void setMemberCode(String memberCode) 
	{
		MemberCode = memberCode;
	}
	public String getMemberNo()
	{
		return MemberNo;
	}
	public void setMemberNo(String memberNo) 
	{
		MemberNo = memberNo;
	}
	public String getFirmName() 
	{
		return FirmName;
	}
	public void setFirmName(String firmName) 
	{
		FirmName = firmName;
	}
	public String getMemberName() 
	{
		return MemberName;
	}
	public void setMemberName(String memberName) 
	{
		MemberName = memberName;
	}
	public String getParentName() 
	{
		return ParentName;
	}
	public void setParentName(String parentName) 
	{
		ParentName = parentName;
	}
	public String getCityName()
	{
		return CityName;
	}
	public void setCityName(String cityName) 
	{
		CityName = cityName;
	}
	public String getMobileNo() 
	{
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) 
	{
		MobileNo = mobileNo;
	}
	public String getProfileStatus()
	{
		return ProfileStatus;
	}
	public void setProfileStatus(String profileStatus) 
	{
		ProfileStatus = profileStatus;
	}
	public String getStatus() 
	{
		return Status;
	}
	public void setStatus(String status) 
	{
		Status = status;
	}
	public String getBalance() 
	{
		return Balance;
	}
	public void setBalance(String balance) 
	{
		Balance = balance;
	}
	/**
	 * The filter adapter sends this value under the keys "MemberSmsPin" and "LedgerSmsPin".
	 */
	public String getSmsPwd() 
	{
		return SmsPwd;
	}
	public void setSmsPwd(String smsPwd)
	{
		SmsPwd = smsPwd;
	}
	public String getMemberID() 
	{
		return MemberID;
	}
	public void setMemberID(String memberID) 
	{
		MemberID = memberID;
	}
	/**
	 * Returns MemberName as it is, which is null if the setter was never called.
	 */
	public String toString()
	{
		return (MemberName);
	}
	/**
	 * Returns the same value as getMemberID.
	 */
	public String getDetails() 
	{
		String strdetail;
		strdetail= MemberID;
		 
		return strdetail;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getLoginID() {
		return LoginID;
	}
	public void setLoginID(String loginID) {
		LoginID = loginID;
	}
	public String getAllowChild() {
		return AllowChild;
	}
	public void setAllowChild(String allowChild) {
		AllowChild = allowChild;
	}
	public String getBirthDate() {
		return BirthDate;
	}
	public void setBirthDate(String birthDate) {
		BirthDate = birthDate;
	}
	public String getFirmAddress() {
		return FirmAddress;
	}
	public void setFirmAddress(String firmAddress) {
		FirmAddress = firmAddress;
	}

}
