/*
 * Holds one beneficiary record as plain fields: transfer type, MMID code, mobile number, name,
 * bank, branch, account number, description, IFSC code, city and state, each with a matching
 * getter and setter. It implements Serializable, so an instance can go through Java serialization,
 * for example as an Intent extra or in a Bundle. No setter checks or converts its value; fields
 * stay null, or 0 for Id, until set.
 */
package com.alnotec.android.pojo;

import java.io.Serializable;

public class RetailerMoneyRemittanceBeneficiaryListUserData implements Serializable {

	/**
	 * The accessor pair is spelled getID/setID, while the field is Id; callers must use the
	 * accessor spelling.
	 */
	int Id;
	public int getID() {
		return Id;
	}
	public void setID(int Id) {
		this.Id = Id;
	}

	String TransType;
	public String getTransType() {
		return TransType;
	}
	public void setTransType(String TransType) {
		this.TransType = TransType;
	}

	/**
	 * Fields are package-private, so classes in this package can read or write them without the
	 * accessors.
	 */
	String BenefListMMIDCode;
	public String getBenefListMMIDCode() {
		return BenefListMMIDCode;
	}
	public void setBenefListMMIDCode(String BenefListMMIDCode) {
		this.BenefListMMIDCode = BenefListMMIDCode;
	}

	String BenefListMobileNo;
	public String getBenefListMobileNo() {
		return BenefListMobileNo;
	}
	public void setBenefListMobileNo(String BenefListMobileNo) {
		this.BenefListMobileNo = BenefListMobileNo;
	}

	String BenefListName;
	public String getBenefListName() {
		return BenefListName;
	}
	public void setBenefListName(String BenefListName) {
		this.BenefListName = BenefListName;
	}

	String BenefListBankName;
	public String getBenefListBankName() {
		return BenefListBankName;
	}
	public void setBenefListBankName(String BenefListBankName) {
		this.BenefListBankName = BenefListBankName;
	}

	String BenefListBranchName;
	public String getBenefListBranchName() {
		return BenefListBranchName;
	}
	public void setBenefListBranchName(String BenefListBranchName) {
		this.BenefListBranchName = BenefListBranchName;
	}

	String BenefListAccountNo;
	public String getBenefListAccountNo() {
		return BenefListAccountNo;
	}
	public void setBenefListAccountNo(String BenefListAccountNo) {
		this.BenefListAccountNo = BenefListAccountNo;
	}

	String BenefListTrnDesc;
	public String getBenefListTrnDesc() {
		return BenefListTrnDesc;
	}
	public void setBenefListTrnDesc(String BenefListTrnDesc) {
		this.BenefListTrnDesc = BenefListTrnDesc;
	}

	String BenefListIFSCCode;
	public String getBenefListIFSCCode() {
		return BenefListIFSCCode;
	}
	public void setBenefListIFSCCode(String BenefListIFSCCode) {
		this.BenefListIFSCCode = BenefListIFSCCode;
	}

	String BenefListCity;
	public String getBenefListCity() {
		return BenefListCity;
	}
	public void setBenefListCity(String BenefListCity) {
		this.BenefListCity = BenefListCity;
	}

	String BenefListState;
	public String getBenefListState() {
		return BenefListState;
	}
	public void setBenefListState(String BenefListState) {
		this.BenefListState = BenefListState;
	}
}
