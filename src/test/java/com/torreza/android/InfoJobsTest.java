/*
 * Checks the complaint, about-us, help, contact and FAQ screens for retailers and distributors,
 * opened through the home screen's options menu. menu feeds a RoboMenuItem with the item id
 * straight to onOptionsItemSelected, so no menu is inflated or shown. registerComplaint walks the
 * complaint form through its two validation toasts before a valid submit, and the tests then look
 * the complaint up or check that server content reached the screens.
 */
package com.torreza.android;

import static com.torreza.android.AccountJobsTest.rows;
import static com.torreza.android.RetailerJobsTest.distributorHome;
import static com.torreza.android.RetailerJobsTest.home;
import static com.torreza.android.RetailerJobsTest.ok;
import static com.torreza.android.RetailerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class InfoJobsTest extends AppTest {

	static void menu(Activity activity, int itemId) {
		activity.onOptionsItemSelected(new RoboMenuItem(itemId));
	}

	/**
	 * The steps run in a fixed order: an empty form must give the subject toast, and a type and
	 * subject without complaint text must give the complaint toast; the returned "1001" is the ID
	 * the result dialog was checked to carry.
	 */
	String registerComplaint(Activity home, int menuItem, Class<? extends Activity> screen) {
		menu(home, menuItem);
		Activity register = awaitStarted(screen);
		register.findViewById(R.id.btnsubmitcomplaint).performClick();
		assertEquals("Please Enter Your Complaint Subject.", lastToast());
		((Spinner) register.findViewById(R.id.spnComplaint)).setSelection(1);
		type(register, R.id.etcomplaintsubject, "Recharge not received");
		register.findViewById(R.id.btnsubmitcomplaint).performClick();
		assertEquals("Please Enter Your Complaint.", lastToast());
		type(register, R.id.etcomplaint, "DTH recharge of Rs. 300 is not credited.");
		register.findViewById(R.id.btnsubmitcomplaint).performClick();
		AlertDialog done = awaitDialogAfter(null);
		assertEquals("Complaint registered. Complaint ID : 1001", messageOf(done));
		ok(done);
		return "1001";
	}

	@Test
	public void registeredComplaintIsFoundByItsStatus() {
		String id = registerComplaint(home("9000000004", "retail123"), R.id.action_complaint, ComplaintRegisterNewActivity.class);
		menu(awaitStarted(MainActivity.class), R.id.action_complaintstatus);
		ComplaintStatusNewActivity status = awaitStarted(ComplaintStatusNewActivity.class);
		((Spinner) status.findViewById(R.id.spncomplaintstatus)).setSelection(1);
		status.findViewById(R.id.btnsubmitcomplaintstatus).performClick();
		ListView list = status.findViewById(R.id.lvcomplaintstatus);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 ? true : null);
		String row = rows(list).get(0);
		assertTrue(row, row.startsWith(id + " | ") && row.contains("DTH | Recharge not received | PENDING"));
		((Spinner) status.findViewById(R.id.spncomplaintstatus)).setSelection(2);
		status.findViewById(R.id.btnsubmitcomplaintstatus).performClick();
		await(() -> list.getAdapter().getCount() == 0 ? true : null);
	}

	@Test
	public void complaintStatusScreenLooksUpOneComplaint() {
		String id = registerComplaint(home("9000000004", "retail123"), R.id.action_complaint, ComplaintRegisterNewActivity.class);
		ComplaintStatusActivity status = Robolectric.buildActivity(ComplaintStatusActivity.class).setup().get();
		// This screen is built directly and looks a complaint up by its ID, today's date and a
		// status together.
		type(status, R.id.etcomplaintstausid, id);
		// this screen's date picker writes MM/dd/yyyy
		type(status, R.id.etshowdate, new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date()));
		((Spinner) status.findViewById(R.id.spncomplaintstatus)).setSelection(1);
		status.findViewById(R.id.btnsubmitcomplaintstatus).performClick();
		assertEquals("Complaint 1001 : PENDING", messageOf(awaitDialogAfter(null)));
	}

	@Test
	public void distributorRegistersAndFindsAComplaint() {
		String id = registerComplaint(distributorHome("9000000003", "dist123"), R.id.disaction_complaint, DistributorComplaintRegisterNewActivity.class);
		menu(awaitStarted(DistributorMainActivity.class), R.id.disaction_complaintstatus);
		DistributorComplaintStatusNewActivity status = awaitStarted(DistributorComplaintStatusNewActivity.class);
		// The distributor screen is searched by ID alone, without choosing a status.
		type(status, R.id.etcomplaintstausid, id);
		status.findViewById(R.id.btnsubmitcomplaintstatus).performClick();
		ListView list = status.findViewById(R.id.lvcomplaintstatus);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 ? true : null);
	}

	@Test
	public void aboutUsAndHelpShowTheServersHtmlBlocks() {
		menu(home("9000000004", "retail123"), R.id.action_aboutus);
		AboutUsActivity about = awaitStarted(AboutUsActivity.class);
		WebView web = about.findViewById(R.id.webviewaboutus);
		// The WebView's shadow records the last loadDataWithBaseURL call; the wait returns its
		// data once set, and the page must begin with the server's heading.
		String html = await(() -> shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertTrue(html, html.startsWith("<h2>About Us</h2>"));
		helpinfo help = Robolectric.buildActivity(helpinfo.class).setup().get();
		WebView helpWeb = help.findViewById(R.id.webviewhelp);
		String helpHtml = await(() -> shadowOf(helpWeb).getLastLoadDataWithBaseURL() == null ? null : shadowOf(helpWeb).getLastLoadDataWithBaseURL().data);
		assertTrue(helpHtml, helpHtml.startsWith("<h2>Help</h2>"));
	}

	@Test
	public void contactUsShowsTheClientsContacts() {
		menu(home("9000000004", "retail123"), R.id.action_contactus);
		ContactUsActivity contact = awaitStarted(ContactUsActivity.class);
		// The contact fields come from the server, so the wait ends once the number is non-empty.
		await(() -> text(contact, R.id.tvcustomcontactno).isEmpty() ? null : true);
		assertEquals("022-40001000", text(contact, R.id.tvcustomcontactno));
		assertEquals("support@example.com", text(contact, R.id.tvcustomcontactusemail));
	}

	@Test
	public void distributorInfoScreens() {
		DistributorMainActivity home = distributorHome("9000000003", "dist123");
		// Every menu call goes to the same home instance, and each awaitStarted takes the next
		// started intent in turn, so the screens are checked in the order they were opened.
		menu(home, R.id.disaction_aboutus);
		WebView web = awaitStarted(DistributorAboutUsActivity.class).findViewById(R.id.webviewaboutus);
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL());
		menu(home, R.id.disaction_contactus);
		DistributorContactUsActivity contact = awaitStarted(DistributorContactUsActivity.class);
		await(() -> text(contact, R.id.tvcustomcontactusemail).isEmpty() ? null : true);
		menu(home, R.id.disaction_faq);
		ExpandableListView faq = awaitStarted(DistributorFaqInfoActivity.class).findViewById(R.id.faqexlistview);
		// The FAQ groups are read right after the screen starts, with no wait.
		assertTrue(faq.getExpandableListAdapter().getGroupCount() > 0);
	}

	@Test
	public void faqListsItsQuestions() {
		menu(home("9000000004", "retail123"), R.id.action_faq);
		ExpandableListView faq = awaitStarted(FaqInfoActivity.class).findViewById(R.id.faqexlistview);
		assertTrue(faq.getExpandableListAdapter().getGroupCount() > 0);
	}
}
