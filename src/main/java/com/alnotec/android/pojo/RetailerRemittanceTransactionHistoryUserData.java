/*
 * Holds one remittance history record as plain fields with get/set pairs and no checks, so null
 * and empty values are stored and returned as given. Every field is a String except the int Id,
 * and implementing Serializable lets the whole record go through Java serialization.
 */
package com.alnotec.android.pojo;

import java.io.Serializable;

/**
 * Instances have no constructor beyond the default one; every String field starts as null and Id
 * starts as 0 until a setter runs.
 */
public class RetailerRemittanceTransactionHistoryUserData implements Serializable{

    
    /**
     * Exposed as getID/setID, so the field and accessor names differ only in case.
     */
    int Id;	
	/**
	 * Amounts, charges, dates and reference numbers are all kept as text, so any formatting or
	 * numeric checks fall to the code that reads them.
	 */
	String HistoryBenefMobileno, HistoryDateTime, HistoryFromAccountNo, HistoryImpsRefNo, 
	HistoryMerchantTransId, HistoryIFSCCode, HistoryMMIDCode, HistoryRemarks, HistorySenderMobileno,
	HistorySenderName, HistoryServiceCharge, HistoryStatusType, HistoryToAccountNo, HistoryTransAmount, HistoryTransId,
	HistoryTransStatus, HistoryTrnRefNo,HistoryBenefName,historyAccountType;

    public int getID() {
        return Id;
    }

    public void setID(int Id) {
        this.Id = Id;
    }
    
    /**
     * The name starts in lower case, unlike the other accessors; the adapter calls it under this
     * exact name to fill the account type label.
     */
    public String gethistoryAccountType() {
        return historyAccountType;
    }

    public void sethistoryAccountType(String historyAccountType) {
        this.historyAccountType = historyAccountType;
    }
    
	public String getHistoryMMIDCode() {
        return HistoryMMIDCode;
    }

    public void setHistoryMMIDCode(String HistoryMMIDCode) {
        this.HistoryMMIDCode = HistoryMMIDCode;
    }
	
	public String getHistoryBenefMobileno() {
        return HistoryBenefMobileno;
    }

    public void setHistoryBenefMobileno(String HistoryBenefMobileno
    		) {
        this.HistoryBenefMobileno = HistoryBenefMobileno;
    }
    
	public String getHistoryBenefName() {
        return HistoryBenefName;
    }

    public void setHistoryBenefName(String HistoryBenefName) {
        this.HistoryBenefName = HistoryBenefName;
    }
    			
	public String getHistoryDateTime() {
        return HistoryDateTime;
    }

    public void setHistoryDateTime(String HistoryDateTime) {
        this.HistoryDateTime = HistoryDateTime;
    }
    
	public String getHistoryFromAccountNo() {
        return HistoryFromAccountNo;
    }

    public void setHistoryFromAccountNo(String HistoryFromAccountNo) {
        this.HistoryFromAccountNo = HistoryFromAccountNo;
    }	
    
	public String getHistoryImpsRefNo() {
        return HistoryImpsRefNo;
    }

    public void setHistoryImpsRefNo(String HistoryImpsRefNo) {
        this.HistoryImpsRefNo = HistoryImpsRefNo;
    }
	
	/**
	 * The adapter sends this value as "TransactionNo" in its status request.
	 */
	public String getHistoryMerchantTransId() {
        return HistoryMerchantTransId;
    }

    public void setHistoryMerchantTransId(String HistoryMerchantTransId) {
        this.HistoryMerchantTransId = HistoryMerchantTransId;
    }

    public String getHistoryIFSCCode() {
        return HistoryIFSCCode;
    }

    public void setHistoryIFSCCode(String HistoryIFSCCode) {
        this.HistoryIFSCCode = HistoryIFSCCode;
    }
	
    public String getHistoryRemarks() {
        return HistoryRemarks;
    }

    public void setHistoryRemarks(String HistoryRemarks) {
        this.HistoryRemarks = HistoryRemarks;
    }
    
    public String getHistorySenderMobileno() {
        return HistorySenderMobileno;
    }

    public void setHistorySenderMobileno(String HistorySenderMobileno) {
        this.HistorySenderMobileno = HistorySenderMobileno;
    }
    
    public String getHistorySenderName() {
        return HistorySenderName;
    }

    public void setHistorySenderName(String HistorySenderName) {
        this.HistorySenderName = HistorySenderName;
    }
	
    /**
     * The adapter shows this after "Charges :" without reformatting it.
     */
    public String getHistoryServiceCharge() {
        return HistoryServiceCharge;
    }

    public void setHistoryServiceCharge(String HistoryServiceCharge) {
        this.HistoryServiceCharge = HistoryServiceCharge;
    }
	
    public String getHistoryStatusType() {
        return HistoryStatusType;
    }

    public void setHistoryStatusType(String HistoryStatusType) {
        this.HistoryStatusType = HistoryStatusType;
    }
	
    public String getHistoryToAccountNo() {
        return HistoryToAccountNo;
    }

    public void setHistoryToAccountNo(String HistoryToAccountNo) {
        this.HistoryToAccountNo = HistoryToAccountNo;
    }
	
    /**
     * The adapter shows this after "Rs. " as given, so no decimal places are added.
     */
    public String getHistoryTransAmount() {
        return HistoryTransAmount;
    }

    public void setHistoryTransAmount(String HistoryTransAmount) {
        this.HistoryTransAmount = HistoryTransAmount;
    }
	
    public String getHistoryTransId() {
        return HistoryTransId;
    }

    public void setHistoryTransId(String HistoryTransId) {
        this.HistoryTransId = HistoryTransId;
    }
	
    /**
     * The adapter shows this stored status text; the live status from the server appears only in
     * the dialog and is not written back here.
     */
    public String getHistoryTransStatus() {
        return HistoryTransStatus;
    }

    public void setHistoryTransStatus(String HistoryTransStatus) {
        this.HistoryTransStatus = HistoryTransStatus;
    }
    	
    /**
     * The adapter sends this value as "TrnRefNo" in its status request, read again from the record
     * at tap time.
     */
    public String getHistoryTrnRefNo() {
        return HistoryTrnRefNo;
    }

    public void setHistoryTrnRefNo(String HistoryTrnRefNo) {
        this.HistoryTrnRefNo = HistoryTrnRefNo;
    }
	
}
