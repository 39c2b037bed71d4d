/*
 * Fetches and shows the user's last recharge as soon as the screen opens. onCreate reads MOBILENO
 * and SMSPIN from the KeyLoginDetails preferences and starts a worker thread. The thread posts
 * message 1 for a progress dialog, calls ServiceUtil.GetLastRecharge, stores the result in
 * responseMap and posts message 2. threadHandler then swaps the progress dialog for an alert
 * titled from STCODE, and its OK button returns to MainActivity.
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

public class LastRechargeActivity extends Activity {
	String smspin, mobileno;
	SharedPreferences shrdpref, keylogindetailpref;
	private Thread thread;
	private ProgressDialog progressDialog;
	private Message msg;
	private HashMap<String, String> responseMap;
	private AlertDialog.Builder alertDialogBuilder;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_lastrecharge);
		mainactionbar.setTitle("Last Recharge");

		setContentView(R.layout.lastrecharge);

		// Mode 0 is MODE_PRIVATE. A missing key yields an empty string, which is still sent to the
		// service.
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		try {
			thread = new Thread(new Runnable() {
				public void run() {
					msg = new Message();
					msg.what = 1;
					threadHandler.sendMessage(msg);

					responseMap = ServiceUtil.GetLastRecharge(mobileno,smspin);
					msg = new Message();
					msg.what = 2;
					threadHandler.sendMessage(msg);
				}
			});
			// Nothing checks savedInstanceState, so the request is sent on every onCreate,
			// including when the activity is recreated.
			thread.start();
		} catch (Exception ex) {
		}

	}

	private Handler threadHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Dropping messages once finish() has been called keeps dialogs off an activity that
			// is closing.
			if (isFinishing()) return;
			if (msg.what == 1) {
				String title = "Processing Request.";
				String mssg = "Please Wait...";

				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),0, ss2.length(), 0);

				progressDialog = new ProgressDialog(LastRechargeActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
			}
			if (msg.what == 2) {
				progressDialog.dismiss();
				alertDialogBuilder = new AlertDialog.Builder(LastRechargeActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				LayoutInflater inflater = getLayoutInflater();
				View dialogLayout = inflater.inflate(R.layout.custom_dialog,null);
				TextView title = (TextView) dialogLayout.findViewById(R.id.myTitle);
				// A status of 0 titles this dialog Status rather than Success; 1 gives Failure,
				// and any other parsed value gives Error.
				int statuscode = Integer.parseInt(responseMap.get("STCODE"));
				if (statuscode == 0) {
					title.setText("Status");
				} else if (statuscode == 1) {
					title.setText("Failure");
				} else {
					title.setText("Error");
				}
				alertDialogBuilder.setCustomTitle(dialogLayout);
				
				// Each literal "<New Line>" marker in STMSG becomes a real line break, so "A<New
				// Line>B" shows as two lines.
				String responsemessage=responseMap.get("STMSG").replace("<New Line>", "\n");
				
				alertDialogBuilder.setMessage(responsemessage);
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();
						Intent intent = new Intent(getApplicationContext(),MainActivity.class);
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
			
			// Consuming the key stops the default handling from finishing the activity a second
			// time.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public void InitReferences() {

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
			Intent homeintent = new Intent(LastRechargeActivity.this,MainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeintent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
