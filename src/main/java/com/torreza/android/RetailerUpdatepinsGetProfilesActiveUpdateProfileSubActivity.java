/*
 * Runs one profile activate/update request for the logged-in user and shows the server's reply.
 * onCreate reads the mobile number and SMS PIN from the "KeyLoginDetails" preferences and the fee,
 * action and profile id extras from the launching intent, then calls retialerupdatepins. That
 * starts a worker thread, which posts message 1 to threadHandler to show a blocking progress
 * dialog, calls ServiceUtil.DistributorUpdatePinsActivateUpdateProfile and stores its result in
 * responseMap. The thread then posts message 2, so the handler dismisses the dialog, shows the
 * STMSG text and reveals the OK button. Both the OK button and the Back key return to
 * RetailerUpdatepinsGetProfilesMainActivity.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

public class RetailerUpdatepinsGetProfilesActiveUpdateProfileSubActivity extends Activity {

	TextView tvupdatepinsmssg;
	Button btnupdatedpinsok;
	SharedPreferences keylogindetailpref;

	private String mobileno, smspin, profileid, basefees, sharefees, action;
	private ProgressDialog progressDialog;
	private Message msg;
	private Thread thread;
	private HashMap<String, String> responseMap;
	private AlertDialog.Builder alertDialogBuilder;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_profile);
		mainactionbar.setTitle("Profile Activate");
		setContentView(R.layout.retailer_updatepins_getprofiles_activeupdatebtn_sub_layout);

		tvupdatepinsmssg = (TextView) this
				.findViewById(R.id.tvupdatepinsmssg);
		btnupdatedpinsok = (Button) this.findViewById(R.id.btnupdatedpinsok);
		// Hidden until the handler gets message 2, so the button cannot be used to leave before
		// the reply has arrived.
		btnupdatedpinsok.setVisibility(View.GONE);

		// Getting KeyLogin Details
		keylogindetailpref = getSharedPreferences("KeyLoginDetails",
				MODE_PRIVATE);
		// Missing keys give empty strings, and those are sent to the service unchanged.
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		Intent updateintent = getIntent();
		Bundle updatebundle = updateintent.getExtras();
		// Without extras no request is made and the OK button stays hidden, leaving Back as the
		// only way out.
		if (updatebundle != null) {
			basefees = (String) updatebundle.get("BaseFees");
			sharefees = (String) updatebundle.get("ShareFees");
			action = (String) updatebundle.get("Action");
			profileid = (String) updatebundle.get("ProfileId");
			// The four extras must be assigned before this call because the worker thread reads
			// them.
			retialerupdatepins();
		} else {
			tvupdatepinsmssg.setText("Retry after sometimes.");
		}

		btnupdatedpinsok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						RetailerUpdatepinsGetProfilesMainActivity.class);
				startActivity(intent);
				finish();

			}
		});

	}

	public void retialerupdatepins() {
		try {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {

					msg = new Message();
					msg.what = 1;
					threadHandler.sendMessage(msg);

					// The same fixed value "1" is sent as the user-input-pins argument on every
					// call.
					String userinputpins = "1";

					// Method for UpdateProfile
					responseMap = ServiceUtil
							.DistributorUpdatePinsActivateUpdateProfile(
									mobileno, smspin, profileid,
									userinputpins, basefees, sharefees,
									action);

					// Message 2 is posted only after responseMap has been assigned, so the handler
					// reads the finished result.
					msg = new Message();
					msg.what = 2;
					threadHandler.sendMessage(msg);

				}
			});
			thread.start();
		} catch (Exception e) {

		}
	}

	/**
	 * A Handler built without a Looper argument binds to the thread that creates the activity, the
	 * main thread, so handleMessage may touch views and dialogs.
	 */
	private Handler threadHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				String title = "Processing Request.";
				String mssg = "Please Wait...";
				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(
						Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(
						Color.parseColor("#4476cc")), 0, ss2.length(), 0);

				progressDialog = new ProgressDialog(
						RetailerUpdatepinsGetProfilesActiveUpdateProfileSubActivity.this,
						ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// The dialog cannot be dismissed by the user; only the message 2 branch closes it.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				btnupdatedpinsok.setVisibility(View.VISIBLE);

				// Integer.parseInt throws NumberFormatException if STCODE is missing or not an
				// integer. Every branch shows STMSG, so the code chooses a branch but not the
				// text.
				int statusCode = Integer.parseInt(responseMap.get("STCODE"));
				if (statusCode == 0) {
					tvupdatepinsmssg.setText(responseMap.get("STMSG"));

				} else if (statusCode == 1) {
					tvupdatepinsmssg.setText(responseMap.get("STMSG"));

				} else {

					tvupdatepinsmssg.setText(responseMap.get("STMSG"));
				}

			}

		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the list screen explicitly, and finish keeps this screen out of the back
		// stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(),RetailerUpdatepinsGetProfilesMainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
