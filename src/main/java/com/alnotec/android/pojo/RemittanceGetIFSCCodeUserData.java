package com.alnotec.android.pojo;

/**
 * A branch of the remittance service's GetIFSCCode list, with its IFSC code.
 */
public class RemittanceGetIFSCCodeUserData {
	private String BranchId;
	private String BranchName;
	private String IFSCCode;

	public String getBranchId() {
		return BranchId;
	}
	public void setBranchId(String value) {
		BranchId = value;
	}

	public String getBranchName() {
		return BranchName;
	}
	public void setBranchName(String value) {
		BranchName = value;
	}

	public String getIFSCCode() {
		return IFSCCode;
	}
	public void setIFSCCode(String value) {
		IFSCCode = value;
	}
}
