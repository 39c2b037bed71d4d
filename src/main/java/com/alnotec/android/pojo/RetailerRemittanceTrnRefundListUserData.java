/*
 * Holds one refund row's receipt ID, refund amount and transaction description as strings. The
 * list adapter reads all three to fill a row and passes the receipt ID and amount on when the row
 * is clicked.
 */
package com.alnotec.android.pojo;

import java.io.Serializable;

public class RetailerRemittanceTrnRefundListUserData implements Serializable
{
	/**
	 * Package-private, so classes in this package can set the fields directly without the setters.
	 */
	String ReceiptID, RefundAmount, TransactionDescription;

	public String getReceiptID()
	{
		return ReceiptID;
	}

	public void setReceiptID(String ReceiptID)
	{
		this.ReceiptID = ReceiptID;
	}

	public String getRefundAmount()
	{
		return RefundAmount;
	}

	public void setRefundAmount(String RefundAmount)
	{
		this.RefundAmount = RefundAmount;
	}

	public String getTransactionDescription()
	{
		return TransactionDescription;
	}

	public void setTransactionDescription(String TransactionDescription)
	{
		this.TransactionDescription = TransactionDescription;
	}
}
