package com.torreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class RetailerJobsTest extends AppTest {

	private MainActivity retailerHome() {
		login("9000000004", "retail123");
		return awaitStarted(MainActivity.class);
	}

	private static void openTile(android.app.Activity home, int position) {
		GridView grid = home.findViewById(R.id.grid);
		grid.performItemClick(null, position, position);
	}

	@Test
	public void mobileRechargeSelectsTheOperatorAndLowersTheBalance() {
		openTile(retailerHome(), 0);
		MobileRechargeActivity recharge = awaitStarted(MobileRechargeActivity.class);
		Spinner operators = recharge.findViewById(R.id.spnOperator);
		await(() -> operators.getAdapter() != null && operators.getAdapter().getCount() == 4 ? true : null);
		type(recharge, R.id.edtMobileNo, "9712345678");
		await(() -> operators.getSelectedItem().toString().equals("Vodafone") ? true : null);
		type(recharge, R.id.edtAmount, "100");
		type(recharge, R.id.edtPassword, "4444");
		recharge.findViewById(R.id.btnRecharge).performClick();
		AlertDialog result = awaitDialogAfter(null);
		assertTrue(messageOf(result), messageOf(result).contains("Balance : 900.00"));
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainActivity home = awaitStarted(MainActivity.class);
		assertEquals("Balance :Rs.900.00, Disc. :Rs.2.5", ((TextView) home.findViewById(R.id.txtBalance)).getText().toString());
	}
}
