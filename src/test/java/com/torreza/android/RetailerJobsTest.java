/*
 * Tests the retailer and distributor home grids and supplies the static helpers (home, openTile,
 * text, awaitItems, ok) that the remittance and rules tests import. Each test logs in, taps a tile
 * by position and fills the screen that starts. It then checks either a toast, for input refused
 * on the screen, or the dialog text, for a request the service answers. The retailer's balance
 * figures trace from 1000.00 with 25.00 of earning, as shown after login, and change only through
 * the recharges, bills and redeems made in each test. Dialog waits are given the last dialog seen,
 * so an old dialog is never taken for a new one.
 */
package com.torreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class RetailerJobsTest extends AppTest {

	/**
	 * login starts whichever home fits the account. This helper expects the retailer home, while
	 * distributorHome expects the distributor one.
	 */
	static MainActivity home(String mobile, String password) {
		login(mobile, password);
		return awaitStarted(MainActivity.class);
	}

	/**
	 * Clicks the grid item at position with no item view, reusing the position as the id. Tile
	 * order differs between homes: position 5 is redeem on the retailer home but the account
	 * screen on the discount-pattern-two home.
	 */
	static void openTile(Activity home, int position) {
		GridView grid = home.findViewById(R.id.grid);
		grid.performItemClick(null, position, position);
	}

	/**
	 * Throws a ClassCastException if the view with this id is not a TextView or a subclass of it.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for the spinner's adapter to hold exactly count entries, which marks that its list has
	 * loaded.
	 */
	static void awaitItems(Spinner spinner, int count) {
		await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count ? true : null);
	}

	/**
	 * Presses the positive button, which runs the dialog's own click handler as a tap would.
	 */
	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Recharges a mobile number through the home grid and returns the home screen it goes back to. */
	static MainActivity rechargeMobile(MainActivity home, String number, String amount, String pin) {
		// Position 0 opens mobile recharge. All four operators must load before the number is
		// typed.
		openTile(home, 0);
		MobileRechargeActivity recharge = awaitStarted(MobileRechargeActivity.class);
		Spinner operators = recharge.findViewById(R.id.spnOperator);
		awaitItems(operators, 4);
		type(recharge, R.id.edtMobileNo, number);
		// Typing the number leads to an operator look-up. The wait holds until the spinner has
		// selected the expected operator, so the recharge is not sent while the look-up is still
		// running.
		await(() -> operators.getSelectedItem().toString().equals("Vodafone") ? true : null);
		type(recharge, R.id.edtAmount, amount);
		type(recharge, R.id.edtPassword, pin);
		recharge.findViewById(R.id.btnRecharge).performClick();
		AlertDialog result = awaitDialogAfter(null);
		assertTrue(messageOf(result), messageOf(result).contains("(Vodafone) is successful"));
		ok(result);
		// Confirming the result returns to the home screen, whose balance line then shows the new
		// balance.
		return awaitStarted(MainActivity.class);
	}

	/**
	 * 1000.00 minus the 100 recharge leaves 900.00; the discount part of the line stays 2.5.
	 */
	@Test
	public void mobileRechargeSelectsTheOperatorAndLowersTheBalance() {
		MainActivity home = rechargeMobile(home("9000000004", "retail123"), "9712345678", "100", "4444");
		assertEquals("Balance :Rs.900.00, Disc. :Rs.2.5", text(home, R.id.txtBalance));
	}

	/**
	 * This account's home shows the balance without a discount and has 9 tiles, while the retailer
	 * home uses position 9. Here position 5 opens the account screen.
	 */
	@Test
	public void homeOfDiscountPatternTwoShowsBalanceOnlyAndNoRedeem() {
		MainActivity home = home("9000000005", "retail555");
		assertEquals("Balance :Rs.800.00", text(home, R.id.txtBalance));
		GridView grid = home.findViewById(R.id.grid);
		assertEquals(9, grid.getAdapter().getCount());
		openTile(home, 5);
		awaitStarted(MyAccountMainActivity.class);
	}

	/**
	 * Position 4 reports the last recharge, and its dialog must start with the number just
	 * recharged.
	 */
	@Test
	public void lastRechargeTileShowsTheRechargeJustMade() {
		MainActivity home = rechargeMobile(home("9000000004", "retail123"), "9712345678", "50", "4444");
		openTile(home, 4);
		AlertDialog last = awaitDialogAfter(null);
		assertTrue(messageOf(last), messageOf(last).startsWith("Last Recharge :\n9712345678"));
	}

	/**
	 * Only the confirmation question is checked; no button on it is pressed.
	 */
	@Test
	public void logoutTileAsksBeforeLeaving() {
		MainActivity home = home("9000000004", "retail123");
		openTile(home, 9);
		assertEquals("Do You Really Want To Logout?", messageOf(awaitDialogAfter(null)));
	}

	/**
	 * A customer ID that does not start with 1 is refused by toast before any dialog. Once it is
	 * corrected, the 300 recharge takes 1000.00 down to 700.00.
	 */
	@Test
	public void dthRechargeChecksTheCustomerIdThenCharges() {
		openTile(home("9000000004", "retail123"), 1);
		DTHRechargeActivity dth = awaitStarted(DTHRechargeActivity.class);
		Spinner operators = dth.findViewById(R.id.spnOperator);
		awaitItems(operators, 2);
		type(dth, R.id.edtCustomerId, "2012345678");
		type(dth, R.id.edtAmount, "300");
		type(dth, R.id.edtPassword, "4444");
		dth.findViewById(R.id.btnRecharge).performClick();
		assertEquals("Customer ID should Start with 1.", lastToast());
		type(dth, R.id.edtCustomerId, "1012345678");
		dth.findViewById(R.id.btnRecharge).performClick();
		AlertDialog result = awaitDialogAfter(null);
		assertTrue(messageOf(result), messageOf(result).contains("Balance : 700.00"));
	}

	/** Opens the bill screen from the home grid and fills it for BSNL Landline, all but the account number. */
	static PostPaidBillPayActivity billFor(MainActivity home, String amount) {
		openTile(home, 2);
		PostPaidBillPayActivity bill = awaitStarted(PostPaidBillPayActivity.class);
		Spinner operators = bill.findViewById(R.id.spnPostPaidOperator);
		awaitItems(operators, 2);
		// Operator position 1 needs an extra field, and the wait holds until that field is shown.
		operators.setSelection(1);
		await(() -> bill.findViewById(R.id.etAdditionalInfo).getVisibility() == android.view.View.VISIBLE ? true : null);
		// The extra account-number field is left empty, so a caller can check its refusal or fill
		// it.
		type(bill, R.id.edtMobileNo, "0222345678");
		type(bill, R.id.edtAmount, amount);
		type(bill, R.id.edtPassword, "4444");
		return bill;
	}

	/**
	 * 1450 exceeds the 1000.00 balance and is refused with the balance in the message. A second
	 * bill of 450 then succeeds, leaving 1000 − 450 = 550.00.
	 */
	@Test
	public void postpaidBillAsksForTheOperatorsExtraField() {
		PostPaidBillPayActivity bill = billFor(home("9000000004", "retail123"), "1450");
		bill.findViewById(R.id.btnRecharge).performClick();
		assertEquals("Please enter Account Number", lastToast());
		type(bill, R.id.etAdditionalInfo, "AC778");
		bill.findViewById(R.id.btnRecharge).performClick();
		AlertDialog refused = awaitDialogAfter(null);
		assertTrue(messageOf(refused), messageOf(refused).contains("Insufficient Balance. Balance : 1000.00"));
		// a refused bill still hands the balance on to the home screen
		ok(refused);
		MainActivity home = awaitStarted(MainActivity.class);
		assertEquals("Balance :Rs.1000.00, Disc. :Rs.2.5", text(home, R.id.txtBalance));
		PostPaidBillPayActivity again = billFor(home, "450");
		type(again, R.id.etAdditionalInfo, "AC778");
		again.findViewById(R.id.btnRecharge).performClick();
		// Waiting past the refused dialog ensures that the success dialog read here is the new
		// one.
		AlertDialog result = awaitDialogAfter(refused);
		assertTrue(messageOf(result), messageOf(result).contains("(BSNL Landline) is successful"));
		assertTrue(messageOf(result), messageOf(result).contains("Balance : 550.00"));
	}

	/**
	 * The recharge made first gets number 1001, so the status search finds it; number 999 has no
	 * record and gets a not-found dialog.
	 */
	@Test
	public void transactionStatusFindsARechargeAndRefusesAnUnknownNumber() {
		MainActivity home = rechargeMobile(home("9000000004", "retail123"), "9712345678", "100", "4444");
		openTile(home, 3);
		TransactionStatusActivity status = awaitStarted(TransactionStatusActivity.class);
		type(status, R.id.edtTransactionNumber, "1001");
		status.findViewById(R.id.btnTransactionStatus).performClick();
		AlertDialog found = awaitDialogAfter(null);
		assertTrue(messageOf(found), messageOf(found).startsWith("Transaction No. 1001 : SUCCESS, Mobile Recharge Vodafone 9712345678 Rs. 100.00"));
		// The found dialog is dismissed but still used as the marker, so only a dialog shown after
		// it counts.
		found.dismiss();
		type(status, R.id.edtTransactionNumber, "999");
		status.findViewById(R.id.btnTransactionStatus).performClick();
		assertEquals("Transaction not found.", messageOf(awaitDialogAfter(found)));
	}

	/** Redeems an amount of earning from the home grid; gives back the result dialog shown after the given one. */
	static AlertDialog redeem(MainActivity home, String amount, AlertDialog previous) {
		openTile(home, 5);
		RedeemEarningActivity redeem = awaitStarted(RedeemEarningActivity.class);
		type(redeem, R.id.edtAmount, amount);
		type(redeem, R.id.edtPassword, "4444");
		redeem.findViewById(R.id.btnRedeemEarning).performClick();
		// previous is null for a test's first dialog, or else the last dialog seen, so that dialog
		// is not returned again.
		return awaitDialogAfter(previous);
	}

	/**
	 * With earning at 25.00: 5 is refused on the screen and 26 is refused by the service as too
	 * much. 20 then moves into the balance, giving 1000 + 20 = 1020.00 and leaving 25 − 20 = 5.00
	 * of earning.
	 */
	@Test
	public void redeemEarningMovesEarningIntoTheBalance() {
		MainActivity first = home("9000000004", "retail123");
		openTile(first, 5);
		RedeemEarningActivity small = awaitStarted(RedeemEarningActivity.class);
		type(small, R.id.edtAmount, "5");
		type(small, R.id.edtPassword, "4444");
		small.findViewById(R.id.btnRedeemEarning).performClick();
		assertEquals("Please Enter Correct Amount.", lastToast());
		AlertDialog refused = redeem(first, "26", null);
		assertTrue(messageOf(refused), messageOf(refused).contains("exceeds earning balance of Rs. 25.00"));
		ok(refused);
		MainActivity home = awaitStarted(MainActivity.class);
		// A refused redeem leaves the balance unchanged on the home screen it returns to.
		assertEquals("Balance :Rs.1000.00, Disc. :Rs.2.5", text(home, R.id.txtBalance));
		AlertDialog result = redeem(home, "20", refused);
		assertTrue(messageOf(result), messageOf(result).contains("Balance : 1020.00, Earning : 5.00"));
		ok(result);
		assertEquals("Balance :Rs.1020.00, Disc. :Rs.2.5", text(awaitStarted(MainActivity.class), R.id.txtBalance));
	}

	@Test
	public void earningBalanceScreenShowsTheEarning() throws InterruptedException {
		home("9000000004", "retail123");
		// The earning screen is built directly after login rather than from a tile. Pin 1234 is
		// refused by toast, and the right pin shows 25.00.
		GetEarningBalanceActivity earning = org.robolectric.Robolectric.buildActivity(GetEarningBalanceActivity.class).setup().get();
		type(earning, R.id.edtPassword, "1234");
		earning.findViewById(R.id.btnCheckEarningBalance).performClick();
		assertEquals("Please Enter Correct Pin Number.", lastToast());
		type(earning, R.id.edtPassword, "4444");
		earning.findViewById(R.id.btnCheckEarningBalance).performClick();
		AlertDialog shown = awaitDialogAfter(null);
		assertEquals("Earning Balance : Rs. 25.00", messageOf(shown));
		// back while the request runs: its reply is not shown on the closed screen
		GetEarningBalanceActivity closed = org.robolectric.Robolectric.buildActivity(GetEarningBalanceActivity.class).setup().get();
		type(closed, R.id.edtPassword, "4444");
		// A second screen sends the request and gets the back key straight away.
		closed.findViewById(R.id.btnCheckEarningBalance).performClick();
		closed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((Thread) ReflectionHelpers.getField(closed, "thread")).join();
		// The request's worker thread is read from the field named thread and joined, so its work
		// has ended. Idling the main looper then runs anything it posted, and after that the
		// latest dialog must still be the one shown before.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Same as home, but for a distributor login, which opens the distributor home.
	 */
	static DistributorMainActivity distributorHome(String mobile, String password) {
		login(mobile, password);
		return awaitStarted(DistributorMainActivity.class);
	}

	@Test
	public void checkBalanceRefusesAWrongPinAndShowsTheBalance() {
		// On the distributor home, position 2 opens check balance. Pin 3333 is accepted and 1111
		// is refused by toast.
		openTile(distributorHome("9000000003", "dist123"), 2);
		CheckBalanceActivity balance = awaitStarted(CheckBalanceActivity.class);
		type(balance, R.id.edtPassword, "1111");
		balance.findViewById(R.id.btnCheckBalance).performClick();
		assertEquals("Please Enter Correct Pin Number.", lastToast());
		type(balance, R.id.edtPassword, "3333");
		balance.findViewById(R.id.btnCheckBalance).performClick();
		assertEquals("Balance : 5000.00, Earning : 0.00", messageOf(awaitDialogAfter(null)));
	}

	/**
	 * The new PIN is the text of the last SMS to that number once the fixed prefix is removed.
	 */
	String newSmsPin(String mobile) {
		return server.lastSms(mobile).replace("Your new SMS PIN is ", "");
	}

	/**
	 * Row 4 of the account list changes the SMS PIN, and the new PIN arrives by SMS. A recharge in
	 * the same session with that PIN then succeeds, leaving 1000 − 100 = 900.00.
	 */
	@Test
	public void changedSmsPinIsTheOneLaterCallsNeed() {
		MainActivity home = home("9000000004", "retail123");
		openTile(home, 6);
		MyAccountMainActivity account = awaitStarted(MyAccountMainActivity.class);
		((android.widget.ListView) account.findViewById(R.id.lvmyaccount)).performItemClick(null, 4, 4);
		ChangeSMSPinActivity change = awaitStarted(ChangeSMSPinActivity.class);
		type(change, R.id.edtNewPin, "4444");
		type(change, R.id.edtConfirmOldPin, "4444");
		change.findViewById(R.id.btnChangeSMSPin).performClick();
		AlertDialog done = awaitDialogAfter(null);
		assertEquals("SMS PIN changed. The new PIN has been sent to 9000000004.", messageOf(done));
		// The PIN is taken from the SMS before the dialog is confirmed and is only used by the
		// recharge at the end.
		String newPin = newSmsPin("9000000004");
		ok(done);
		awaitStarted(MyAccountMainActivity.class);
		// the same session goes on with the new PIN
		assertEquals("Balance :Rs.900.00, Disc. :Rs.2.5", text(rechargeMobile(home, "9712345678", "100", newPin), R.id.txtBalance));
	}

	/**
	 * After the distributor's change, check balance accepts the PIN taken from the SMS.
	 */
	@Test
	public void distributorChangesSmsPin() {
		openTile(distributorHome("9000000003", "dist123"), 3);
		DistributorChangeSMSPinMainActivity change = awaitStarted(DistributorChangeSMSPinMainActivity.class);
		type(change, R.id.edtNewPin, "3333");
		type(change, R.id.edtConfirmOldPin, "3333");
		change.findViewById(R.id.btnChangeSMSPin).performClick();
		AlertDialog done = awaitDialogAfter(null);
		assertEquals("SMS PIN changed. The new PIN has been sent to 9000000003.", messageOf(done));
		ok(done);
		openTile(awaitStarted(DistributorMainActivity.class), 2);
		CheckBalanceActivity balance = awaitStarted(CheckBalanceActivity.class);
		type(balance, R.id.edtPassword, newSmsPin("9000000003"));
		balance.findViewById(R.id.btnCheckBalance).performClick();
		assertEquals("Balance : 5000.00, Earning : 0.00", messageOf(awaitDialogAfter(done)));
	}

	/**
	 * Retailer top-up request by cash at the bank: an amount with paise is refused by toast, and
	 * without a deposit bank the service refuses after a first dialog. With the admin's bank, the
	 * service shows the charges and stores request 1001.
	 */
	@Test
	public void topUpRequestComputesChargesAndIsStored() {
		openTile(home("9000000004", "retail123"), 7);
		TopUprequestMainActivity request = awaitStarted(TopUprequestMainActivity.class);
		((android.widget.RadioButton) request.findViewById(R.id.radiocashonbank)).setChecked(true);
		// no deposit bank picked yet: the service is asked and refuses
		type(request, R.id.etdepositaccountno, "30012345678");
		type(request, R.id.etorderamount, "1000.50");
		type(request, R.id.etrefillremark, "cash deposit");
		// This first submit carries 1000.50 and stops at the toast without any dialog.
		request.findViewById(R.id.btnsubmitdetails).performClick();
		assertEquals("Please enter valid amount", lastToast());
		type(request, R.id.etorderamount, "1000");
		request.findViewById(R.id.btnsubmitdetails).performClick();
		AlertDialog unpicked = awaitDialogAfter(null);
		// The first dialog must be confirmed before the refusal appears as a second one.
		ok(unpicked);
		AlertDialog refused = awaitDialogAfter(unpicked);
		assertEquals("Please select the deposit bank.", messageOf(refused));
		((android.widget.RadioButton) request.findViewById(R.id.radioadmin)).setChecked(true);
		// After switching to the admin option, its two banks load and the account number is filled
		// in, so the wait holds until that field is non-empty.
		Spinner banks = request.findViewById(R.id.spinnerdepostibankname);
		awaitItems(banks, 2);
		await(() -> text(request, R.id.etdepositaccountno).isEmpty() ? null : true);
		request.findViewById(R.id.btnsubmitdetails).performClick();
		AlertDialog charges = awaitDialogAfter(refused);
		// Worked charges on 1000: the cash charge at 0.25% is 2.50, the 2.50% discount is 25.00,
		// and the delivery amount is 1000 − 2.50 + 25.00 = 1022.50.
		assertEquals("CashCharge : 0.25% , Rs. 2.50\nDiscount (%) : 2.50\nDiscount(Rs. ) :25.00\nDelivery Amount :Rs. 1022.50", messageOf(charges));
		ok(charges);
		AlertDialog stored = awaitDialogAfter(charges);
		assertEquals("Top up request submitted. Request No. : 1001", messageOf(stored));
	}

	/**
	 * Distributor cheque request: the cheque option loads the member's own bank and branch, and
	 * the parent option loads the deposit bank. 2000.50 is refused by toast, and 2000 yields a
	 * delivery amount of 2030.00.
	 */
	@Test
	public void distributorTopUpRequestByChequeFromItsOwnBank() {
		openTile(distributorHome("9000000003", "dist123"), 5);
		DistributorTopUprequestMainActivity request = awaitStarted(DistributorTopUprequestMainActivity.class);
		((android.widget.RadioButton) request.findViewById(R.id.radiocheque)).setChecked(true);
		awaitItems(request.findViewById(R.id.spinnermemberbankname), 1);
		await(() -> text(request, R.id.etbranchname).equals("FC Road, Pune") ? true : null);
		((android.widget.RadioButton) request.findViewById(R.id.radioparent)).setChecked(true);
		awaitItems(request.findViewById(R.id.spinnerdepostibankname), 1);
		await(() -> text(request, R.id.etdepositaccountno).isEmpty() ? null : true);
		type(request, R.id.etorderamount, "2000.50");
		type(request, R.id.etchequeno, "445566");
		type(request, R.id.etrefillremark, "cheque");
		request.findViewById(R.id.btnsubmitdetails).performClick();
		assertEquals("Please enter valid amount", lastToast());
		type(request, R.id.etorderamount, "2000");
		request.findViewById(R.id.btnsubmitdetails).performClick();
		AlertDialog charges = awaitDialogAfter(null);
		assertTrue(messageOf(charges), messageOf(charges).endsWith("Delivery Amount :Rs. 2030.00"));
		ok(charges);
		assertEquals("Top up request submitted. Request No. : 1001", messageOf(awaitDialogAfter(charges)));
	}

	@Test
	public void homeMenuItemGoesBackToTheHomeScreen() {
		openTile(home("9000000004", "retail123"), 3);
		TransactionStatusActivity status = awaitStarted(TransactionStatusActivity.class);
		// The menu item with the home id, passed straight to the handler, brings back the home
		// screen.
		status.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_mainhome));
		awaitStarted(MainActivity.class);
	}
}
