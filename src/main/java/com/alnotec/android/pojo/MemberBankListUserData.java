/*
 * Holds one bank account record as six independent string fields with plain getters and setters;
 * toString joins the bank name and account number for display, and getDetails returns the bank ID.
 */
package com.alnotec.android.pojo;

public class MemberBankListUserData {

    private String AutoNo,BankName, BranchName, AccountNo, Ifsccode,BankID;

    public String getAutoNo() {
        return AutoNo;
    }

    public void setAutoNo(String autoNo) {
        AutoNo = autoNo;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }


    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }


    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String AccountNo) {
        this.AccountNo = AccountNo;
    }

    public String getIfsccode() {
        return Ifsccode;
    }

    public void setIfsccode(String Ifsccode) {
        this.Ifsccode = Ifsccode;
    }

    /**
     * Builds the label by plain concatenation, so bank "X" with account "123" gives "X-123", and
     * an unset field appears as the text "null".
     */
    @Override
    public String toString() {
        return BankName + "-" + AccountNo;
    }


    public String getBankID() {
        return BankID;
    }

    public void setBankID(String bankID) {
        this.BankID = bankID;
    }

    public String getDetails() {
        return BankID;
    }
}
