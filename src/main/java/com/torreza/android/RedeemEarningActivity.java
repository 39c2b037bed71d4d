/*
 * Lets the signed-in user redeem an amount of earnings after entering a PIN. On a click, Validate
 * parses the amount, requires it to be at least 10, and checks the PIN against
 * ServiceUtil.userData. The listener then also compares the PIN with the SMSPIN value that
 * onCreate reads from the KeyLoginDetails preferences. When both checks pass, a worker thread
 * calls ServiceUtil.RedeemEarning and signals threadHandler with message 1 for a progress dialog
 * and message 2 for a result dialog, storing the reply in responseMap in between. Confirming the
 * result reloads the balance and returns to MainActivity with the reply's BAL value as the
 * UPDATEBALANCE extra.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

public class RedeemEarningActivity extends Activity {

	private EditText edtPassword;
	private EditText edtAmount;
	private Button btnRedeemEarning;

	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertDialogBuilder;

	private Thread thread;
	private HashMap<String, String> responseMap;
	private Message msg;

	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor keylogineditor;

	String mobileno;
	String smspin;
	/**
	 * Holds the last parsed amount. Validate resets it to 0 before each parse, so a failed parse
	 * never keeps an earlier value.
	 */
	private int amount = 0;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_redeem);
		mainactionbar.setTitle("Redeem Earning");
		setContentView(R.layout.redeemearning);
		InitReferences();

		// Mode 0 is Context.MODE_PRIVATE; missing keys fall back to empty strings.
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		btnRedeemEarning.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				if (Validate()) {
					// Runs only after Validate passes, so the PIN must match both the password in
					// ServiceUtil.userData and the stored SMSPIN before the request is sent.
					if (!edtPassword.getText().toString().equals(smspin)) {
						Toast t8 = Toast.makeText(RedeemEarningActivity.this, "Incorrect Password. Please enter Correct Password.", Toast.LENGTH_LONG);
						t8.setGravity(Gravity.CENTER, 0, 0);
						t8.show();
					} else {
						try {
							thread = new Thread(new Runnable() {
								public void run() {
									msg = new Message();
									msg.what = 1;
									threadHandler.sendMessage(msg);
									String userId = ServiceUtil.userData.getUserId();
									String password = edtPassword.getText().toString();
									// The raw text is sent, not the parsed int; Validate has
									// already checked that it parses to at least 10.
									String amount = edtAmount.getText().toString();
									// Blocks only this worker thread; responseMap is set before
									// message 2 so the handler can read STCODE, STMSG and BAL.
									responseMap = ServiceUtil.RedeemEarning(userId, password, amount);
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
			}
		});
	}

	/**
	 * Back starts MainActivity and finishes this screen instead of just popping the stack.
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

	public void InitReferences() {
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtAmount = (EditText) findViewById(R.id.edtAmount);
		btnRedeemEarning = (Button) findViewById(R.id.btnRedeemEarning);
		// The amount is parsed when the views are first bound and again by Validate on each click.
		// If the text is empty or not an integer, amount is 0 and the exception is only logged.
		try {
			amount = Integer.parseInt(edtAmount.getText().toString());
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse " + nfe);
		}
	}

	/**
	 * The amount and PIN are checked independently, so one call can show two toasts. Examples: an
	 * empty amount gives "Please Enter Amount."; "abc" fails to parse, leaves amount at 0 and
	 * gives "Please Enter Correct Amount."; "9" is below the minimum; "10" passes.
	 */
	public boolean Validate() {
		boolean returnflag = true;
		amount = 0;
		try {
			amount = Integer.parseInt(edtAmount.getText().toString());
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse " + nfe);
		}
			// The empty check comes first so blank input gets its own message, even though a blank
			// field also leaves amount at 0 and would fail the minimum.
			if (edtAmount.getText().toString().equals("")) {

				Toast t1 = Toast.makeText(getApplicationContext(), "Please Enter Amount.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();

				returnflag = false;

			} else if (amount < 10) {
				Toast t2 = Toast.makeText(getApplicationContext(), "Please Enter Correct Amount.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();

				returnflag = false;
			}

			// Runs whatever the amount result was, so an amount toast and a PIN toast can appear
			// together.
			if (edtPassword.getText().toString().equals("")) {
				Toast t3 = Toast.makeText(getApplicationContext(), "Please Enter Pin Number.", Toast.LENGTH_LONG);
				t3.setGravity(Gravity.CENTER, 0, 0);
				t3.show();
				returnflag = false;
			} else if (!edtPassword.getText().toString().equals(ServiceUtil.userData.getPassword())) {
				Toast t4 = Toast.makeText(getApplicationContext(), "Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
				t4.setGravity(Gravity.CENTER, 0, 0);
				t4.show();
				returnflag = false;
			}

		return returnflag;
	}

	/**
	 * Created with the activity on the UI thread, so both messages are handled there, where
	 * dialogs can be shown.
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
				progressDialog = new ProgressDialog(RedeemEarningActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// Back presses and outside touches cannot close the dialog, so it stays until
				// message 2 dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(RedeemEarningActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
				TextView title = (TextView) view.findViewById(R.id.myTitle);
				alertDialogBuilder = new AlertDialog.Builder(RedeemEarningActivity.this);
				// STCODE picks the title: 0 gives Success, 1 gives Failure, and any other number
				// gives Error.
				int statusCode = Integer.parseInt(responseMap.get("STCODE"));
				if (statusCode == 0) {
					title.setText("Success");
				} else if (statusCode == 1) {
					title.setText("Failure");
				} else {
					title.setText("Error");
				}
				alertDialogBuilder.setCustomTitle(view);
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();

						// The reload is started before leaving, and BAL from this reply is passed
						// to MainActivity directly; HashMap.get returns null if the reply has no
						// BAL entry.
						ServiceUtil.ReloadBalance();
						String currentbal = responseMap.get("BAL");
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						intent.putExtra("UPDATEBALANCE", currentbal);
						startActivity(intent);
						finish();
					}
				});
				alertDialogBuilder.show();
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_mainhome:
			Intent homeintent = new Intent(RedeemEarningActivity.this, MainActivity.class);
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

}
