/*
 * Holds one money-remittance transaction record as plain fields with getters and setters: KYC
 * flag, names, transfer type, user and beneficiary mobiles, MMID/IFSC code, amount, beneficiary
 * name, transaction number and reference. All values except Id are strings and are stored without
 * checks. Unlike the beneficiary record, this class is not Serializable, so it cannot be put into
 * an Intent or Bundle as a whole.
 */
package com.alnotec.android.pojo;

public class RetailerMoneyRemittanceTransactionStatusUserData {

	/**
	 * The accessors are spelled getID/setID; Id stays 0 until set.
	 */
	int Id;
	public int getID() {
		return Id;
	}
	public void setID(int Id) {
		this.Id = Id;
	}

	String KYCFlag;
	public String getKYCFlag() {
		return KYCFlag;
	}
	public void setKYCFlag(String KYCFlag) {
		this.KYCFlag = KYCFlag;
	}

	String Firstname;
	public String getFirstname() {
		return Firstname;
	}
	public void setFirstname(String Firstname) {
		this.Firstname = Firstname;
	}

	String Middlename;
	public String getMiddlename() {
		return Middlename;
	}
	public void setMiddlename(String Middlename) {
		this.Middlename = Middlename;
	}

	String Lastname;
	public String getLastname() {
		return Lastname;
	}
	/**
	 * The setter is spelled setLastName while the getter is getLastname; both names must be used
	 * exactly as written.
	 */
	public void setLastName(String Lastname) {
		this.Lastname = Lastname;
	}

	String TransType;
	public String getTransType() {
		return TransType;
	}
	public void setTransType(String TransType) {
		this.TransType = TransType;
	}

	String UserMobileNo;
	public String getUserMobileNo() {
		return UserMobileNo;
	}
	public void setUserMobileNo(String UserMobileNo) {
		this.UserMobileNo = UserMobileNo;
	}

	String MMIDIFSCCode;
	public String getMMIDIFSCCode() {
		return MMIDIFSCCode;
	}
	public void setMMIDIFSCCode(String MMIDIFSCCode) {
		this.MMIDIFSCCode = MMIDIFSCCode;
	}

	/**
	 * The amount is kept as text; the adapter concatenates it into labels without parsing.
	 */
	String TransAmount;
	public String getTransAmount() {
		return TransAmount;
	}
	public void setTransAmount(String TransAmount) {
		this.TransAmount = TransAmount;
	}

	String BenefMobileNo;
	public String getBenefMobileNo() {
		return BenefMobileNo;
	}
	public void setBenefMobileNo(String BenefMobileNo) {
		this.BenefMobileNo = BenefMobileNo;
	}

	String BenefName;
	public String getBenefName() {
		return BenefName;
	}
	public void setBenefName(String BenefName) {
		this.BenefName = BenefName;
	}

	/**
	 * TrnNo and TrnRef travel to the status-result activity as the "TransNo" and "TrnRefNo"
	 * extras.
	 */
	String TrnNo;
	public String getTrnNo() {
		return TrnNo;
	}
	public void setTrnNo(String TrnNo) {
		this.TrnNo = TrnNo;
	}

	String TrnRef;
	public String getTrnRef() {
		return TrnRef;
	}
	public void setTrnRef(String TrnRef) {
		this.TrnRef = TrnRef;
	}
}
