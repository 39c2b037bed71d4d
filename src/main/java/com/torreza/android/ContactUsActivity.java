/*
 * Shows the website, email and phone contact, preferring values cached from a server call. If the
 * ContactPref preferences file already exists, the cached values are shown at once. Otherwise a
 * worker thread fetches them through ServiceUtil and signals threadHandler with message 1 before
 * the call and message 2 after it. On status 0 the handler caches and shows the server values; any
 * other status falls back to the license values read from DetailPref. The destroyed flag, set in
 * onDestroy, makes the handler ignore messages that arrive after the activity is gone.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alnotec.android.util.ServiceUtil;

import java.io.File;
import java.util.HashMap;

public class ContactUsActivity extends Activity {
	private String loginmobileno, loginsmspin;
	private String licenseemailaddress, licensecontactno, licensewebsiteurl;
	SharedPreferences shrdpref;
	private String RTCode = "";
	private HashMap<String, String> responseMap;

	private ProgressDialog progressDialog;
	private boolean destroyed;
	private Thread thread;
	private Message msg;

	private SharedPreferences contactPreferences;
	private SharedPreferences.Editor contactPrefEditor;
	private String PREF = "ContactPref";

	private TextView tvcustomcontactuswebsite, tvcustomcontactusemail,
			tvcustomcontactno;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_contactus);
		mainactionbar.setTitle("Contact Us");
		setContentView(R.layout.customcontactuslayout);

		// Intilize Objects
		SharedPreferences keylogindetailpref = getSharedPreferences(
				"KeyLoginDetails", Context.MODE_PRIVATE);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "")
				.toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();

		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref",
				Context.MODE_PRIVATE);
		licensewebsiteurl = shrdpref.getString("WEBSITEURL", "");
		licenseemailaddress = shrdpref.getString("EMAILID", "");
		licensecontactno = shrdpref.getString("CONTACTNO", "");
		RTCode = shrdpref.getString("CODE", "");

		tvcustomcontactuswebsite = (TextView) findViewById(R.id.tvcustomcontactuswebsite);
		tvcustomcontactusemail = (TextView) findViewById(R.id.tvcustomcontactusemail);
		tvcustomcontactno = (TextView) findViewById(R.id.tvcustomcontactno);

		// check SharedPreferences file exist or not
		String pathprofile = getApplicationInfo().dataDir + "/shared_prefs/" + PREF + ".xml";
		File filecontactpref = new File(pathprofile);

		if (filecontactpref.exists()) {
			// Get Contact Us details from Preferences if exist in
			// preferences
			// file
			contactPreferences = ContactUsActivity.this.getSharedPreferences(
					PREF, Context.MODE_PRIVATE);
			String website = contactPreferences.getString("SOAPWEBSITEURL", "");
			String email = contactPreferences.getString("SOAPEMAILID", "");
			String contactno = contactPreferences.getString("SOAPCONTACTNO",
					"");
			tvcustomcontactuswebsite.setText(website);
			tvcustomcontactusemail.setText(email);
			tvcustomcontactno.setText(contactno);

		} else {
			// Call Get Contact Us details from server
			callContactUsGetClientInfo();
		}

	}

	/**
	 * Built with the no-argument constructor while the activity is created, so it handles messages
	 * on the main thread and may touch views and dialogs.
	 */
	private Handler threadHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (destroyed) return;
			if (msg.what == 1) {
				String title = "Processing Request.";
				String mssg = "Please Wait...";
				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0,
						ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0,
						ss2.length(), 0);
				progressDialog = new ProgressDialog(ContactUsActivity.this,
						ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (msg.what == 2) {

				// Message 2 is sent only after message 1 from the same worker, so the dialog
				// exists by now, and responseMap was assigned before message 2 was queued.
				progressDialog.dismiss();
				// Status 0 means the server returned details; 1 and every other code show the
				// license values from DetailPref instead.
				int STCODE = Integer.parseInt(responseMap.get("STCODE"));
				if (STCODE == 0) {

					String soapwebsiteurl = responseMap.get("WebSiteUrl")
							.toString();
					String soapemailid = responseMap.get("EmailID").toString();
					String soapcontactno = responseMap.get("ContactNo")
							.toString();

					contactPreferences = ContactUsActivity.this
							.getSharedPreferences(PREF, Context.MODE_PRIVATE);
					contactPrefEditor = contactPreferences.edit();
					contactPrefEditor.putString("SOAPWEBSITEURL",
							soapwebsiteurl);
					contactPrefEditor.putString("SOAPEMAILID", soapemailid);
					contactPrefEditor.putString("SOAPCONTACTNO", soapcontactno);
					// commit writes the ContactPref file synchronously, so the existence check in
					// onCreate succeeds on later launches.
					contactPrefEditor.commit();

					tvcustomcontactuswebsite.setText(soapwebsiteurl);
					tvcustomcontactusemail.setText(soapemailid);
					tvcustomcontactno.setText(soapcontactno);
				}

				else if (STCODE == 1) {

					tvcustomcontactuswebsite.setText(licensewebsiteurl);
					tvcustomcontactusemail.setText(licenseemailaddress);
					tvcustomcontactno.setText(licensecontactno);
				}

				else {

					tvcustomcontactuswebsite.setText(licensewebsiteurl);
					tvcustomcontactusemail.setText(licenseemailaddress);
					tvcustomcontactno.setText(licensecontactno);
				}

			}
		}
	};

	// Get Contact Us details from server
	private void callContactUsGetClientInfo() {
		try {

			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// A new Message is made for each send, because a Message that is already
					// queued cannot be sent again.
					msg = new Message();
					msg.what = 1;
					threadHandler.sendMessage(msg);

					// Use the SOAP Object here
					responseMap = ServiceUtil.ContactUsGetClientInfo(
							loginmobileno, loginsmspin);

					msg = new Message();
					msg.what = 2;
					threadHandler.sendMessage(msg);

				}

			});

			thread.start();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Dismissing here keeps the dialog window from outliving the activity if the request is
		// still running.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// NEW_TASK with CLEAR_TASK clears the current task, this activity included, and starts
		// MainActivity at its root.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myintent = new Intent(ContactUsActivity.this,
					MainActivity.class);
			myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(myintent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
