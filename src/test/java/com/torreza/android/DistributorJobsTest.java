/*
 * Drives distributor, super-distributor and retailer screens end to end against the test server
 * and checks the exact messages and figures it sends back. The static helpers chain: memberList
 * opens the first home tile and waits for the member list to load, row finds one member's row in
 * that list, and transfer combines both with the top-up form and returns the result dialog's text.
 * Later checks in a test often depend on earlier steps, because a transfer or a new member changes
 * what the server reports. Each test still starts from the seed data, so figures such as ID 1001
 * recur across tests.
 */
package com.torreza.android;

import static com.torreza.android.AccountJobsTest.rows;
import static com.torreza.android.AccountJobsTest.withText;
import static com.torreza.android.RetailerJobsTest.awaitItems;
import static com.torreza.android.RetailerJobsTest.distributorHome;
import static com.torreza.android.RetailerJobsTest.ok;
import static com.torreza.android.RetailerJobsTest.openTile;
import static com.torreza.android.RetailerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DistributorJobsTest extends AppTest {

	/**
	 * Tile 0 must start the member list, or awaitStarted fails; the wait gives true only once the
	 * adapter exists and holds at least one row, since await treats null as not ready yet.
	 */
	static DistributorMemberListMainActivity memberList(DistributorMainActivity home) {
		openTile(home, 0);
		DistributorMemberListMainActivity list = awaitStarted(DistributorMemberListMainActivity.class);
		ListView members = list.findViewById(R.id.lvmemberlist);
		await(() -> members.getAdapter() != null && members.getAdapter().getCount() > 0 ? true : null);
		return list;
	}

	/** The list row of the member with this name. */
	static View row(DistributorMemberListMainActivity list, String name) {
		// Each row is built with getView into a fresh view rather than read from the screen, so
		// members that would be off screen are found too; a non-null result from withText counts
		// as a match, and the failure message includes the rows' text via rows.
		ListView members = list.findViewById(R.id.lvmemberlist);
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			View row = members.getAdapter().getView(i, null, members);
			if (withText(row, name) != null) {
				return row;
			}
		}
		throw new AssertionError(name + " not in " + rows(members));
	}

	/** Transfers a top-up to a member through the member list; gives back the server's message. */
	static String transfer(DistributorMainActivity home, String name, String amount) {
		// The message is read from the result dialog before ok is called on it, so the caller gets
		// the text whatever ok does to the dialog.
		row(memberList(home), name).findViewById(R.id.btnmemberlist_topuptransfer).performClick();
		DistributorTopupTransferMemberListMainActivity transfer = awaitStarted(DistributorTopupTransferMemberListMainActivity.class);
		type(transfer, R.id.ettopuptransferamount, amount);
		type(transfer, R.id.ettopuptransferremark, "float");
		transfer.findViewById(R.id.btntopuptransfersubmit).performClick();
		// Passing null as the previous dialog accepts any showing alert dialog that is not a
		// progress dialog.
		AlertDialog done = awaitDialogAfter(null);
		String message = messageOf(done);
		ok(done);
		return message;
	}

	@Test
	public void topUpTransferMovesBalanceToTheMember() {
		DistributorMainActivity home = distributorHome("9000000003", "dist123");
		// The distributor starts at 5000.00, as distributorLogsInToTheDistributorHome shows, so
		// moving 500 leaves 4500.00 in the server's reply.
		assertEquals("Rs. 500.00 transferred to Ravi Retail. Transaction No. : 1001, Balance : 4500.00", transfer(home, "Ravi Retail", "500"));
		// After the result dialog the distributor home is started again, and the member list is
		// reopened from that new instance to read the member's balance on the details screen.
		row(memberList(awaitStarted(DistributorMainActivity.class)), "Ravi Retail").findViewById(R.id.btnmemberlist_viewdetails).performClick();
		DistributorViewMemberDetailActivity detail = awaitStarted(DistributorViewMemberDetailActivity.class);
		assertEquals("1500.00", text(detail, R.id.tvviewbalance));
	}

	@Test
	public void superDistributorHomeHasTheEightTiles() {
		DistributorMainActivity home = distributorHome("9000000002", "super123");
		assertEquals("Current Balance : 20000.00", text(home, R.id.txtBalance));
		// Tile 7 must bring up the logout confirmation dialog.
		openTile(home, 7);
		assertEquals("Do You Really Want To Logout?", messageOf(awaitDialogAfter(null)));
	}

	@Test
	public void registeredMemberIsListedAndCanLogIn() {
		openTile(distributorHome("9000000003", "dist123"), 1);
		DistributorRegisterMainActivity register = awaitStarted(DistributorRegisterMainActivity.class);
		AutoCompleteTextView city = register.findViewById(R.id.autoCompleteCity);
		// The city list is filled from the server; waiting for exactly 4 entries makes sure it is
		// complete before a city is picked.
		await(() -> city.getAdapter() != null && city.getAdapter().getCount() == 4 ? true : null);
		// The dropdown is never shown, so this ListView, holding the same adapter, serves as the
		// parent handed to the item click listener.
		ListView popup = new ListView(register);
		popup.setAdapter(city.getAdapter());
		int[] fields = {R.id.etregisterfirmname, R.id.etregisterfirmaddress, R.id.etregisterfirtstname, R.id.etregistermifddlename,
				R.id.etregsiterlastname, R.id.etregisterpancardno, R.id.etregisterhomeaddress, R.id.etregistermobileno,
				R.id.etregisteremailaddress, R.id.etregisterdob, R.id.etallownoofchild};
		String[] values = {"Kiran Telecom", "MG Road, Pune", "Kiran", "S", "Patil", "ABCDE1234F", "Kothrud, Pune", "9000000077",
				"kiran@example.com", "10/10/1995", "0"};
		// fields and values are paired by index, so both arrays must keep the same order and
		// length.
		for (int i = 0; i < fields.length; i++) {
			type(register, fields[i], values[i]);
		}
		// This first submit has no city chosen and must be refused with a toast.
		register.findViewById(R.id.btncreatemember).performClick();
		assertEquals("Please Select City.", lastToast());
		// Position 1 and id 1 pick the second city in the adapter.
		city.getOnItemClickListener().onItemClick(popup, null, 1, 1);
		register.findViewById(R.id.btncreatemember).performClick();
		AlertDialog created = awaitDialogAfter(null);
		assertEquals("Member Kiran Patil created. Member ID : 1001", messageOf(created));
		ok(created);
		row(memberList(awaitStarted(DistributorMainActivity.class)), "Kiran Patil");
		// The regex keeps the run of non-space characters after "password " up to the following
		// comma in the last SMS the server recorded for that number; that password must log the
		// new member in to MainActivity.
		String password = server.lastSms("9000000077").replaceAll(".*password (\\S+),.*", "$1");
		login("9000000077", password);
		awaitStarted(MainActivity.class);
	}

	@Test
	public void registerWithProfilePinsGivesTheMemberAProfile() {
		// The distributor logs in first; the pins screen is then built directly with the
		// registration details as intent extras, skipping the form.
		distributorHome("9000000003", "dist123");
		Bundle details = new Bundle();
		// keys and values are paired by index; the city is given by its id "2" instead of by name.
		String[] keys = {"REGISTERFIRMNAME", "REGISTERFIRMADDRESS", "REGISTERFIRSTNAME", "REGISTERMIDDLENAME", "REGISTERLASTNAME",
				"REGISTERPANCARD", "REGISTERCITYID", "REGISTERHOMEADDRESS", "REGISTERMEMBERMOBILENO", "REGISTEREMAIL", "REGISTERDOB"};
		String[] values = {"Asha Stores", "Camp, Pune", "Asha", "R", "Kale", "ABCDE1234G", "2", "Camp, Pune", "9000000078",
				"asha@example.com", "01/01/1990"};
		for (int i = 0; i < keys.length; i++) {
			details.putString(keys[i], values[i]);
		}
		DistributorRegisterGetProfilePinsSubActivity pins = Robolectric.buildActivity(DistributorRegisterGetProfilePinsSubActivity.class,
				new android.content.Intent().putExtras(details)).setup().get();
		TableLayout table = pins.findViewById(R.id.getprofilepinstable);
		await(() -> table.getChildCount() == 4 ? true : null);
		// Rows 1 and 2 each get a pin count in their last cell, which must be an EditText; child 0
		// is left untouched.
		for (int r = 1; r <= 2; r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			((EditText) row.getChildAt(row.getChildCount() - 1)).setText(r == 1 ? "9" : "1");
		}
		pins.findViewById(R.id.btndistributorregsiter).performClick();
		// Asking for 9 and 1 pins must be refused by a toast before any result dialog.
		assertEquals("Input Pins cannot exceed Max. Limit.", lastToast());
		TableRow first = (TableRow) table.getChildAt(1);
		((EditText) first.getChildAt(first.getChildCount() - 1)).setText("2");
		pins.findViewById(R.id.btndistributorregsiter).performClick();
		assertEquals("Member Asha Kale created. Member ID : 1001", messageOf(awaitDialogAfter(null)));
		login("9000000078", server.lastSms("9000000078").replaceAll(".*password (\\S+),.*", "$1"));
		awaitStarted(MainActivity.class);
	}

	@Test
	public void memberListFiltersAndShowsAMembersLedger() {
		DistributorMainActivity home = distributorHome("9000000003", "dist123");
		// This transfer of 300 to Meena Shop is what the ledger later shows.
		transfer(home, "Meena Shop", "300");
		DistributorMemberListMainActivity list = memberList(awaitStarted(DistributorMainActivity.class));
		ListView members = list.findViewById(R.id.lvmemberlist);
		// Before filtering, the list holds two members.
		assertEquals(2, members.getAdapter().getCount());
		// The lowercase "meena" must still match "Meena Shop", and the count is asserted at once
		// with no wait, so the filter is expected to act immediately.
		type(list, R.id.etListSeach, "meena");
		assertEquals(1, members.getAdapter().getCount());
		row(list, "Meena Shop").findViewById(R.id.btnmemberlist_viewledger).performClick();
		DistributorViewMemberLedgerActivity ledger = awaitStarted(DistributorViewMemberLedgerActivity.class);
		ledger.findViewById(R.id.btnsubmitmemberLedger).performClick();
		ListView entries = ledger.findViewById(R.id.lvmemberledger);
		await(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1 ? true : null);
		// The one ledger entry must show the 300.00 credit from the earlier transfer.
		assertTrue(rows(entries).get(0), rows(entries).get(0).contains("Cr:300.00"));
	}

	@Test
	public void superDistributorCreditsAndDebitsPins() {
		openTile(distributorHome("9000000002", "super123"), 4);
		SuperDistributorUpdatePinsMainActivity pins = awaitStarted(SuperDistributorUpdatePinsMainActivity.class);
		Spinner members = pins.findViewById(R.id.spinnerUpdatePinMemberName);
		awaitItems(members, 1);
		type(pins, R.id.etupdatepins, "5");
		pins.findViewById(R.id.btncreditpins).performClick();
		AlertDialog credited = awaitDialogAfter(null);
		// Crediting 5 pins must leave the member with 15.
		assertEquals("5 pins credited to Deepa Dist. Member pins : 15", messageOf(credited));
		// Dismissing the first dialog and passing it to awaitDialogAfter makes sure the check
		// below reads the new debit result, not this one.
		credited.dismiss();
		type(pins, R.id.etupdatepins, "50");
		pins.findViewById(R.id.btndebitpins).performClick();
		// Debiting 50 against 15 available must be refused.
		assertEquals("Not enough pins. Available : 15", messageOf(awaitDialogAfter(credited)));
	}

	@Test
	public void distributorActivatesAProfileWithIds() {
		distributorHome("9000000003", "dist123");
		DistributorUpdatepinsGetProfilesMainActivity profiles = Robolectric.buildActivity(DistributorUpdatepinsGetProfilesMainActivity.class).setup().get();
		ListView list = profiles.findViewById(R.id.lvgetprofilelist);
		// The profile list is built directly after login; the second of its two profiles must
		// offer a visible activate button.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 ? true : null);
		View plus = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, plus.findViewById(R.id.btn_getprofile_active).getVisibility());
		plus.findViewById(R.id.btn_getprofile_active).performClick();
		DistributorUpdatepinsGetProfilesActiveUpdateProfileSubActivity activate = awaitStarted(DistributorUpdatepinsGetProfilesActiveUpdateProfileSubActivity.class);
		type(activate, R.id.etupdateenterpins, "2");
		activate.findViewById(R.id.btnsubmitupdatepins).performClick();
		assertEquals("Profile Retailer Plus activated. IDs : 6, Balance : 4400.00", messageOf(awaitDialogAfter(null)));
	}

	@Test
	public void retailerActivatesAProfileWithOneId() {
		login("9000000004", "retail123");
		awaitStarted(MainActivity.class);
		RetailerUpdatepinsGetProfilesMainActivity profiles = Robolectric.buildActivity(RetailerUpdatepinsGetProfilesMainActivity.class).setup().get();
		ListView list = profiles.findViewById(R.id.lvgetprofilelist);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 ? true : null);
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_getprofile_active).performClick();
		RetailerUpdatepinsGetProfilesActiveUpdateProfileSubActivity activate = awaitStarted(RetailerUpdatepinsGetProfilesActiveUpdateProfileSubActivity.class);
		// The retailer screen shows its result in a TextView rather than a dialog, so the wait
		// ends once that text is non-empty.
		await(() -> text(activate, R.id.tvupdatepinsmssg).isEmpty() ? null : true);
		assertEquals("Profile Remittance Add-on activated. IDs : 1, Balance : 820.00", text(activate, R.id.tvupdatepinsmssg));
	}
}
