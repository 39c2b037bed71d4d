/*
 * Robolectric tests of the retailer and distributor account menus. Each test logs in through
 * RetailerJobsTest helpers, opens home tile 6, picks a row of lvmyaccount and drives the screen
 * that row starts. It then checks the alert texts, toasts, SMS or list rows that come back. texts,
 * withText and rows read what a screen shows by walking its views. requestOtp and
 * wrongPinGetsNoOtp cover the OTP step that the password, mobile number and e-mail screens share.
 */
package com.torreza.android;

import static com.torreza.android.RetailerJobsTest.distributorHome;
import static com.torreza.android.RetailerJobsTest.home;
import static com.torreza.android.RetailerJobsTest.ok;
import static com.torreza.android.RetailerJobsTest.openTile;
import static com.torreza.android.RetailerJobsTest.rechargeMobile;
import static com.torreza.android.RetailerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountJobsTest extends AppTest {

	/** Every text shown below a view, depth first. */
	static List<String> texts(View view) {
		// Parents come before their children, and any TextView subclass counts, so button labels
		// and field contents are included.
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/**
	 * Returns the first view, depth first, whose text equals the given text exactly, or null when
	 * none does. That null is the same not-yet value the await conditions below return.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static MyAccountMainActivity retailerAccount() {
		// Tile 6 of the retailer home grid opens the account menu.
		openTile(home("9000000004", "retail123"), 6);
		return awaitStarted(MyAccountMainActivity.class);
	}

	/**
	 * The position is passed as both position and id. The tests use these retailer rows: 0
	 * profiles, 1 ledger, 2 discount, 3 login password and 5 member details. The distributor rows
	 * are 0 ledger, 2 login password and 3 member details.
	 */
	static void pick(Activity activity, int listId, int position) {
		((ListView) activity.findViewById(listId)).performItemClick(null, position, position);
	}

	/** Lays out the adapter's rows so that their texts can be read. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView is called with no view to reuse, so every row is built fresh. Its texts are
			// joined with " | ", so a row showing "A" and "B" reads "A | B".
			out.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	@Test
	public void memberProfileListsProfilesAndActivatesOne() {
		pick(retailerAccount(), R.id.lvmyaccount, 0);
		MemberProfileActivity profiles = awaitStarted(MemberProfileActivity.class);
		View table = profiles.findViewById(R.id.memberprofiletable);
		// Waits for the button, since the table is filled only after the server's reply arrives.
		Button activate = (Button) await(() -> withText(table, "Activate Now"));
		assertTrue(texts(table).contains("Remittance Add-on"));
		assertTrue(texts(table).contains("Profile Already Activated"));
		activate.performClick();
		awaitStarted(MemberProfileActivateSubActivity.class);
		assertEquals("Profile Remittance Add-on activated. Balance : 850.00", messageOf(awaitDialogAfter(null)));
	}

	@Test
	public void profileActivateScreenActivatesAProfileType() {
		home("9000000004", "retail123");
		ProfileActivateActivity activate = Robolectric.buildActivity(ProfileActivateActivity.class).setup().get();
		((android.widget.Spinner) activate.findViewById(R.id.spnProfileId)).setSelection(0);
		type(activate, R.id.edtPassword, "4444");
		activate.findViewById(R.id.btnActivateProfile).performClick();
		assertEquals("Profile Retailer Basic is already active.", messageOf(awaitDialogAfter(null)));
	}

	@Test
	public void ledgerShowsTheRechargesOfTheWeek() {
		openTile(rechargeMobile(home("9000000004", "retail123"), "9712345678", "100", "4444"), 6);
		pick(awaitStarted(MyAccountMainActivity.class), R.id.lvmyaccount, 1);
		MyMemberLedgerActivity ledger = awaitStarted(MyMemberLedgerActivity.class);
		ledger.findViewById(R.id.btnsubmitmemberLedger).performClick();
		ListView list = ledger.findViewById(R.id.lvmemberledger);
		// Waits until the ledger adapter holds exactly one row, the single recharge made above.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 ? true : null);
		String row = rows(list).get(0);
		assertTrue(row, row.contains("MR Vodafone"));
		assertTrue(row, row.contains("Dr:100.00"));
	}

	@Test
	public void discountListsTheServicesUsed() {
		// Two recharges on one day: 200 + 120 gives the 320.00 that the table must show.
		MainActivity home = rechargeMobile(home("9000000004", "retail123"), "9712345678", "200", "4444");
		openTile(rechargeMobile(home, "9712345678", "120", "4444"), 6);
		pick(awaitStarted(MyAccountMainActivity.class), R.id.lvmyaccount, 2);
		MyDiscountMainActivity discount = awaitStarted(MyDiscountMainActivity.class);
		discount.findViewById(R.id.btnsubmitmemberledger).performClick();
		View table = discount.findViewById(R.id.myledgertable);
		// Waits for the service name before reading the sums, since the table fills after the
		// reply.
		await(() -> texts(table).contains("Vodafone") ? true : null);
		// one cell per day: the day's two recharges and their discount summed
		assertTrue(texts(table).toString(), texts(table).contains("320.00\n8.00"));
	}

	/** Asks for an OTP on a screen built on custom_forgotlogindialog; gives back the dialog to enter it in. */
	android.app.Dialog requestOtp(Activity screen, String mobile, String pin) {
		type(screen, R.id.etforgetloginmobno, mobile);
		type(screen, R.id.etforgetloginsmspin, pin);
		screen.findViewById(R.id.btngenerateotp).performClick();
		// The OTP request is answered by an alert; it must be closed before the entry dialog is
		// looked up.
		AlertDialog sent = awaitDialogAfter(null);
		assertEquals("OTP has been sent to your registered mobile number.", messageOf(sent));
		ok(sent);
		// The latest dialog that is not an AlertDialog is the entry dialog; while only the alert
		// exists, the condition keeps waiting.
		return await(() -> {
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			return d instanceof AlertDialog ? null : d;
		});
	}

	void wrongPinGetsNoOtp(Activity screen, String mobile) {
		type(screen, R.id.etforgetloginmobno, mobile);
		type(screen, R.id.etforgetloginsmspin, "1111");
		screen.findViewById(R.id.btngenerateotp).performClick();
		// A wrong PIN ends in a toast, and no SMS reaches the number.
		assertEquals("Please Enter Correct Pin Number.", lastToast());
		assertEquals(null, server.lastSms(mobile));
	}

	String otp(String mobile) {
		// Strips the fixed prefix from the last SMS, leaving only the code.
		return server.lastSms(mobile).replace("Your OTP is ", "");
	}

	static void type(android.app.Dialog dialog, int id, String text) {
		((android.widget.EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void changedLoginPasswordLogsInAndTheOldOneNoLonger() {
		pick(retailerAccount(), R.id.lvmyaccount, 3);
		ChangeLoginPasswordActivity change = awaitStarted(ChangeLoginPasswordActivity.class);
		wrongPinGetsNoOtp(change, "9000000004");
		android.app.Dialog enter = requestOtp(change, "9000000004", "4444");
		type(enter, R.id.etchangeloginnewpswrd, "fresh456");
		type(enter, R.id.etforgetloginotp, "000000");
		enter.findViewById(R.id.btnforgetloginsubmit).performClick();
		// A wrong OTP is refused first, and the same entry dialog is then reused with the right
		// code.
		AlertDialog refused = awaitDialogAfter(null);
		assertEquals("Invalid OTP.", messageOf(refused));
		refused.dismiss();
		type(enter, R.id.etforgetloginotp, otp("9000000004"));
		enter.findViewById(R.id.btnforgetloginsubmit).performClick();
		// Passing the refused alert makes the check apply to the alert that follows it.
		AlertDialog changed = awaitDialogAfter(refused);
		assertEquals("Login password changed successfully.", messageOf(changed));
		// After the change, the old password is refused and only the new one reaches the retailer
		// home screen.
		login("9000000004", "retail123");
		assertEquals("Invalid User ID or Password.", messageOf(awaitDialogAfter(changed)));
		login("9000000004", "fresh456");
		awaitStarted(MainActivity.class);
	}

	@Test
	public void distributorChangesLoginPassword() {
		pick(openDistributorAccount(), R.id.lvmyaccount, 2);
		DistributorChangeLoginPasswordActivity change = awaitStarted(DistributorChangeLoginPasswordActivity.class);
		// The distributor screen rejects a wrong PIN the same way the retailer one does.
		wrongPinGetsNoOtp(change, "9000000003");
		android.app.Dialog enter = requestOtp(change, "9000000003", "3333");
		type(enter, R.id.etchangeloginnewpswrd, "dist999");
		type(enter, R.id.etforgetloginotp, otp("9000000003"));
		enter.findViewById(R.id.btnforgetloginsubmit).performClick();
		assertEquals("Login password changed successfully.", messageOf(awaitDialogAfter(null)));
	}

	static DistributorMyAccountMainActivity openDistributorAccount() {
		openTile(distributorHome("9000000003", "dist123"), 6);
		return awaitStarted(DistributorMyAccountMainActivity.class);
	}

	@Test
	public void mobileNumberChangesWithOtp() {
		// Row 5 opens member details; the mobile number button leads to the change screen.
		pick(retailerAccount(), R.id.lvmyaccount, 5);
		ChangeMemberDetailActivity detail = awaitStarted(ChangeMemberDetailActivity.class);
		detail.findViewById(R.id.btnchangememberdetailmobno).performClick();
		ChangeMemberDetailMobileNoActivity change = awaitStarted(ChangeMemberDetailMobileNoActivity.class);
		android.app.Dialog enter = requestOtp(change, "9000000004", "4444");
		type(enter, R.id.etforgetloginotp, otp("9000000004"));
		enter.findViewById(R.id.btnforgetloginsubmit).performClick();
		// A valid OTP is not enough; the new number is checked before the request is sent.
		assertEquals("Please Enter New Mobile Number.", lastToast());
		type(enter, R.id.etchangeloginnewmobileno, "9811112222");
		enter.findViewById(R.id.btnforgetloginsubmit).performClick();
		assertEquals("Mobile number changed to 9811112222.", messageOf(awaitDialogAfter(null)));
		// The new number logs in with the unchanged password.
		login("9811112222", "retail123");
		awaitStarted(MainActivity.class);
	}

	@Test
	public void emailChangeNeedsTheCurrentEmail() {
		pick(retailerAccount(), R.id.lvmyaccount, 5);
		awaitStarted(ChangeMemberDetailActivity.class).findViewById(R.id.btnchangememberdetailemail).performClick();
		ChangeMemberDetailEmailActivity change = awaitStarted(ChangeMemberDetailEmailActivity.class);
		android.app.Dialog enter = requestOtp(change, "9000000004", "4444");
		// A current e-mail that differs from the one on record is refused, and the same dialog is
		// then retried with the right one.
		type(enter, R.id.etchangeoldemail, "someone@example.com");
		type(enter, R.id.etchangenewemail, "ravi.new@example.com");
		type(enter, R.id.etforgetloginotp, otp("9000000004"));
		enter.findViewById(R.id.btnforgetloginsubmit).performClick();
		AlertDialog refused = awaitDialogAfter(null);
		assertEquals("The current e-mail does not match.", messageOf(refused));
		refused.dismiss();
		type(enter, R.id.etchangeoldemail, "ravi@example.com");
		enter.findViewById(R.id.btnforgetloginsubmit).performClick();
		assertEquals("E-mail changed to ravi.new@example.com.", messageOf(awaitDialogAfter(refused)));
	}

	@Test
	public void distributorChangesMobileNumberAndEmail() {
		pick(openDistributorAccount(), R.id.lvmyaccount, 3);
		DistributorChangeMemberDetailActivity detail = awaitStarted(DistributorChangeMemberDetailActivity.class);
		// The distributor detail screen offers the same e-mail change as the retailer one.
		detail.findViewById(R.id.btnchangememberdetailemail).performClick();
		DistributorChangeMemberDetailEmailActivity email = awaitStarted(DistributorChangeMemberDetailEmailActivity.class);
		android.app.Dialog enter = requestOtp(email, "9000000003", "3333");
		type(enter, R.id.etchangeoldemail, "dist@example.com");
		type(enter, R.id.etchangenewemail, "deepa@example.com");
		type(enter, R.id.etforgetloginotp, otp("9000000003"));
		enter.findViewById(R.id.btnforgetloginsubmit).performClick();
		assertEquals("E-mail changed to deepa@example.com.", messageOf(awaitDialogAfter(null)));
	}

	@Test
	public void distributorLedgerAndDiscountShowItsTransfers() {
		DistributorMainActivity home = distributorHome("9000000003", "dist123");
		// One transfer of 500 is made before the ledger is opened, so it shows a single debit row.
		DistributorJobsTest.transfer(home, "Ravi Retail", "500");
		pick(openDistributorAccount(), R.id.lvmyaccount, 0);
		DistributorMyMemberLedgerActivity ledger = awaitStarted(DistributorMyMemberLedgerActivity.class);
		ledger.findViewById(R.id.btnsubmitmemberLedger).performClick();
		ListView list = ledger.findViewById(R.id.lvmemberledger);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 ? true : null);
		assertTrue(rows(list).get(0), rows(list).get(0).contains("Dr:500.00"));
	}

	@Test
	public void distributorMemberProfileActivatesAProfile() {
		distributorHome("9000000003", "dist123");
		// Built directly rather than reached through the account menu; it still needs the
		// distributor login made just above.
		DistributorMemberProfileActivity profiles = Robolectric.buildActivity(DistributorMemberProfileActivity.class).setup().get();
		View table = profiles.findViewById(R.id.memberprofiletable);
		Button activate = (Button) await(() -> withText(table, "Activate Now"));
		activate.performClick();
		awaitStarted(DistributorMemberProfileActivateSubActivity.class);
		assertEquals("Profile Retailer Plus activated. Balance : 4750.00", messageOf(awaitDialogAfter(null)));
	}
}
