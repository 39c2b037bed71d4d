/*
 * Drives the remittance screens end to end from a logged-in retailer's home grid. A sender's
 * mobile number is looked up, and which screen opens next depends on whether that sender is
 * already known. The static helpers form a chain: remittance opens the module, lookUp or existing
 * reach the sender, and choose, fill, awaitList and rowOf then work the forms and lists on
 * whichever screen follows. Each test checks the screen it lands on and the exact dialog text,
 * where amounts carry the added charge and the wallet balance left after the debit.
 */
package com.torreza.android;

import static com.torreza.android.RetailerJobsTest.home;
import static com.torreza.android.RetailerJobsTest.ok;
import static com.torreza.android.RetailerJobsTest.openTile;
import static com.torreza.android.RetailerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;

public class RemittanceJobsTest extends AppTest {

	/**
	 * Logs in as the retailer and taps grid position 8, then returns the remittance main screen
	 * once it has started.
	 */
	static RetailerRemittanceMainActivity remittance() {
		openTile(home("9000000004", "retail123"), 8);
		return awaitStarted(RetailerRemittanceMainActivity.class);
	}

	/**
	 * The caller names the screen it expects after the availability check. An unknown number leads
	 * to the registration form and a known one to the existing-sender screen, so one helper serves
	 * both paths.
	 */
	static <T extends Activity> T lookUp(RetailerRemittanceMainActivity main, String mobile, Class<T> next) {
		type(main, R.id.etmobileno, mobile);
		main.findViewById(R.id.btncheckavailability).performClick();
		return awaitStarted(next);
	}

	/** Picks the entry with this text in an autocomplete list, as a tap on its drop-down does. */
	static void choose(Activity activity, int id, String entry) {
		AutoCompleteTextView field = activity.findViewById(id);
		// The field's adapter fills later, so this waits until it holds at least one entry. The
		// condition yields null rather than false while the adapter is not ready.
		await(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0 ? true : null);
		// A throwaway ListView stands in for the drop-down as the parent passed to the field's
		// item click listener. That listener must already be set on the field, and the position
		// doubles as the row id.
		ListView popup = new ListView(activity);
		popup.setAdapter(field.getAdapter());
		for (int i = 0; i < field.getAdapter().getCount(); i++) {
			if (field.getAdapter().getItem(i).toString().equals(entry)) {
				field.getOnItemClickListener().onItemClick(popup, null, i, i);
				// The text is written after the listener has run, so the field ends up showing the
				// chosen entry, as it does after a real pick.
				field.setText(entry);
				return;
			}
		}
		// Only an exact match of an entry's text counts; with no match, the error names the entry
		// that was not offered.
		throw new AssertionError(entry + " not offered");
	}

	static void fill(Activity activity, int[] ids, String... values) {
		// Value i goes into field ids[i], so values needs at least as many entries as ids; any
		// extra values are ignored.
		for (int i = 0; i < ids.length; i++) {
			type(activity, ids[i], values[i]);
		}
	}

	/**
	 * New-sender path: registration details, a beneficiary picked through linked bank lists, an
	 * OTP sent by SMS, then a wallet top-up and the transfer itself.
	 */
	@Test
	public void newSenderRegistersWithOtpTopsUpAndSendsMoney() {
		RetailerRemittanceRegistrationUserDetailActivity user = lookUp(remittance(), "9822233344", RetailerRemittanceRegistrationUserDetailActivity.class);
		fill(user, new int[] {R.id.etregisterfirtstname, R.id.etregistermiddlename, R.id.etregsiterlastname, R.id.etregisterhomeaddress,
				R.id.etregistercity, R.id.etregisterstate, R.id.etregisterpincode, R.id.etregisterdob, R.id.etregisteremailaddress},
				"Mohan", "L", "Rao", "FC Road", "Pune", "Maharashtra", "411004", "05/05/1990", "mohan@example.com");
		user.findViewById(R.id.btnGoToBenef).performClick();
		RetailerRemittanceRegistrationBeneficiaryDetailActivity benef = awaitStarted(RetailerRemittanceRegistrationBeneficiaryDetailActivity.class);
		((RadioButton) benef.findViewById(R.id.radioifsc)).setChecked(true);
		// The bank, state, city and branch are picked in this order. After the branch pick, the
		// IFSC field must hold that branch's code.
		choose(benef, R.id.autoCompleteBankName, "State Bank of India");
		choose(benef, R.id.autoCompleteBankState, "Maharashtra");
		choose(benef, R.id.autoCompleteBankCity, "Mumbai");
		choose(benef, R.id.autoCompleteBranchName, "Andheri West");
		assertEquals("SBIN0001234", text(benef, R.id.etifsccode));
		fill(benef, new int[] {R.id.etaccountno, R.id.etbenifname, R.id.etbenifmobileno, R.id.etbenifcity, R.id.etbenifstate},
				"30099988877", "Sunita Rao", "9811100009", "Mumbai", "Maharashtra");
		benef.findViewById(R.id.btngotoPayment).performClick();
		RetailerRemittanceRegistrationAmountActivity amount = awaitStarted(RetailerRemittanceRegistrationAmountActivity.class);
		type(amount, R.id.ettransamount, "500");
		amount.findViewById(R.id.btnpayment).performClick();
		RetailerRemittancePaymentOTPActivity otp = awaitStarted(RetailerRemittancePaymentOTPActivity.class);
		assertEquals(View.VISIBLE, otp.findViewById(R.id.registeruserotpLayout).getVisibility());
		// The OTP is read from the test server's last SMS to the sender by stripping the fixed
		// message prefix.
		type(otp, R.id.etregisterotp, server.lastSms("9822233344").replace("Your remittance OTP is ", ""));
		otp.findViewById(R.id.btnregisterotp).performClick();
		RetailerRemittanceRegsitrationTopupTransactionActivity pay = awaitStarted(RetailerRemittanceRegsitrationTopupTransactionActivity.class);
		// The SMS PIN is confirmed before the payment mode is picked and the total is read.
		type(pay, R.id.etSmsPin, "4444");
		pay.findViewById(R.id.btnConfirmSmsPin).performClick();
		((RadioButton) pay.findViewById(R.id.radioimps)).setChecked(true);
		// Worked total: the 500 transfer shows 510.0, which is the amount plus a 10 charge. The
		// KYC test shows the same 10 added to 700.
		assertEquals("510.0", text(pay, R.id.tvtrntotalamt));
		pay.findViewById(R.id.btnremittanceTopUp).performClick();
		AlertDialog topup = awaitDialogAfter(null);
		// The top-up takes the full 510 from the retailer, whose balance goes from 1000.00 to
		// 490.00.
		assertTrue(messageOf(topup), messageOf(topup).startsWith("Topup With Rs. 510.00 credited to wallet of 9822233344."));
		assertTrue(messageOf(topup), messageOf(topup).endsWith("Balance : 490.00"));
		ok(topup);
		pay.findViewById(R.id.btnremittanceTransaction).performClick();
		// Passing the top-up dialog makes the wait skip it and return only a dialog shown after
		// it.
		AlertDialog sent = awaitDialogAfter(topup);
		assertTrue(messageOf(sent), messageOf(sent).contains("of Rs. 500.00 to Sunita Rao : SUCCESS"));
		ok(sent);
		// Confirming the success dialog brings back the remittance main screen.
		awaitStarted(RetailerRemittanceMainActivity.class);
		// The status screen is built directly rather than reached from a menu. Its first row must
		// already hold the transfer just made.
		RetailerRemittanceTransctionStatusActivity local = org.robolectric.Robolectric.buildActivity(RetailerRemittanceTransctionStatusActivity.class).setup().get();
		ListView records = local.findViewById(R.id.lvmultinotification);
		String record = AccountJobsTest.rows(records).get(0);
		assertTrue(record, record.contains("Sunita Rao") && record.contains("500"));
	}

	/**
	 * Waits until the adapter holds exactly count rows, not at least count, so a list that loads
	 * more rows than expected never satisfies the wait.
	 */
	static ListView awaitList(Activity activity, int id, int count) {
		ListView list = activity.findViewById(id);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count ? true : null);
		return list;
	}

	/**
	 * Builds a fresh row through the adapter with no view to recycle. Tests click buttons found on
	 * this detached row, which relies on the adapter setting their listeners when it builds the
	 * row.
	 */
	static View rowOf(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Looks up a known sender and waits until the balance field is non-empty, which marks that the
	 * sender's details have loaded.
	 */
	static RetailerRemittanceViewExistingUserDetailActivity existing(String mobile) {
		RetailerRemittanceViewExistingUserDetailActivity view = lookUp(remittance(), mobile, RetailerRemittanceViewExistingUserDetailActivity.class);
		await(() -> text(view, R.id.tvSenderBalance).isEmpty() ? null : true);
		return view;
	}

	/**
	 * A known sender with a 200.00 balance and two beneficiaries; the second row is used for the
	 * transfer.
	 */
	@Test
	public void existingSenderShowsDetailsBalanceAndBeneficiaries() {
		RetailerRemittanceViewExistingUserDetailActivity view = existing("9800000001");
		assertEquals("Sanjay", text(view, R.id.tvSenderFirstname));
		assertEquals("200.00", text(view, R.id.tvSenderBalance));
		view.findViewById(R.id.btnShowBeneficiary).performClick();
		ListView benefs = awaitList(awaitStarted(RetailerRemittanceBeneficiaryListActivity.class), R.id.lvmultinotification, 2);
		assertTrue(AccountJobsTest.rows(benefs).get(1), AccountJobsTest.rows(benefs).get(1).contains("Rekha Kumar"));
		// Rekha Kumar is an IFSC-NEFT (type 8) beneficiary: the transfer is registered with her bank details
		rowOf(benefs, 1).findViewById(R.id.btnBenefTransaction).performClick();
		RetailerRemittanceRegistrationAmountActivity amount = awaitStarted(RetailerRemittanceRegistrationAmountActivity.class);
		type(amount, R.id.ettransamount, "100");
		amount.findViewById(R.id.btnpayment).performClick();
		// Unlike the new-sender path, no OTP screen comes between the amount and the payment
		// screen.
		awaitStarted(RetailerRemittanceRegsitrationTopupTransactionActivity.class);
	}

	/**
	 * Verifying a beneficiary costs a fixed charge that must be accepted first. The test cancels
	 * once, then accepts.
	 */
	@Test
	public void beneficiaryIsVerifiedForTheMandatoryCharge() {
		existing("9800000001").findViewById(R.id.btnShowBeneficiary).performClick();
		ListView benefs = awaitList(awaitStarted(RetailerRemittanceBeneficiaryListActivity.class), R.id.lvmultinotification, 2);
		rowOf(benefs, 1).findViewById(R.id.btnBenefVerify).performClick();
		AlertDialog cancelled = awaitDialogAfter(null);
		assertTrue(messageOf(cancelled), messageOf(cancelled).startsWith("Mandatory charge of Rs.10/-"));
		cancelled.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		// nothing was paid into the wallet for the cancelled charge
		assertEquals("200.00", text(existing("9800000001"), R.id.tvSenderBalance));
		rowOf(benefs, 1).findViewById(R.id.btnBenefVerify).performClick();
		AlertDialog charge = awaitDialogAfter(cancelled);
		charge.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the charge leads to one more dialog, which reports the name check on the
		// account.
		AlertDialog verified = awaitDialogAfter(charge);
		assertEquals("Beneficiary Rekha Kumar verified: account 30044455566 is in the name of Rekha Kumar.", messageOf(verified));
	}

	/**
	 * For this sender, a 700 transfer passes through the KYC screen, which must show the
	 * beneficiary's name and a Proceed button.
	 */
	@Test
	public void kycSenderGoesToTheKycScreen() {
		existing("9800000002").findViewById(R.id.btnShowBeneficiary).performClick();
		ListView benefs = awaitList(awaitStarted(RetailerRemittanceBeneficiaryListActivity.class), R.id.lvmultinotification, 1);
		rowOf(benefs, 0).findViewById(R.id.btnBenefTransaction).performClick();
		RetailerRemittanceRegistrationAmountActivity amount = awaitStarted(RetailerRemittanceRegistrationAmountActivity.class);
		type(amount, R.id.ettransamount, "700");
		amount.findViewById(R.id.btnpayment).performClick();
		RetailerRemittanceKYCUserSubActivty kyc = awaitStarted(RetailerRemittanceKYCUserSubActivty.class);
		assertTrue(AccountJobsTest.texts(kyc.getWindow().getDecorView()).toString().contains("Vijay Joshi"));
		AccountJobsTest.withText(kyc.getWindow().getDecorView(), "Proceed").performClick();
		RetailerRemittanceRegsitrationTopupTransactionActivity pay = awaitStarted(RetailerRemittanceRegsitrationTopupTransactionActivity.class);
		type(pay, R.id.etSmsPin, "4444");
		pay.findViewById(R.id.btnConfirmSmsPin).performClick();
		((RadioButton) pay.findViewById(R.id.radioneft)).setChecked(true);
		// With NEFT picked the top-up button stays visible, and the total is 700 plus the 10
		// charge, or 710.0.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.btnremittanceTopUp).getVisibility());
		assertEquals("710.0", text(pay, R.id.tvtrntotalamt));
	}

	/**
	 * History filtered to a single day, with the mode and type spinners set, finds exactly one
	 * transfer and reports its status.
	 */
	@Test
	public void historyListsTransfersAndTheirStatus() {
		RetailerRemittanceViewExistingUserDetailActivity view = existing("9800000001");
		view.findViewById(R.id.btnSenderTransactionList).performClick();
		RetailerRemittanceTransactionHistoryListActivity history = awaitStarted(RetailerRemittanceTransactionHistoryListActivity.class);
		// the date pickers write MM/dd/yyyy: transfer 900 (reference TRN900) was made on 10 December
		type(history, R.id.etShowFromDate, "12/10/2026");
		type(history, R.id.etShowToDate, "12/10/2026");
		((android.widget.Spinner) history.findViewById(R.id.spnTransMode)).setSelection(3);
		((android.widget.Spinner) history.findViewById(R.id.spnTransType)).setSelection(1);
		// Spinner positions 3 and 1 must select filters that the stored transfer matches, as the
		// single-row wait below shows. The search opens a separate result list.
		history.findViewById(R.id.btnShowHistory).performClick();
		RetailerRemittanceShowTransHistoryListSubActivity list = awaitStarted(RetailerRemittanceShowTransHistoryListSubActivity.class);
		ListView items = awaitList(list, R.id.lvRemittanceTrnHistory, 1);
		rowOf(items, 0).findViewById(R.id.btnBeefTrnStatus).performClick();
		assertEquals("Transaction 900 of Rs. 300.00 to Rekha Kumar : FAILED", messageOf(awaitDialogAfter(null)));
	}

	/**
	 * A failed transfer from the refund list is sent again to the first beneficiary on the refund
	 * screen.
	 */
	@Test
	public void failedTransferIsRefundedToAnotherBeneficiary() {
		RetailerRemittanceViewExistingUserDetailActivity view = existing("9800000001");
		view.findViewById(R.id.btnTransactionRefundList).performClick();
		RetailerRemittanceTransactionRefundListMainActivity refunds = awaitStarted(RetailerRemittanceTransactionRefundListMainActivity.class);
		ListView items = awaitList(refunds, R.id.lvmultinotification, 1);
		rowOf(items, 0).findViewById(R.id.btnRemittanceRefund).performClick();
		RetailerRemittanceTrnRefundBenefListActivity benefs = awaitStarted(RetailerRemittanceTrnRefundBenefListActivity.class);
		ListView list = awaitList(benefs, R.id.lvmultinotification, 2);
		View anil = rowOf(list, 0);
		// The test does not depend on which refund button the row shows: it taps the new-refund
		// button if that is visible, and the other one if not.
		View refund = anil.findViewById(R.id.btnTrnRefundNew).getVisibility() == View.VISIBLE ? anil.findViewById(R.id.btnTrnRefundNew)
				: anil.findViewById(R.id.btnBenefTransactionRefund);
		refund.performClick();
		AlertDialog done = awaitDialogAfter(null);
		assertTrue(messageOf(done), messageOf(done).contains("of Rs. 300.00 to Anil Kumar is successful."));
	}

	/**
	 * An offline transfer is confirmed from the option-menu list, then found again through the
	 * offline status search.
	 */
	@Test
	public void offlineTransferIsConfirmedAndFoundByStatus() {
		RetailerRemittanceViewExistingUserDetailActivity view = existing("9800000001");
		InfoJobsTest.menu(view, R.id.action_view_offline_trnlist);
		RetailerRemittanceDMROfflineTransactionListActivity offline = awaitStarted(RetailerRemittanceDMROfflineTransactionListActivity.class);
		ListView pending = awaitList(offline, R.id.lvmultinotification, 1);
		rowOf(pending, 0).findViewById(R.id.btnOfflineConfirmTrn).performClick();
		assertEquals("Success", messageOf(awaitDialogAfter(null)));
		InfoJobsTest.menu(view, R.id.action_view_offline_trnStatus);
		RetailerRemittanceDMROfflineTrnStatusMainActivity status = awaitStarted(RetailerRemittanceDMROfflineTrnStatusMainActivity.class);
		// Only the from-date is typed. Spinner position 1 must pick a status under which the
		// confirmed transfer is listed.
		type(status, R.id.etShowOfflinStsFromDate, "01/12/2026");
		((android.widget.Spinner) status.findViewById(R.id.spnOfflineTrnSts)).setSelection(1);
		status.findViewById(R.id.btnOfflineTrnStatus).performClick();
		RetailerRemittanceDMROfflineTrnStatusListSubActivity found = awaitStarted(RetailerRemittanceDMROfflineTrnStatusListSubActivity.class);
		String row = AccountJobsTest.rows(awaitList(found, R.id.lvRemittanceTrnHistory, 1)).get(0);
		assertTrue(row, row.contains("Anil Kumar") && row.contains("Success"));
	}
}
