/*
 * Lets the user whose mobile number and SMS PIN are stored in the KeyLoginDetails preferences file
 * a complaint with a type, subject and text, sent through ServiceUtil.ComplaintRegister. A tap on
 * submit runs Validate first, and only then starts a worker thread for the blocking service call.
 * That thread posts message 1 to threadHandler before the call and message 2 after it. The handler
 * shows a progress dialog for message 1, then a result dialog titled from the reply's STCODE for
 * message 2. Confirming that dialog, or pressing back, returns to MainActivity with the task
 * cleared.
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

public class ComplaintRegisterNewActivity extends Activity

{

	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor dthkeylogineditor;
	private AlertDialog.Builder alertDialogBuilder;
	private ProgressDialog progressDialog;
	private Thread thread;
	private Message msg;

	/**
	 * Read once in onCreate from the stored login details; becomes an empty string when the key is
	 * absent.
	 */
	private String mobileno;
	private String smspin;
	/**
	 * Assigned by the worker thread before it posts message 2, and read by threadHandler when it
	 * handles that message.
	 */
	private HashMap<String, String> responseMap;

	EditText etcomplaint;
	Button btnsubmitcomplaint;
	EditText etcomplaintsubject;
	private String complaint;
	private String complaintsubject;
	Spinner spnComplaint;
	private String spntype;

	SharedPreferences shrdpref ;



	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar=getActionBar();
		mainactionbar.setIcon(R.drawable.sq_complaint_register);
		mainactionbar.setTitle("Complaint Register");
		setContentView(R.layout.complaintregisterlayout);

	
		// Must follow setContentView, because it looks the views up in the inflated layout.
		InitReferences();

		keylogindetailpref = getSharedPreferences("KeyLoginDetails",
			MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		complaint = etcomplaint.getText().toString();
		complaintsubject = etcomplaintsubject.getText().toString();

		
		btnsubmitcomplaint.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// An empty subject or text stops here after a toast, so no thread is started and
				// no request is sent.
				if (Validate())
				{
					try
					{
						thread = new Thread(new Runnable()
						{
							public void run()
							{
								// Message 1 is posted before the blocking service call so the
								// progress dialog is up while the call runs.
								msg = new Message();
								msg.what = 1;
								threadHandler.sendMessage(msg);

								// The spinner position is zero-based but the sent type is
								// one-based: MOBILE at position 0 is sent as "1", OTHERS at
								// position 2 as "3".
								spntype=""+(spnComplaint.getSelectedItemPosition()+1);
								String scomplaint=etcomplaint.getText().toString();
								String scomplaintsubject=etcomplaintsubject.getText().toString();

								responseMap = ServiceUtil
										.ComplaintRegister(mobileno, smspin,
												spntype, scomplaintsubject,scomplaint);

								// Sent only after responseMap has been assigned, so the handler
								// reads the reply to this request.
								msg = new Message();
								msg.what = 2;
								threadHandler.sendMessage(msg);
							}
						});
						thread.start();
					}
					catch (Exception e)
					{					
					}
				}
			}


		});

	}


	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch dialogs and views for messages posted by the worker thread.
	 */
	private Handler threadHandler = new Handler()
	{
		@SuppressLint("NewApi")
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				String title = "Processing Request.";
				String mssg = "Please Wait...";
				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color
						.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color
						.parseColor("#4476cc")), 0, ss2.length(), 0);

				progressDialog = new ProgressDialog(
						ComplaintRegisterNewActivity.this,
						AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				// With cancelling turned off, the user cannot dismiss the dialog before the reply
				// arrives.
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}

			if (msg.what == 2)
			{
				// Relies on the dialog created for message 1; the worker sends 1 before 2, and the
				// handler takes them in that order.
				progressDialog.dismiss();

				int statuscode;
				alertDialogBuilder = new AlertDialog.Builder(
						ComplaintRegisterNewActivity.this,
						AlertDialog.THEME_HOLO_LIGHT);

				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.custom_dialog, null);

				TextView title = (TextView) view.findViewById(R.id.myTitle);

				// Setting alert dialog box
				{
					alertDialogBuilder = new AlertDialog.Builder(
							ComplaintRegisterNewActivity.this);

					// STCODE 0 titles the dialog Success, 1 gives Failure, and any other number
					// gives Error; the STMSG text becomes the body in every case.
					statuscode = Integer.parseInt(responseMap
							.get("STCODE"));
					if (statuscode == 0)
					{
						title.setText("Success");
					}
					else if (statuscode == 1)
					{
						title.setText("Failure");
					}
					else
					{
						title.setText("Error");
					}

					alertDialogBuilder.setCustomTitle(view);
					alertDialogBuilder.setMessage(responseMap
							.get("STMSG"));
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton("OK",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int arg1)
								{
									dialog.cancel();
									// These flags clear the current task so MainActivity starts as
									// its only activity, and finish() then ends this screen.
									Intent intent = new Intent(
											getApplicationContext(),
											MainActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									finish();

								}
							});
					alertDialogBuilder.show();
				}

			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back launches MainActivity in a cleared task, and the call to super below still runs its
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
		
			Intent myintent = new Intent(ComplaintRegisterNewActivity.this,
				MainActivity.class);
			myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(myintent);

		}
		return super.onKeyDown(keyCode, event);
	}

	public void InitReferences()
	{
		etcomplaint = (EditText) findViewById(R.id.etcomplaint);
		btnsubmitcomplaint = (Button) findViewById(R.id.btnsubmitcomplaint);
		spnComplaint = (Spinner) findViewById(R.id.spnComplaint);
		etcomplaintsubject = (EditText) findViewById(R.id.etcomplaintsubject);		
		InitSpnProfileId();
	}


	// ------------------------Initialize Profile Id Spinner
	// start--------------------------------
	public void InitSpnProfileId()
	{
		// The list order fixes the type codes sent in the request, because each code is the
		// position plus one.
		profileTypeList = new ArrayList<String>();
		profileTypeList.add("MOBILE");
		profileTypeList.add("DTH");
		profileTypeList.add("OTHERS");
		profileTypeAdapter = new ArrayAdapter<String>(ComplaintRegisterNewActivity.this,R.layout.spinnerlayout,profileTypeList);
		profileTypeAdapter.setDropDownViewResource(R.layout.spinner_list_layout);
		spnComplaint.setAdapter(profileTypeAdapter);

	}

	// ------------------------Initialize Profile Id Spinner Ends
	// --------------------------------
	private ArrayAdapter<String> profileTypeAdapter;

	private ArrayList<String> profileTypeList;


	public boolean Validate()
	{
		boolean check = false;

		// Validation passes only when both fields have text. Otherwise a toast appears for each
		// empty field.
		if (!etcomplaint.getText().toString().equals("")
				&& !etcomplaintsubject.getText().toString().equals(""))
		{
			check = true;

		}
		else
		{
			if (etcomplaint.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Your Complaint.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();


			}
			// Checked on its own rather than as an else branch, so both toasts appear when both
			// fields are empty.
			if (etcomplaintsubject.getText().toString().equals(""))
			{
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Your Complaint Subject.",
						Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();

			}

			check = false;
		}

		return check;
	}
}
