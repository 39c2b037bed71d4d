/*
 * Activates a chosen member profile and reports the outcome. onCreate takes the profile id passed
 * by the caller. A worker thread then posts message 1 for a non-cancelable progress dialog, reads
 * MOBILENO and SMSPIN from KeyLoginDetails, calls ServiceUtil.MemberProfileActivatation and posts
 * message 2 for a result alert. onDestroy sets the destroyed flag, which stops the handler from
 * touching dialogs, and dismisses any progress dialog still showing. The OK button, back and the
 * home menu item all clear the task before opening their target.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

public class MemberProfileActivateSubActivity extends Activity {
	SharedPreferences keylogindetailpref;
	private String mobileno, smspin;
	private Thread thread;
	private ProgressDialog progressDialog;
	private Message msg;
	private HashMap<String, String> responseMap;
	private AlertDialog.Builder alertDialogBuilder;

	TextView tvprofileactivationstatus;
	/**
	 * Holds the first entry of the selectedprofileidvalue string-list extra. The launching intent
	 * must carry that list with at least one element, or onCreate throws.
	 */
	String selectedprofilevalue;
	// Set once the activity is destroyed so late results are ignored
	private boolean destroyed;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_memberprofile);
		mainactionbar.setTitle("Member Profile");

		setContentView(R.layout.memberprofileactivatesublayout);

		tvprofileactivationstatus = (TextView) findViewById(R.id.tvprofileactivationstatus);

		// RECEIVE PROFILE ID VALUE........
		selectedprofilevalue = getIntent().getStringArrayListExtra("selectedprofileidvalue").get(0);

		try {
			thread = new Thread(new Runnable() {
				public void run() {
					msg = new Message();
					msg.what = 1;
					threadHandler.sendMessage(msg);

					// The preferences are read on the worker thread. The service receives these
					// local mobileno and smspin values, not the fields of the same names.
					keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
					String mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
					String smspin = keylogindetailpref.getString("SMSPIN", "").toString();

					responseMap = ServiceUtil.MemberProfileActivatation(mobileno,smspin, selectedprofilevalue);
					msg = new Message();
					msg.what = 2;
					threadHandler.sendMessage(msg);
				}
			});
			// Do not repeat the activation when the activity is recreated
			if (savedInstanceState == null)
				thread.start();
		} catch (Exception ex) {
		}

	}

	private Handler threadHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// This check comes first, so neither message creates or dismisses a dialog after
			// onDestroy.
			if (destroyed)
				return;
			if (msg.what == 1) {
				String title = "Processing Request.";
				String mssg = "Please Wait...";

				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),0, ss2.length(), 0);
			
				progressDialog = new ProgressDialog(MemberProfileActivateSubActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// Set after show(), these stop back presses and outside touches from closing the
				// dialog while the call runs.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(MemberProfileActivateSubActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				LayoutInflater inflater = getLayoutInflater();
				View dialogLayout = inflater.inflate(R.layout.custom_dialog,null);
				TextView title = (TextView) dialogLayout.findViewById(R.id.myTitle);
				// STCODE must parse as an int: 0 gives Success, 1 gives Failure, and any other
				// value gives Error.
				int statuscode = Integer.parseInt(responseMap.get("STCODE"));
				if (statuscode == 0) {
					title.setText("Success");
				} else if (statuscode == 1) {
					title.setText("Failure");
				} else {
					title.setText("Error");
				}
				alertDialogBuilder.setCustomTitle(dialogLayout);
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();
						Intent intent = new Intent(getApplicationContext(),MyAccountMainActivity.class);
						// Clearing the task leaves MyAccountMainActivity as the only activity, so
						// back from there does not return here.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				});
				alertDialogBuilder.show();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The flag is set before the dialog is dismissed, so any message handled after this point
		// is ignored instead of showing a dialog on a destroyed window.
		destroyed = true;
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to MyAccountMainActivity in a cleared task rather than to the previous screen,
		// and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(),MyAccountMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			
			startActivity(intent);
			finish();
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	// Global menu--------------------------------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.action_mainhome:
			Intent homeintent = new Intent(MemberProfileActivateSubActivity.this,MainActivity.class);
			// Home clears the task as well, so MainActivity becomes the only activity.
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
