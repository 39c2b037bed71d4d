package com.alnotec.android.pojo;

/**
 * RemtitanceDMROfflineTrnListUserData class to hold user data of offline
 * transaction.
 * 
 */
public class RemtitanceDMROfflineTrnListUserData {
	/**
	 * Holds one offline transaction record plus the STCODE/STMSG status fields. All values are
	 * kept as strings exactly as set.
	 */
	private String OfflineTrnNo;
	private String TransactionDate;
	private String CustomerMobileNo;
	private String BeneficiaryName;
	private String BeneficiaryMobile;
	private String BeneAccountNo;
	private String BeneIFSCCode;
	private String TransactionAmount;

	private String STCODE;
	private String STMSG;

	/**
	 * Getter/Setter method for OfflineTrnNo.
	 * 
	 */
	public String getOfflineTrnNo() {
		return OfflineTrnNo;
	}

	public void setOfflineTrnNo(String offlineTrnNo) {
		OfflineTrnNo = offlineTrnNo;
	}

	/**
	 * Getter/Setter method for TransactionDate.
	 * 
	 */
	public String getTransactionDate() {
		return TransactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		TransactionDate = transactionDate;
	}

	/**
	 * Getter/Setter method for CustomerMobileNo.
	 * 
	 */
	public String getCustomerMobileNo() {
		return CustomerMobileNo;
	}

	public void setCustomerMobileNo(String customerMobileNo) {
		CustomerMobileNo = customerMobileNo;
	}

	/**
	 * Getter/Setter method for BeneficiaryName.
	 * 
	 */
	public String getBeneficiaryName() {
		return BeneficiaryName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		BeneficiaryName = beneficiaryName;
	}

	/**
	 * Getter/Setter method for BeneficiaryMobile.
	 * 
	 */
	public String getBeneficiaryMobile() {
		return BeneficiaryMobile;
	}

	public void setBeneficiaryMobile(String beneficiaryMobile) {
		BeneficiaryMobile = beneficiaryMobile;
	}

	/**
	 * Getter/Setter method for BeneAccountNo.
	 * 
	 */
	public String getBeneAccountNo() {
		return BeneAccountNo;
	}

	public void setBeneAccountNo(String beneAccountNo) {
		BeneAccountNo = beneAccountNo;
	}

	/**
	 * Getter/Setter method for BeneIFSCCode.
	 * 
	 */
	public String getBeneIFSCCode() {
		return BeneIFSCCode;
	}

	public void setBeneIFSCCode(String beneIFSCCode) {
		BeneIFSCCode = beneIFSCCode;
	}

	/**
	 * Getter/Setter method for TransactionAmount.
	 * 
	 */
	public String getTransactionAmount() {
		return TransactionAmount;
	}

	public void setTransactionAmount(String transactionAmount) {
		TransactionAmount = transactionAmount;
	}

	/**
	 * Getter/Setter method for STCODE.
	 * 
	 */
	public String getSTCODE() {
		return STCODE;
	}

	public void setSTCODE(String sTCODE) {
		STCODE = sTCODE;
	}

	/**
	 * Getter method for STMSG.
	 * 
	 */
	public String getSTMSG() {
		return STMSG;
	}

	/**
	 * @return transaction date and transaction amount as display text.
	 */
	@Override
	public String toString() {
		return TransactionDate + ":"+" " + "Rs. "+TransactionAmount;
	}

	/**
	 * 
	 * 
	 * @return OfflineTrnNo.
	 */
	public String getDetails() {
		return OfflineTrnNo;
	}
}
