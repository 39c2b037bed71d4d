package com.torreza.android;

import static com.torreza.android.AccountJobsTest.rows;
import static com.torreza.android.AccountJobsTest.withText;
import static com.torreza.android.RetailerJobsTest.distributorHome;
import static com.torreza.android.RetailerJobsTest.ok;
import static com.torreza.android.RetailerJobsTest.openTile;
import static com.torreza.android.RetailerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class DistributorJobsTest extends AppTest {

	static DistributorMemberListMainActivity memberList(DistributorMainActivity home) {
		openTile(home, 0);
		DistributorMemberListMainActivity list = awaitStarted(DistributorMemberListMainActivity.class);
		ListView members = list.findViewById(R.id.lvmemberlist);
		await(() -> members.getAdapter() != null && members.getAdapter().getCount() > 0 ? true : null);
		return list;
	}

	/** The list row of the member with this name. */
	static View row(DistributorMemberListMainActivity list, String name) {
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
		row(memberList(home), name).findViewById(R.id.btnmemberlist_topuptransfer).performClick();
		DistributorTopupTransferMemberListMainActivity transfer = awaitStarted(DistributorTopupTransferMemberListMainActivity.class);
		type(transfer, R.id.ettopuptransferamount, amount);
		type(transfer, R.id.ettopuptransferremark, "float");
		transfer.findViewById(R.id.btntopuptransfersubmit).performClick();
		AlertDialog done = awaitDialogAfter(null);
		String message = messageOf(done);
		ok(done);
		return message;
	}

	@Test
	public void topUpTransferMovesBalanceToTheMember() {
		DistributorMainActivity home = distributorHome("9000000003", "dist123");
		assertEquals("Rs. 500.00 transferred to Ravi Retail. Transaction No. : 1001, Balance : 4500.00", transfer(home, "Ravi Retail", "500"));
		row(memberList(awaitStarted(DistributorMainActivity.class)), "Ravi Retail").findViewById(R.id.btnmemberlist_viewdetails).performClick();
		DistributorViewMemberDetailActivity detail = awaitStarted(DistributorViewMemberDetailActivity.class);
		assertEquals("1500.00", text(detail, R.id.tvviewbalance));
	}
}
