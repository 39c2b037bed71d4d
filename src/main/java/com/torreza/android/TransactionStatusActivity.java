/*
 * Lets the user enter a transaction number and shows the status that
 * ServiceUtil.GetTransactionStatus returns for it. A valid click starts a worker thread. The
 * thread posts message 1 to threadHandler, makes the blocking service call, stores the reply in
 * the shared responseMap field and posts message 2. The handler runs on the main thread: message 1
 * shows a progress dialog, and message 2 dismisses it and shows the result. The result dialog, the
 * back key and the home menu item all lead to MainActivity.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.HashMap;

public class TransactionStatusActivity extends Activity {
	
	EditText edtTransactionNumber;
	Button btnTransactionStatus;
	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor keylogineditor;
	String mobileno, smspin;
	private ProgressDialog progressDialog;
	private Thread thread;
	private Message msg;
	private HashMap<String, String> responseMap;
	private AlertDialog.Builder alertDialogBuilder;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_transaction);
		mainactionbar.setTitle("Transaction Status");
		setContentView(R.layout.transactionstatus);

		// Initialize all references to views.
		InitReferences();

		// Login details saved under KeyLoginDetails; the SMS PIN is read once here and sent with
		// each status request from this screen.
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		btnTransactionStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (Validate()) {
					try {
						// The service call blocks, so it runs off the main thread, and every view
						// change is handed to threadHandler.
						thread = new Thread(new Runnable() {

							public void run() {
								msg = new Message();
								msg.what = 1;
								// Posted before the call so the progress dialog shows while the
								// request runs; both messages go to one handler queue in order, so
								// the dialog exists before message 2 dismisses it.
								threadHandler.sendMessage(msg);

								String userId = ServiceUtil.userData.getUserId();
								String transactionNumber = edtTransactionNumber
										.getText().toString();
								// responseMap is written here on the worker thread and read only
								// by the handler once message 2 arrives.
								responseMap = ServiceUtil.GetTransactionStatus(
										userId, smspin,
										transactionNumber);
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
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  { 
        // Back opens MainActivity explicitly and finishes this screen; returning true skips the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	
        	Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        	startActivity(intent);
        	finish();
			return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	public void InitReferences() {
		edtTransactionNumber = (EditText) findViewById(R.id.edtTransactionNumber);
		btnTransactionStatus = (Button) findViewById(R.id.btnTransactionStatus);
	}

	/**
	 * Fails, with a centred toast, only when the field is empty; text made only of spaces passes
	 * and is sent as typed.
	 */
	public boolean Validate() {

		boolean isValid = false;
		if (edtTransactionNumber.getText().toString().equals("")) {
			Toast t1 = Toast.makeText(getApplicationContext(),
					"Please Enter Transaction Number.", Toast.LENGTH_LONG);
			t1.setGravity(Gravity.CENTER, 0, 0);
			t1.show();
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	@SuppressLint("NewApi")
	private Handler threadHandler = new Handler() {
		public void handleMessage(Message msg) {

			if(msg.what == 1){
				String title = "Processing Request.";
				String mssg = "Please Wait...";
		
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
				
				progressDialog = new ProgressDialog(TransactionStatusActivity.this , AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// Neither back nor an outside touch can dismiss it, so it stays until message 2.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			 }
			
			if(msg.what == 2){
				progressDialog.dismiss();
				
				alertDialogBuilder = new AlertDialog.Builder(TransactionStatusActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				LayoutInflater inflater = getLayoutInflater();
				View customalertView = inflater.inflate(R.layout.custom_dialog,
						null);
				TextView title = (TextView) customalertView.findViewById(R.id.myTitle);
				// STCODE picks the title: 1 gives "Failure", while 0 and any other number give
				// "Status". A missing or non-numeric STCODE makes parseInt throw here.
				int statusCode = Integer.parseInt(responseMap.get("STCODE"));
				if(statusCode==0){
					title.setText("Status");
				}else if(statusCode ==1){
					title.setText("Failure");
				}
				else
				{
					title.setText("Status");
				}
				alertDialogBuilder.setCustomTitle(customalertView);
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				alertDialogBuilder.setCancelable(false);

				// OK is the only way out of this non-cancelable dialog; it opens MainActivity and
				// finishes this screen.
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.cancel();
								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);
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

		MenuInflater mymenu = getMenuInflater();
		mymenu.inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean forMyAction = false;
		switch (item.getItemId()) {

		// CLEAR_TOP reuses a MainActivity already in the task by removing the activities above it.
		case R.id.action_mainhome:
			Intent homeintent = new Intent(this, MainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeintent);
			finish();
			forMyAction = true;
			break;

		default:
			forMyAction = super.onOptionsItemSelected(item);
			break;

		}
		return forMyAction;
	}

}
