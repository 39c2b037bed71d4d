/*
 * Lets the user set a new SMS PIN. After both entered fields are non-empty and equal, a worker
 * thread calls ServiceUtil.ChangeSMSPin and reports to threadHandler on the UI thread. Message 1
 * shows a progress dialog before the blocking call, and message 2 dismisses it and acts on the
 * status code in the shared responseMap. On success the new PIN replaces the password and SMS PIN
 * in ServiceUtil.userData and in KeyLoginDetails. Every outcome ends with a dialog whose OK button
 * returns to the main screen.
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

public class DistributorChangeSMSPinMainActivity extends Activity {

	private EditText edtNewPassword,edtConfirmNewPassword;
	private Button btnChangeSMSPin;

	private Thread thread ;
	/**
	 * Shared by the worker thread. A fresh Message is created for each send because a Message that
	 * is still queued cannot be sent again.
	 */
	private Message msg;
	private ProgressDialog progressDialog;
	/**
	 * Written by the worker thread before it sends message 2, and read only by the handler after
	 * that message arrives.
	 */
	private HashMap<String, String> responseMap;

	private AlertDialog.Builder alertDialogBuilder;



	/**
	 * Created during field initialisation on the main thread without an explicit Looper, so it
	 * handles messages on the UI thread, where the dialogs may be touched.
	 */
	private Handler threadHandler = new Handler()
	{
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg)
		{
			if( msg.what == 1 )
			{
				String title="Processing Request.";
				String mssg="Please Wait...";
				
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss1.length(), 0);
				
				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss2.length(), 0);
				
				progressDialog = new ProgressDialog(DistributorChangeSMSPinMainActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				
			}
			if( msg.what == 2 )
			{
				progressDialog.dismiss();
				// responseMap must hold a numeric STCODE here, since parseInt is applied without a
				// check. A value of 0 means success, 1 means failure, and any other value means an
				// error.
				int statusCode = Integer.parseInt(responseMap.get("STCODE"));
				if(statusCode == 0)
				{
					// the new SMS PIN is the password of every later call of this session
					ServiceUtil.userData.setPassword(responseMap.get("SMSPIN"));
					ServiceUtil.userData.setSmsPin(responseMap.get("SMSPIN"));
					// Storing SMSPIN in KeyLoginDetails makes later screens, such as the about-us
					// request, send the new PIN as the credential.
					getSharedPreferences("KeyLoginDetails", MODE_PRIVATE).edit().putString("SMSPIN", responseMap.get("SMSPIN")).commit();
					alertDialogBuilder = new AlertDialog.Builder(DistributorChangeSMSPinMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);

					LayoutInflater inflater = getLayoutInflater();
					View dialoglayout = inflater.inflate(R.layout.custom_dialog, null);

					TextView titletv = (TextView) dialoglayout.findViewById(R.id.myTitle);
					titletv.setText("Success");
					alertDialogBuilder.setCustomTitle(dialoglayout);

					// The success dialog shows StatusMessage, while the failure and error branches
					// show STMSG.
					alertDialogBuilder.setMessage(responseMap.get("StatusMessage"));

					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();

							// CURRENTBAL from the reply is passed to the main screen as the
							// UPDATEBALANCE extra.
							String currentbal=responseMap.get("CURRENTBAL");

							Intent intent=new Intent(getApplicationContext(), DistributorMainActivity.class);
							intent.putExtra("UPDATEBALANCE", currentbal);
							startActivity(intent);
							finish();
						}
					});
					alertDialogBuilder.show();
				}
				else if(statusCode == 1)
				{
					// The failure and error branches differ only in the dialog title, and both
					// leave the stored PIN unchanged.
					alertDialogBuilder = new AlertDialog.Builder(DistributorChangeSMSPinMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);

					LayoutInflater inflater = getLayoutInflater();
					View dialoglayout = inflater.inflate(R.layout.custom_dialog, null);

					TextView titletv = (TextView) dialoglayout.findViewById(R.id.myTitle);
					titletv.setText("Failure");
					alertDialogBuilder.setCustomTitle(dialoglayout);

					alertDialogBuilder.setMessage(responseMap.get("STMSG"));

					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
							
							Intent intent=new Intent(getApplicationContext(), DistributorMainActivity.class);
							startActivity(intent);
							finish();
							
						}
					});
					alertDialogBuilder.show();

				}
				else
				{
					alertDialogBuilder = new AlertDialog.Builder(DistributorChangeSMSPinMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);

					LayoutInflater inflater = getLayoutInflater();
					View dialoglayout = inflater.inflate(R.layout.custom_dialog, null);

					TextView titletv = (TextView) dialoglayout.findViewById(R.id.myTitle);
					titletv.setText("Error");
					alertDialogBuilder.setCustomTitle(dialoglayout);

					alertDialogBuilder.setMessage(responseMap.get("STMSG"));

					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
							
							Intent intent=new Intent(getApplicationContext(), DistributorMainActivity.class);
							startActivity(intent);
							finish();
							
						}
					});
					alertDialogBuilder.show();

				}
			}
		}
	};




	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_changepin);	
		mainactionbar.setTitle("Change SMS Pin");


		setContentView(R.layout.changesmspin);

		// Must follow setContentView, since the views are looked up in the inflated layout, and
		// the listener below uses the button this call binds.
		InitReferences();

		btnChangeSMSPin.setOnClickListener(new View.OnClickListener() {

			@Override 
			public void onClick(View v) {

				// A request starts only when both fields are filled and match. A mismatch shows a
				// centred toast instead.
				if(Validate())
				{
					String newpsswrd=edtNewPassword.getText().toString();
					String cnfrmpsswrd=edtConfirmNewPassword.getText().toString();
					if(newpsswrd.equals(cnfrmpsswrd))
					{
						try {
							thread = new Thread(new Runnable()
							{
								@Override
								public void run() 
								{
									msg = new Message();
									msg.what = 1;
									// Sent before the blocking service call so the progress dialog
									// is up while that call runs.
									threadHandler.sendMessage(msg);

									String userId = ServiceUtil.userData.getUserId();
									String newPassword = edtNewPassword.getText().toString();
									// Runs on the worker thread, using the user ID from
									// ServiceUtil.userData and the text of the new-PIN field.
									responseMap = ServiceUtil.ChangeSMSPin(userId , newPassword);

									msg = new Message();
									msg.what = 2;
									threadHandler.sendMessage(msg);
								}
							});

							thread.start();
						}
						catch (Exception e) {
						}
					}
					else
					{
						Toast t1=Toast.makeText(DistributorChangeSMSPinMainActivity.this, "Pin and Confirm Pin Do Not Match.", Toast.LENGTH_LONG);
						t1.setGravity(Gravity.CENTER, 0, 0);
						t1.show();
					}
				}
			}
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{

			// Back skips the prior screen, restarts the main screen as the root of a new task, and
			// consumes the key.
			Intent intent=new Intent(getApplicationContext(), DistributorMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void InitReferences()
	{
		edtNewPassword = (EditText)findViewById(R.id.edtNewPin);
		edtConfirmNewPassword= (EditText)findViewById(R.id.edtConfirmOldPin);

		btnChangeSMSPin = (Button)findViewById(R.id.btnChangeSMSPin);
	}

	/**
	 * Returns false only when a field is empty, showing a toast for each empty field. Input with
	 * both fields filled always passes.
	 */
	public boolean Validate()
	{
		boolean isValid = true;

		if(edtNewPassword.getText().toString().equals("") || edtConfirmNewPassword.getText().toString().equals(""))
		{
			isValid = false;

			if(edtNewPassword.getText().toString().equals(""))
			{
				Toast t1=Toast.makeText(getApplicationContext(), "Please Enter New Password.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if(edtConfirmNewPassword.getText().toString().equals(""))
			{
				Toast t2=Toast.makeText(getApplicationContext(), "Please Enter Confirm Password.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}
			if(!edtNewPassword.getText().toString().equals(ServiceUtil.userData.getPassword()))
			{
				Toast t4=Toast.makeText(getApplicationContext(), "Please Enter Correct Pin Number.", Toast.LENGTH_LONG);
				t4.setGravity(Gravity.CENTER, 0, 0);
				t4.show();
			}

		}

		return isValid;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		// Returning true makes the globalmenu items show in the action bar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId())
		{
		// The home item restarts the main screen as the root of a fresh task and finishes this
		// one. Other items go to the default handling.
		case R.id.action_mainhome:
			Intent homeintent=new Intent(this, DistributorMainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);		
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
}
