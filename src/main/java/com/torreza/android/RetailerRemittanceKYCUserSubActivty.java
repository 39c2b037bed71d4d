package com.torreza.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the details of a transfer for a KYC sender, as handed on by
 * RetailerRemittanceRegistrationAmountActivity.
 */
public class RetailerRemittanceKYCUserSubActivty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle details = getIntent().getExtras();
		TextView tvdetails = new TextView(this);
		tvdetails.setText("Sender: " + details.getString("UserFirstName") + " " + details.getString("UserLastName")
				+ "\nMobile No.: " + details.getString("UserMobileNo")
				+ "\nBeneficiary: " + details.getString("UserBeneficiaryName")
				+ "\nAmount: Rs." + details.getString("UserTransactionAmount"));
		setContentView(tvdetails);
	}
}
