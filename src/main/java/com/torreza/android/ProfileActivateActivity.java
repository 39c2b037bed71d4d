/*
 * Lets the signed-in user activate one of six fixed profile types after re-entering their PIN. A
 * button click runs Validate, which compares the typed PIN with the password held in
 * ServiceUtil.userData. If it matches, a worker thread calls ServiceUtil.ProfileActivate and
 * reports to the UI thread through threadHandler: message 1 shows a progress dialog, and message 2
 * replaces it with a result dialog. The worker stores the reply in responseMap before sending
 * message 2, and the handler relies on that order to read it. Back, the home menu item and the
 * result dialog's OK button all return to MainActivity.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileActivateActivity extends Activity {

	private EditText edtPassword;
	private Spinner spnProfileId;
	private Button btnActivateProfile;

	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;

	private Thread thread;
	/**
	 * Written by the worker thread and read by threadHandler on message 2, which expects it to
	 * hold STCODE and STMSG entries.
	 */
	private HashMap<String, String> responseMap;
	/**
	 * The worker creates a new Message for each send rather than resending the same object.
	 */
	private Message msg;
	private ArrayList<String> profileTypeList;
	private ArrayAdapter<String> profileTypeAdapter;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_profile);
		mainactionbar.setTitle("Profile Activate");
		setContentView(R.layout.profileactivate);
		// Must run after setContentView so findViewById can find the views; it also fills the
		// spinner before the click listener is attached.
		InitReferences();
		btnActivateProfile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (Validate()) {
					try {
						thread = new Thread(new Runnable() {
							public void run() {
								msg = new Message();
								msg.what = 1;
								// Message 1 is posted before the service call so the progress
								// dialog is showing while the call runs.
								threadHandler.sendMessage(msg);
								String userId = ServiceUtil.userData.getUserId();
								String password = edtPassword.getText().toString();
								// Profile ids are the 1-based positions in the list built by
								// InitSpnProfileId; for example, TRAVEL at position 1 sends "2"
								// and ENTERTAINMENT at position 5 sends "6".
								String profileId = (spnProfileId.getSelectedItemPosition() + 1) + "";
								// Blocks this worker thread rather than the UI thread; the reply
								// is stored here before message 2 is sent.
								responseMap = ServiceUtil.ProfileActivate(userId, password, profileId);
								msg = new Message();
								msg.what = 2;
								threadHandler.sendMessage(msg);
							}
						});
						thread.start();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Back does not just pop the stack: it starts MainActivity and finishes this screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_mainhome:
			Intent homeintent = new Intent(ProfileActivateActivity.this, MainActivity.class);
			// CLEAR_TOP brings back a MainActivity already in the task below this screen instead
			// of stacking a new copy.
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeintent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void InitReferences() {
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		spnProfileId = (Spinner) findViewById(R.id.spnProfileId);
		btnActivateProfile = (Button) findViewById(R.id.btnActivateProfile);
		InitSpnProfileId();
	}

	/**
	 * The order of these entries sets the profile id sent to the server, so inserting or
	 * reordering labels changes which id each label maps to.
	 */
	public void InitSpnProfileId() {
		profileTypeList = new ArrayList<String>();
		profileTypeList.add("RECHARGE");
		profileTypeList.add("TRAVEL");
		profileTypeList.add("FINANCE");
		profileTypeList.add("RETAIL");
		profileTypeList.add("EDUCATION");
		profileTypeList.add("ENTERTAINMENT");
		profileTypeAdapter = new ArrayAdapter<String>(ProfileActivateActivity.this, R.layout.spinnerlayout, profileTypeList);
		profileTypeAdapter.setDropDownViewResource(R.layout.spinner_list_layout);
		spnProfileId.setAdapter(profileTypeAdapter);
	}

	/**
	 * Returns false and shows a centred toast when the PIN is empty or differs from the stored
	 * password; only the first failing check is reported.
	 */
	public boolean Validate() {
		boolean returnflag = true;
		if (edtPassword.getText().toString().equals("")) {
			Toast t1 = Toast.makeText(getApplicationContext(), "Please Enter Pin Number.", Toast.LENGTH_LONG);
			t1.setGravity(Gravity.CENTER, 0, 0);
			t1.show();
			returnflag = false;
		} else if (!edtPassword.getText().toString().equals(ServiceUtil.userData.getPassword())) {
			Toast t2 = Toast.makeText(getApplicationContext(), "Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
			t2.setGravity(Gravity.CENTER, 0, 0);
			t2.show();
			returnflag = false;
		}
		return returnflag;
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch
	 * dialogs and views.
	 */
	private Handler threadHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String title = "Processing Request.";
				String mssg = "Please Wait...";
				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
				progressDialog = new ProgressDialog(ProfileActivateActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// Back presses and outside touches cannot close the dialog, so it stays up until
				// message 2 dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(ProfileActivateActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
				TextView title = (TextView) view.findViewById(R.id.myTitle);
				alertDialogBuilder = new AlertDialog.Builder(ProfileActivateActivity.this);
				// STCODE picks the title: 0 gives Success, 1 gives Failure, and any other number,
				// such as 2, gives Error.
				int statusCode = Integer.parseInt(responseMap.get("STCODE"));
				if (statusCode == 0) {
					title.setText("Success");
				} else if (statusCode == 1) {
					title.setText("Failure");
				} else {
					title.setText("Error");
				}
				// The inflated custom_dialog view, with its text set above, becomes the dialog's
				// title area, and STMSG becomes the body.
				alertDialogBuilder.setCustomTitle(view);
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
				alertDialogBuilder.show();
			}
		}
	};

}
