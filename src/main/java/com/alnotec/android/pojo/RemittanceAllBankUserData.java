package com.alnotec.android.pojo;

/**
 * A bank of the remittance service's GetAllBank list.
 */
public class RemittanceAllBankUserData {
	private String BankID;
	private String BankName;

	public String getBankID() {
		return BankID;
	}
	public void setBankID(String value) {
		BankID = value;
	}

	public String getBankName() {
		return BankName;
	}
	public void setBankName(String value) {
		BankName = value;
	}
}
