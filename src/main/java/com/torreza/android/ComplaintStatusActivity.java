/*
 * Looks up the status of a complaint for the user whose login details are stored in
 * KeyLoginDetails. The filters are a complaint ID, a status type from a spinner, and a date chosen
 * with a date picker. The submit button starts a worker thread that calls
 * ServiceUtil.ComplaintStatus and posts messages 1 and 2 to threadHandler before and after the
 * call. The handler shows a progress dialog, then a dialog whose title follows the reply's STCODE
 * and whose body is STMSG. A second tap is ignored while a request is running, and once onDestroy
 * has run the handler shows nothing more.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.ComplaintStatusUserData;
import com.alnotec.android.util.ServiceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ComplaintStatusActivity extends Activity

{
	SharedPreferences keylogindetailpref;
	private AlertDialog.Builder alertDialogBuilder;
	private ProgressDialog progressDialog;
	private Thread thread;
	private Message msg;
	/**
	 * Set in onDestroy; threadHandler checks it so that replies arriving after the screen is gone
	 * are dropped.
	 */
	private boolean destroyed;

	private String mobileno;
	private String smspin;
	private HashMap<String, String> responseMap;

	Button btndatepicker;
	EditText etshowdate;
	EditText etcomplaintstausid;
	Spinner spncomplaintstatus;
	Button btnsubmitcomplaintstatus;
	DatePicker dpcomplaintstatus;
	private String complaint;

	/**
	 * These three are filled by the worker thread from the views just before the request, and stay
	 * empty until the first submit.
	 */
	private String complaintspntype = "";
	private String complaintid = "";
	private String complaintdate = "";
	int year;
	int month;
	int day;
	
	SharedPreferences shrdpref ;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar=getActionBar();
		mainactionbar.setIcon(R.drawable.sq_complaint_register);
		mainactionbar.setTitle("Complaint Status");
		setContentView(R.layout.complaintstatuslayout);
			
		InitReferences();
		keylogindetailpref = getSharedPreferences("KeyLoginDetails",
				MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		btndatepicker.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Get Current Date
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				// Opens on today's date; Calendar and DatePickerDialog both count months from
				// zero, so the month passes through unchanged.
				DatePickerDialog dialog = new DatePickerDialog(
						ComplaintStatusActivity.this, new mDateSetListener(),
						mYear, mMonth, mDay);
				dialog.show();
			}

		});

		btnsubmitcomplaintstatus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				try
				{
					// A tap while the previous request's thread is still alive returns at once, so
					// only one request and one progress dialog exist at a time.
					if (thread != null && thread.isAlive())
					{
						return;
					}
					thread = new Thread(new Runnable()
					{
						public void run()
						{
							msg = new Message();
							msg.what = 1;
							threadHandler.sendMessage(msg);

							complaintid = etcomplaintstausid.getText()
									.toString();
							// The zero-based position is sent unchanged: SELECT gives "0", PENDING
							// "1", and REJECTED "4".
							complaintspntype = ""
									+ (spncomplaintstatus
											.getSelectedItemPosition());
							// Holds the text written by mDateSetListener, or an empty string if no
							// date was ever picked.
							complaintdate = etshowdate.getText().toString();
							responseMap = ServiceUtil.ComplaintStatus(
									mobileno, smspin, complaintid,
									complaintspntype, complaintdate);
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


		});

	}


	// ------------------------Internal Class Date Picker
	// start--------------------------------
	class mDateSetListener implements DatePickerDialog.OnDateSetListener
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			// DatePicker months are zero-based, hence the +1: month index 2 and day 5 give
			// "03/05/" followed by the year, so the field reads MM/DD/YYYY.
			String date = new StringBuilder()
					.append(checkDigit(mMonth + 1)).append("/")
					.append(checkDigit(mDay)).append("/").append(mYear)
					.toString();
			etshowdate.setText(date);
		}

	}


	// ------------------------Internal Class Date Picker
	// end--------------------------------
	public String checkDigit(int number)
	{
		// Pads 0 to 9 with a leading zero, so 7 becomes "07" while 12 stays "12".
		return number <= 9 ? "0" + number : String.valueOf(number);
	}

	/**
	 * Created on the main thread while the activity is constructed, so the dialogs below are shown
	 * on the UI thread even though the messages come from the worker.
	 */
	private Handler threadHandler = new Handler()
	{
		@SuppressLint("NewApi")
		public void handleMessage(Message msg)
		{
			// After onDestroy the window is gone and no dialog can be attached to it, so a message
			// still in flight is ignored.
			if (destroyed)
			{
				return;
			}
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

				progressDialog = new ProgressDialog(ComplaintStatusActivity.this,
						AlertDialog.THEME_HOLO_LIGHT);
				progressDialog.setTitle(ss1);
				progressDialog.setMessage(ss2);
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}

			if (msg.what == 2)
			{
				// The progress dialog was created when message 1 was handled; the worker always
				// posts 1 before 2.
				progressDialog.dismiss();

				int statuscode;
				alertDialogBuilder = new AlertDialog.Builder(
						ComplaintStatusActivity.this,
						AlertDialog.THEME_HOLO_LIGHT);

				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.custom_dialog, null);

				TextView title = (TextView) view.findViewById(R.id.myTitle);

				alertDialogBuilder = new AlertDialog.Builder(
						ComplaintStatusActivity.this);
				// STCODE selects one of three dialogs: 0 for Success, 1 for Failure, and anything
				// else for Error. Each one shows STMSG and closes on OK, leaving the user on this
				// screen.
				statuscode = Integer.parseInt(responseMap
						.get("STCODE"));
				if (statuscode == 0)
				{
					// The reply's complaint fields are copied into a ComplaintStatusUserData, but
					// the dialog itself shows only STMSG.
					ComplaintStatusUserData complaintstatususerdata=new ComplaintStatusUserData();
					complaintstatususerdata.setComplaintID(responseMap.get("ComplaintID"));
					complaintstatususerdata.setComplaintDate(responseMap.get("ComplaintDate"));
					complaintstatususerdata.setComplaintSubject(responseMap.get("ComplaintSubject"));
					complaintstatususerdata.setComplaintType(responseMap.get("ComplaintType"));
					complaintstatususerdata.setCurrentStatus(responseMap.get("CurrentStatus"));
					
					String Cid=responseMap.get("ComplaintID").toString();
					String Cdate=responseMap.get("ComplaintDate").toString();
					String Csubject=responseMap.get("ComplaintSubject").toString();
					
					title.setText("Success");
					alertDialogBuilder.setCustomTitle(view);
					// Setting Dialog Message
					alertDialogBuilder
							.setMessage(responseMap.get("STMSG"));
					alertDialogBuilder.setCancelable(false);

					// Setting Positive Button Message
					alertDialogBuilder.setPositiveButton("OK",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int arg1)
								{
									dialog.cancel();
								}
							});
					alertDialogBuilder.show();
				}

				else if (statuscode == 1)
				{
					// Builds its own dialog with a freshly inflated title view, separate from the
					// builder and title prepared above.
					AlertDialog.Builder alertdialog = new AlertDialog.Builder(
							ComplaintStatusActivity.this,
							AlertDialog.THEME_HOLO_LIGHT);

					LayoutInflater forgetcodeinflater = getLayoutInflater();
					View view3 = forgetcodeinflater.inflate(
							R.layout.custom_dialog, null);

					TextView title2 = (TextView) view3
							.findViewById(R.id.myTitle);
					title2.setText("Failure");

					alertdialog.setCustomTitle(view3);
					alertdialog.setMessage(responseMap.get("STMSG"));
					alertdialog.setCancelable(false);
					alertdialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int arg1)
								{
									dialog.cancel();
								}
							});
					alertdialog.show();
				}
				else
				{
					title.setText("Error");
					AlertDialog.Builder alertdialog2 = new AlertDialog.Builder(
							ComplaintStatusActivity.this,
							AlertDialog.THEME_HOLO_LIGHT);

					LayoutInflater errorinflater = getLayoutInflater();
					View view5 = errorinflater.inflate(R.layout.custom_dialog,
							null);

					TextView title2 = (TextView) view5
							.findViewById(R.id.myTitle);
					title2.setText("Error");

					alertdialog2.setCustomTitle(view5);
					alertdialog2.setMessage(responseMap.get("STMSG"));
					alertdialog2.setCancelable(false);
					alertdialog2.setPositiveButton("OK",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int arg1)
								{
									dialog.cancel();
								}
							});
					alertdialog2.show();
				}
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		// The flag is set before the queue is cleared, so a message the worker posts after
		// removeCallbacksAndMessages is still dropped by the check in handleMessage.
		destroyed = true;
		// A null token removes every pending message and callback of this handler.
		threadHandler.removeCallbacksAndMessages(null);
		// Dismissed here so the progress dialog does not outlive the activity's window.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back starts MainActivity in a cleared task, and super still performs its default back
		// handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent myintent = new Intent(ComplaintStatusActivity.this,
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
		etcomplaintstausid = (EditText) findViewById(R.id.etcomplaintstausid);
		spncomplaintstatus = (Spinner) findViewById(R.id.spncomplaintstatus);
		btnsubmitcomplaintstatus = (Button) findViewById(R.id.btnsubmitcomplaintstatus);
		btndatepicker = (Button) findViewById(R.id.btndatepicker);
		etshowdate = (EditText) findViewById(R.id.etshowdate);
		// With the field disabled and no key listener set, the date can only be entered through
		// the date picker dialog.
		etshowdate.setEnabled(false);
		etshowdate.setCursorVisible(false);
		etshowdate.setKeyListener(null);

		InitComplainttypeSpinner();
	}


	// ------------------------Initialize Profile Id Spinner
	// start--------------------------------
	public void InitComplainttypeSpinner()
	{
		profileTypeList = new ArrayList<String>();
		// Index 0 is SELECT, so the real status types are sent as codes 1 to 4.
		profileTypeList.add("SELECT");
		profileTypeList.add("PENDING");
		profileTypeList.add("COMPLETED");
		profileTypeList.add("UNDER PROCESS");
		profileTypeList.add("REJECTED");
		profileTypeAdapter = new ArrayAdapter<String>(
				ComplaintStatusActivity.this, R.layout.spinnerlayout,
				profileTypeList);
		profileTypeAdapter.setDropDownViewResource(R.layout.spinner_list_layout);
		spncomplaintstatus.setAdapter(profileTypeAdapter);

	}

	// ------------------------Initialize Profile Id Spinner Ends
	// --------------------------------
	private ArrayAdapter<String> profileTypeAdapter;
	private ArrayList<String> profileTypeList;

	public boolean Validate()
	{
		boolean check = false;

		if (!etcomplaintstausid.getText().toString().equals("")
				|| !etshowdate.getText().toString().equals(""))
		{
			check = true;

		}
		else
		{
			Toast t1 = Toast
					.makeText(
							getApplicationContext(),
							"Please Enter Complaint ID or Complaint Date or select Complaint Status Type.",
							Toast.LENGTH_LONG);
			t1.setGravity(Gravity.CENTER, 0, 0);
			t1.show();
			check = false;
		}
		return check;
	}
}
