/*
 * Lets a logged-in distributor submit a complaint with a type, subject and text, then shows the
 * server's verdict and returns to the main screen. On submit, Validate checks both text fields. If
 * both are filled, a background thread sends message 1 to threadHandler, calls
 * ServiceUtil.ComplaintRegister with the stored mobile number and PIN, stores the reply in
 * responseMap and sends message 2. threadHandler shows a progress dialog for message 1. For
 * message 2 it dismisses that dialog and shows a result dialog built from responseMap. The back
 * key, the home menu item and the result dialog's OK button all start DistributorMainActivity.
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DistributorComplaintRegisterNewActivity extends Activity{
	EditText etcomplaint,etcomplaintsubject;
	Spinner spnComplaint;
	Button btnsubmitcomplaint;
	private ProgressDialog progressDialog;
	private Thread thread;
	private Message msg;
	private AlertDialog.Builder alertDialogBuilder;

	SharedPreferences shrdpref,keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;
	private String complaint,complaintsubject;
	private String mobileno,smspin,spntype;
	/**
	 * Written by the worker thread just before message 2 is sent, and read only by threadHandler
	 * while handling message 2, so the handler sees the reply of the request that triggered it.
	 */
	private HashMap<String, String> responseMap;

	private ArrayList<String> profileTypeList;

	private ArrayAdapter<String> profileTypeAdapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_complaint_register);
		mainactionbar.setTitle("Complaint Register");
		setContentView(R.layout.complaintregisterlayout);
		InitReferences();

		// Credentials come from the "KeyLoginDetails" preferences; a missing key yields an empty
		// string, which is passed to the service as is.
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		complaint = etcomplaint.getText().toString();
		complaintsubject = etcomplaintsubject.getText().toString();

		btnsubmitcomplaint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validate shows its own toasts on failure, so when it returns false the click
				// does nothing further.
				boolean valid = Validate();
				if(valid)
				{
					try{
						thread = new Thread(new Runnable() {

							@Override
							public void run() {

								// Send message to the Thread's Handler object that it's time to display the progress dialog.
								msg = new Message();
								msg.what = 1;
								threadHandler.sendMessage(msg);


								// Spinner positions are zero-based while the sent type is
								// one-based: MOBILE at position 0 sends "1", DTH "2", OTHERS "3".
								// This depends on the item order in InitSpnProfileId.
								spntype = ""+(spnComplaint.getSelectedItemPosition() + 1);
								String scomplaint = etcomplaint.getText().toString(); 
								String scomplaintsubject = etcomplaintsubject.getText().toString();

								// This is the network call, which is why it runs off the UI
								// thread; responseMap must be assigned before message 2 goes out,
								// because the handler reads it immediately.
								responseMap=ServiceUtil.ComplaintRegister(mobileno, smspin,spntype,scomplaintsubject,scomplaint);
								msg = new Message();
								msg.what=2;
								threadHandler.sendMessage(msg);
							}
						});

						thread.start();
					}
					catch(Exception e){
					}

				}
			}
		});

	}
	/**
	 * Back starts the main activity with CLEAR_TOP, NEW_TASK and CLEAR_TASK, then still passes the
	 * key on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent myintent=new Intent(this,DistributorMainActivity.class);
			myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(myintent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created as a field while the activity is built on the main thread, with no explicit Looper,
	 * so handleMessage runs on the UI thread. Messages 1 and 2 from one worker are handled in send
	 * order, so the progress dialog exists before message 2 dismisses it.
	 */
	private Handler threadHandler= new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Check for the 'what' of the message and display progress dialog if it's 1.
			if(msg.what==1){
				//Creating SpannableString for Progress Dialog Title and Message with color
				String title="Processing Request.";
				String mssg="Please Wait...";
				SpannableString ss1=  new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss1.length(), 0);
				SpannableString ss2=  new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476CC")), 0, ss2.length(), 0);

				//Create and show progressDialog
				progressDialog= new ProgressDialog(DistributorComplaintRegisterNewActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);	
			}

			// Check for the 'what' of the message and display result dialog if it's 2.  	
			if(msg.what==2)
			{
				progressDialog.dismiss();
				// result dialog with custom title
				alertDialogBuilder= new AlertDialog.Builder(DistributorComplaintRegisterNewActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				LayoutInflater inflater= getLayoutInflater();
				View dialoglayout=inflater.inflate(R.layout.custom_dialog, null);
				TextView title =  (TextView) dialoglayout.findViewById(R.id.myTitle);
				alertDialogBuilder = new  AlertDialog.Builder(DistributorComplaintRegisterNewActivity.this );
				// STCODE is parsed as an integer: 0 titles the dialog "Success", 1 "Failure", and
				// any other number "Error". The body text comes from STMSG in every case.
				int statusCode = Integer.parseInt(responseMap.get("STCODE"));
				if(statusCode == 0)
				{
					title.setText("Success");
				}
				else if(statusCode == 1)
				{
					title.setText("Failure");
				}
				else
				{
					title.setText("Error");
				}
				alertDialogBuilder.setCustomTitle(dialoglayout);
				alertDialogBuilder.setMessage(responseMap.get("STMSG"));
				// The dialog can't be cancelled, so OK is the only way out, and it always clears
				// the task and returns to the main screen.
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent intent=new Intent(getApplicationContext(),DistributorMainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				});
				alertDialogBuilder.show();
			}

		}

	};

	public void InitReferences()
	{
		etcomplaint=(EditText) findViewById(R.id.etcomplaint);
		btnsubmitcomplaint=(Button) findViewById(R.id.btnsubmitcomplaint);
		spnComplaint=(Spinner) findViewById(R.id.spnComplaint);
		etcomplaintsubject=(EditText) findViewById(R.id.etcomplaintsubject);
		this.InitSpnProfileId();


	}
	/**
	 * The order added here fixes the type codes sent on submit, each being the position plus one.
	 */
	public void InitSpnProfileId()
	{
		profileTypeList=new ArrayList<String>();
		profileTypeList.add("MOBILE");
		profileTypeList.add("DTH");
		profileTypeList.add("OTHERS");

		profileTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout,profileTypeList);
		profileTypeAdapter.setDropDownViewResource(R.layout.spinner_list_layout);
		spnComplaint.setAdapter(profileTypeAdapter);
	}

	public boolean Validate()
	{
		boolean valid=false;
		// Each field is checked again inside so that each empty one gets its own toast; with both
		// empty, two toasts appear. The test is equality with "", so text made only of spaces
		// passes.
		if(etcomplaint.getText().toString().equals("") || etcomplaintsubject.getText().toString().equals(""))
		{
			if(etcomplaint.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(), "Please Enter Your Complaint.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if(etcomplaintsubject.getText().toString().equals(""))
			{
				Toast t2 = Toast.makeText(getApplicationContext(), "Please Enter Your Complaint Subject.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}
		}
		else
		{
			valid = true;
		}

		return valid;
	}
	/*=============================================================== MENU  ===========================================================*/


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		/*========================================= MAIN HOME  ==============================================*/
		case R.id.action_mainhome:
			Intent homeintent = new Intent(this,DistributorMainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}
}
