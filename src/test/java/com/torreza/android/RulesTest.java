/*
 * Each test reaches its rule directly: a service utility call after the network is cleared, a pure
 * string check on an address, and the recharge screen's own validation.
 */
package com.torreza.android;

import static com.torreza.android.RetailerJobsTest.home;
import static com.torreza.android.RetailerJobsTest.openTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alnotec.android.util.NetworkUtil;
import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The checks the jobs rest on: the offline answer, the service address and the recharge amount. */
public class RulesTest extends AppTest {

	@Test
	public void offlineCallsAnswerWithoutTheNetwork() {
		home("9000000004", "retail123");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Login runs first while connected. Clearing the active network afterwards makes the
		// balance call return status 9 with the connectivity message and no RESPTYPE entry.
		shadowOf(cm).setActiveNetworkInfo(null);
		HashMap<String, String> reply = ServiceUtil.GetBalance("9000000004", "4444");
		assertEquals("9", reply.get("STCODE"));
		assertEquals("Not Connected to Internet. Please Check Internet Connectivity.", reply.get("STMSG"));
		assertNull(reply.get("RESPTYPE"));
	}

	@Test
	public void serviceAddressGetsAProtocolOnlyWhenItHasNone() {
		assertEquals("https://host/svc/", NetworkUtil.ensure_has_protocol("host/svc/"));
		assertEquals("HTTP://Host/", NetworkUtil.ensure_has_protocol("HTTP://Host/"));
	}

	@Test
	public void rechargeBelowTenAndWrongPinAreRefusedOnScreen() {
		openTile(home("9000000004", "retail123"), 0);
		MobileRechargeActivity recharge = awaitStarted(MobileRechargeActivity.class);
		android.widget.Spinner operators = recharge.findViewById(R.id.spnOperator);
		RetailerJobsTest.awaitItems(operators, 4);
		type(recharge, R.id.edtMobileNo, "9712345678");
		// the operator look-up ends before the test does
		await(() -> operators.getSelectedItem().toString().equals("Vodafone") ? true : null);
		// An amount of 5 is refused by toast. 50 passes the amount check, but pin 1234 is then
		// refused.
		type(recharge, R.id.edtAmount, "5");
		type(recharge, R.id.edtPassword, "4444");
		recharge.findViewById(R.id.btnRecharge).performClick();
		assertEquals("Please enter valid amount.", lastToast());
		type(recharge, R.id.edtAmount, "50");
		type(recharge, R.id.edtPassword, "1234");
		recharge.findViewById(R.id.btnRecharge).performClick();
		assertEquals("Incorrect Password. Please enter Correct Password.", lastToast());
	}
}
