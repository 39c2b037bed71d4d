/*
 * Collects a new remittance sender's personal details on one screen and forwards them to
 * RetailerRemittanceRegistrationBeneficiaryDetailActivity, together with the sender mobile number
 * received from the calling screen. onCreate binds the views through InitReferences. A click on
 * the continue button then runs Validate, copies every field's text into static fields with
 * getallvalues, and packs those values into the extras of the next screen's intent. The
 * date-of-birth box cannot be typed into; only the date picker opened by its button fills it, as
 * zero-padded month/day/year.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

public class RetailerRemittanceRegistrationUserDetailActivity extends Activity {

	/**
	 * Triggers validation and the move to the beneficiary screen; it is bound in InitReferences,
	 * so its listener can only be attached after that call.
	 */
	private Button btnGoToBenef;
	/**
	 * Sender mobile number from the UserMobileNumber extra; when the extra is absent it stays
	 * empty and an empty CustomerMobileNo is passed on.
	 */
	private String customermobilenovalue = "";
	/**
	 * The views are held in fields so that getallvalues can read them, so
	 * InitReferences must run before Validate or getallvalues.
	 */
	private EditText etregisterfirtstname;
	private EditText etregistermiddlename;
	private EditText etregsiterlastname;
	private EditText etregisterhomeaddress;
	private EditText etregistercity;
	private EditText etregisterstate;
	private EditText etregisterpincode;
	private EditText etregisterdob;
	private EditText etregisteremailaddress;
	private Button btndobpicker;

	/**
	 * Filled by getallvalues just before the bundle is built; being static, they are shared by
	 * every instance of this activity and keep the last submitted values after it closes.
	 */
	static String firstnamevalue;
	static String middlenamevalue;
	static String lastnamevalue;
	static String useraddressvalue;
	static String Cityvalue;
	static String Statevalue;
	static String pincodevalue;
	private static String emailaddressvalue;
	private static String dobvalue;
	static String usermobilenovalue;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_memberprofile);
		mainactionbar.setTitle("Sender Regsitration");

		setContentView(R.layout.retailer_money_remittance_userdetails_main_layout);

		// Runs right after setContentView because findViewById only finds views in the inflated
		// layout, and the listener below needs btnGoToBenef, which is set there.
		InitReferences();
		Bundle bno = getIntent().getExtras();
		if (bno != null && bno.containsKey("UserMobileNumber")) {
			customermobilenovalue = bno.getString("UserMobileNumber");
		} else {
			// A missing extra only shows a message; the screen stays open and registration can go
			// on with an empty mobile number.
			Toast.makeText(getApplicationContext(),
					"Something went wrong! Try again.", Toast.LENGTH_LONG).show();
		}

		btnGoToBenef.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validate returns false while any of the nine fields is empty, so nothing is read
				// or forwarded until all hold text.
				if (Validate()) {
					getallvalues();

					Bundle bpersonaldetails = new Bundle();
					bpersonaldetails.putString("CustomerMobileNo",
							customermobilenovalue);
					bpersonaldetails.putString("CustomerFirstName",
							firstnamevalue);
					bpersonaldetails.putString("CustomerMiddleName",
							middlenamevalue);
					bpersonaldetails
							.putString("CustomerLastName", lastnamevalue);
					bpersonaldetails.putString("CustomerHomeAddress",
							useraddressvalue);
					bpersonaldetails.putString("CustomerCity", Cityvalue);
					bpersonaldetails.putString("CustomerState", Statevalue);
					bpersonaldetails
							.putString("CustomerPinCode", pincodevalue);
					// Constant flag for the receiving screen; this screen always sends "yes".
					bpersonaldetails.putString("FromNewRegistration", "yes");
					bpersonaldetails.putString("CustomerEmailId",
							emailaddressvalue);
					bpersonaldetails.putString("CustomerDob", dobvalue);

					Intent benefintent = new Intent(
							RetailerRemittanceRegistrationUserDetailActivity.this,
							RetailerRemittanceRegistrationBeneficiaryDetailActivity.class);
					benefintent.putExtras(bpersonaldetails);
					startActivity(benefintent);

				}
			}
		});
	}

	public void InitReferences() {

		etregisterfirtstname = (EditText) findViewById(R.id.etregisterfirtstname);
		etregistermiddlename = (EditText) findViewById(R.id.etregistermiddlename);
		etregsiterlastname = (EditText) findViewById(R.id.etregsiterlastname);
		etregisterhomeaddress = (EditText) findViewById(R.id.etregisterhomeaddress);
		etregistercity = (EditText) findViewById(R.id.etregistercity);
		etregisterstate = (EditText) findViewById(R.id.etregisterstate);
		etregisterpincode = (EditText) findViewById(R.id.etregisterpincode);
		btnGoToBenef = (Button) findViewById(R.id.btnGoToBenef);
		etregisterdob = (EditText) findViewById(R.id.etregisterdob);
		btndobpicker = (Button) findViewById(R.id.btndobpicker);
		etregisteremailaddress = (EditText) findViewById(R.id.etregisteremailaddress);

		// Disabling the box and removing its key listener leave the date picker as the only way to
		// fill it, so the stored date always has the picker's format.
		etregisterdob.setEnabled(false);
		etregisterdob.setCursorVisible(false);
		etregisterdob.setKeyListener(null);

		btndobpicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date in the device's default time zone.
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog dialog = new DatePickerDialog(
						RetailerRemittanceRegistrationUserDetailActivity.this,
						new mFromDateSetListener(), mYear, mMonth, mDay);
				dialog.show();
			}
		});
	}

	/**
	 * Pads single-digit values with a leading zero: 7 gives "07", while 12 stays "12".
	 */
	public String checkDigit(int number) {
		return number <= 9 ? "0" + number : String.valueOf(number);
	}

	class mFromDateSetListener implements DatePickerDialog.OnDateSetListener {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			// DatePicker months count from 0, hence the +1: picking 5 March 1990 arrives as (1990,
			// 2, 5) and is written as "03/05/1990".
			String date = checkDigit(mMonth + 1) + "/" + checkDigit(mDay) + "/"
					+ mYear;
			etregisterdob.setText(date);
		}
	}

	/**
	 * Meant to run after Validate has passed, so each copied value is non-empty.
	 */
	private void getallvalues() {
		firstnamevalue = etregisterfirtstname.getText().toString();
		middlenamevalue = etregistermiddlename.getText().toString();
		lastnamevalue = etregsiterlastname.getText().toString();
		pincodevalue = etregisterpincode.getText().toString();
		useraddressvalue = etregisterhomeaddress.getText().toString();
		Cityvalue = etregistercity.getText().toString();
		Statevalue = etregisterstate.getText().toString();
		emailaddressvalue = etregisteremailaddress.getText().toString();
		dobvalue = etregisterdob.getText().toString();
	}

	/************************************
	 * Validations
	 ****************************************/
	public boolean Validate() {
		// Only an exact empty string counts as missing, so a field holding spaces passes. Every
		// empty field gets its own centred toast, in the order first name, middle name, last name,
		// address, city, state, pincode, date of birth, email, shown one after another.
		boolean valid = true;
		if (etregisterfirtstname.getText().toString().equals("")
				|| etregistermiddlename.getText().toString().equals("")
				|| etregsiterlastname.getText().toString().equals("")
				|| etregisterhomeaddress.getText().toString().equals("")
				|| etregistercity.getText().toString().equals("")
				|| etregisterstate.getText().toString().equals("")
				|| etregisterpincode.getText().toString().equals("")
				|| etregisteremailaddress.getText().toString().equals("")
				|| etregisterdob.getText().toString().equals("")) {

			if (etregisterfirtstname.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter FirstName.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etregistermiddlename.getText().toString().equals("")) {
				Toast t2 = Toast.makeText(getApplicationContext(),
						"Please Enter Middle Name.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}
			if (etregsiterlastname.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter LastName.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etregisterhomeaddress.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Address.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etregistercity.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter City.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etregisterstate.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter State.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etregisterpincode.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Pincode.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etregisterdob.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Select Date of Birth.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etregisteremailaddress.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Enter Email Address.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			valid = false;
		}
		return valid;
	}
}
