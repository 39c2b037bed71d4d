/*
 * Holds one offline transfer-status record as private string fields, each with a getter and most
 * with a setter. toString joins date and amount into one short label, and getDetails returns the
 * offline transaction number. When instances sit in an ArrayAdapter, for example behind a Spinner,
 * toString supplies the visible text while getDetails gives the number for the chosen entry.
 */
package com.alnotec.android.pojo;

public class RetailerRemittanceDMROfflineTrnStatusUserData {

	private String OfflineTrnNo;
	public String getOfflineTrnNo() {
		return OfflineTrnNo;
	}
	public void setOfflineTrnNo(String OfflineTrnNo) {
		this.OfflineTrnNo = OfflineTrnNo;
	}

	private String trnStatus;
	/**
	 * The accessors are spelled gettrnStatus/settrnStatus, in lowercase after get/set.
	 */
	public String gettrnStatus() {
		return trnStatus;
	}
	public void settrnStatus(String trnStatus) {
		this.trnStatus = trnStatus;
	}
	
	private String TransactionDate;
	public String getTransactionDate() {
		return TransactionDate;
	}
	public void setTransactionDate(String TransactionDate) {
		this.TransactionDate = TransactionDate;
	}

	private String CustomerMobileNo;
	public String getCustomerMobileNo() {
		return CustomerMobileNo;
	}
	public void setCustomerMobileNo(String CustomerMobileNo) {
		this.CustomerMobileNo = CustomerMobileNo;
	}

	private String BeneficiaryName;
	public String getBeneficiaryName() {
		return BeneficiaryName;
	}
	public void setBeneficiaryName(String BeneficiaryName) {
		this.BeneficiaryName = BeneficiaryName;
	}

	private String BeneficiaryMobile;
	public String getBeneficiaryMobile() {
		return BeneficiaryMobile;
	}
	public void setBeneficiaryMobile(String BeneficiaryMobile) {
		this.BeneficiaryMobile = BeneficiaryMobile;
	}

	private String BeneAccountNo;
	public String getBeneAccountNo() {
		return BeneAccountNo;
	}
	public void setBeneAccountNo(String BeneAccountNo) {
		this.BeneAccountNo = BeneAccountNo;
	}

	private String BeneIFSCCode;
	public String getBeneIFSCCode() {
		return BeneIFSCCode;
	}
	public void setBeneIFSCCode(String BeneIFSCCode) {
		this.BeneIFSCCode = BeneIFSCCode;
	}

	private String TransactionAmount;
	public String getTransactionAmount() {
		return TransactionAmount;
	}
	public void setTransactionAmount(String TransactionAmount) {
		this.TransactionAmount = TransactionAmount;
	}

	private String STCODE;
	public String getSTCODE() {
		return STCODE;
	}
	public void setSTCODE(String STCODE) {
		this.STCODE = STCODE;
	}

	private String STMSG;
	public String getSTMSG() {
		return STMSG;
	}

	/**
	 * Builds "<date>: Rs. <amount>"; a TransactionAmount of "500" gives "...: Rs. 500", and an
	 * unset field appears as "null".
	 */
	@Override
	public String toString() {
		String spinnertxt=TransactionDate+":"+" "+"Rs. "+TransactionAmount;
		return spinnertxt;
	}
	
	/**
	 * Returns only the offline transaction number, or null if it was never set.
	 */
	public String getDetails(){
		String spinnertxt=OfflineTrnNo;
		return spinnertxt;
	}
}
