/*
 * Lets a signed-in user check an earning balance after re-entering a PIN. A click that passes
 * Validate starts a worker thread. The thread posts message 1 to threadHandler to show a progress
 * dialog, calls ServiceUtil.GetEarningBalance with the stored user id and the typed PIN, and keeps
 * the result in responseMap. It then posts message 2, and the handler replaces the progress dialog
 * with an alert built from STCODE and STMSG. Back, the alert's OK button and the home menu item
 * all open MainActivity and finish this one.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

public class GetEarningBalanceActivity extends Activity {
	private Button btnCheckEarningBalance;
	private EditText edtPassword;

	private Thread thread;
	private ProgressDialog progressDialog;
	private Message msg;
	/**
	 * The worker thread writes this before it sends message 2, and the handler reads it only while
	 * handling that message.
	 */
	private HashMap<String, String> responseMap;
	private AlertDialog.Builder alertDialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkearningbalance);
		// Must run after setContentView, because it looks the views up in the inflated layout, and
		// before the button gets its listener.
		InitReferences();

		btnCheckEarningBalance.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if(Validate()){
					try {
						thread = new Thread(new Runnable() {
							public void run() {
								msg = new Message();
								msg.what = 1;
								// Message 1 is queued before the blocking service call, so the
								// progress dialog is on screen while this thread waits.
								threadHandler.sendMessage(msg);
								
								String userId=ServiceUtil.userData.getUserId();
								String password=edtPassword.getText().toString();
								
								responseMap = ServiceUtil.GetEarningBalance(userId,password);
								msg = new Message();
								msg.what = 2;
								threadHandler.sendMessage(msg);	
							}
						});
						thread.start();
					} catch (Exception ex) {
					}
				}	
			}
		});
	}

	private Handler threadHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finish() are dropped, so no dialog is built for a closing
			// activity.
			if (isFinishing()) return;
			if (msg.what == 1) {
				String title = "Processing Request.";
				String mssg = "Please Wait...";

				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),0, ss2.length(), 0);

				progressDialog = new ProgressDialog(GetEarningBalanceActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(GetEarningBalanceActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				LayoutInflater inflater = getLayoutInflater();
				View dialogLayout = inflater.inflate(R.layout.custom_dialog, null);
				TextView title = (TextView) dialogLayout.findViewById(R.id.myTitle);
				// STCODE must parse as an int. A value of 0 titles the dialog Success, 1 titles it
				// Failure, and any other value, such as 5, titles it Error.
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
				// Because the alert can't be cancelled, OK is the only way out of it, and OK
				// returns to MainActivity.
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(),MainActivity.class);
			startActivity(intent);
			finish();

			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void InitReferences() {
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		btnCheckEarningBalance = (Button) findViewById(R.id.btnCheckEarningBalance);
	}
	
	/**
	 * Returns true only when the field is non-empty and equals the password held in
	 * ServiceUtil.userData. Otherwise it shows a centred long toast and returns false. An empty
	 * field is reported as missing rather than wrong because that check comes first.
	 */
	public boolean Validate() {
		boolean status = false;
		
		if (edtPassword.getText().toString().equals("")) {
			Toast t1 = Toast.makeText(getApplicationContext(), "Please Enter Pin Number.", Toast.LENGTH_LONG);
			t1.setGravity(Gravity.CENTER, 0,0);
			t1.show();
		} else if (!edtPassword.getText().toString().equals(ServiceUtil.userData.getPassword())) {
			Toast t1 = Toast.makeText(getApplicationContext(), "Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
			t1.setGravity(Gravity.CENTER, 0,0);
			t1.show();
		} else {
			status = true;
		}

		return status;	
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
			Intent homeintent = new Intent(GetEarningBalanceActivity.this,MainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeintent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
