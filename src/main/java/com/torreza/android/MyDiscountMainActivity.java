/*
 * Shows a member's discount figures for a chosen date range as a table of services against dates.
 * The range defaults to the last seven days and is set only through date pickers. On submit,
 * Validate and chechdateValidation run first; then the old table and date list are cleared and
 * MyDiscounttask starts. Its background step, getMyDiscountData, sends a SOAP request built from
 * stored login details and stores the raw reply in responsestring. Back on the UI thread,
 * bindingtoDiscountTableView parses that reply into the array fields, and
 * BuildTableStructurevertically lays the table out from them.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.MyDiscountBindingDataAdapter;
import com.alnotec.android.util.MyDiscountParsingClass;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MyDiscountMainActivity extends Activity {
	private final String SOAP_ACTION = "http://tempuri.org/GetMyDiscount";
	private final String METHOD_NAME = "GetMyDiscount";
	private final String NAMESPACE = "http://tempuri.org/";

	private SharedPreferences shrdpref;
	private Button btnfromdatepicker, btntodatepicker, btnsubmitmemberledger;
	private EditText etshowfromdate, etshowtodate;
	private String finalstring;

	/**
	 * Unique date strings from the parsed response, kept in first-seen order; the trimmed labels
	 * built from them go into finalviewdatelist.
	 */
	List<String> listWithoutDuplicatesdates;

	private SimpleDateFormat formatter;

	private TextView tvmemberledgermssg;

	private TableLayout myledgertable;
	private String responsestring;

	private String[] oplist;
	private String finalDatestring;
	private SharedPreferences keylogindetailpref;
	private String mobileno;
	private String smspin;
	/**
	 * These arrays are filled by bindingtoDiscountTableView and read by
	 * BuildTableStructurevertically, so they hold the data of the most recent reply that parsed.
	 */
	String[] transactionamountlistaaray;
	String[] transactiondiscountlistaaray;
	String[] Discountlistarray;
	String[] ServiceIdlistarray;
	String[] ServiceNamelistarray;
	String[] datesublistaaray;
	public static String code;
	public static String resultcode;
	/**
	 * Column header labels, in dd/MM form when the response dates are dd/MM/yyyy. Items are only
	 * ever appended, so the submit handler must clear this list before each request.
	 */
	public ArrayList<String> finalviewdatelist = new ArrayList<String>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_balance);
		mainactionbar.setTitle("My Discount");
		setContentView(R.layout.mymemberledgerlayout);
		etshowfromdate = (EditText) findViewById(R.id.etshowfromdate);
		btnfromdatepicker = (Button) findViewById(R.id.btnfromdatepicker);
		etshowtodate = (EditText) findViewById(R.id.etshowtodate);
		btntodatepicker = (Button) findViewById(R.id.btntodatepicker);
		btnsubmitmemberledger = (Button) findViewById(R.id.btnsubmitmemberledger);
		myledgertable = (TableLayout) findViewById(R.id.myledgertable);

		// The date fields are disabled and have no key listener, so only the picker callbacks can
		// change their text. This keeps the text in the dd/MM/yyyy form that chechdateValidation
		// parses.
		etshowfromdate.setEnabled(false);
		etshowfromdate.setCursorVisible(false);
		etshowfromdate.setKeyListener(null);
		etshowtodate.setEnabled(false);
		etshowtodate.setCursorVisible(false);
		etshowtodate.setKeyListener(null);

		String currentdate = new SimpleDateFormat("dd/MM/yyyy")
				.format(new Date());
		etshowtodate.setText(currentdate);

		// The default range is seven days back to today, which fits inside the ten-day limit
		// checked on submit.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -7);
		Date newdate = cal.getTime();
		String weekbeforedate = new SimpleDateFormat("dd/MM/yyyy")
				.format(newdate);
		etshowfromdate.setText(weekbeforedate);

		// These values are read again in getMyDiscountData, which builds the request from its own
		// local copies.
		keylogindetailpref = getSharedPreferences("KeyLoginDetails",
				Context.MODE_PRIVATE);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();

		/*---------------- Listener for fromDatePicker Edit text ----------------*/
		btnfromdatepicker.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {

				// The picker always opens on today's date, not on the date currently shown in the
				// field.
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog1 = new DatePickerDialog(
						MyDiscountMainActivity.this, new mFromDateSetListener(),
						mYear, mMonth, mDay);

				dialog1.show();
			}
		});

		/*---------------- Listener for toDatePicker Edit text ----------------*/
		btntodatepicker.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {

				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog2 = new DatePickerDialog(
						MyDiscountMainActivity.this, new mToDateSetListener(),
						mYear, mMonth, mDay);

				dialog2.show();
			}
		});

		/*---------------- Listener for Button Submit ----------------*/

		btnsubmitmemberledger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both checks must pass before the old table is cleared, so a rejected range
				// leaves the previous result on screen.
				if (Validate() == true) {
					if (chechdateValidation() == true) {
						// finalviewdatelist is cleared here because bindingtoDiscountTableView
						// appends to it. Without the clear, dates from earlier replies would pile
						// up as extra columns.
						myledgertable.removeAllViews();
						finalviewdatelist.clear();
						new MyDiscounttask().execute();
					}

				}
			}
		});

	}

	/*---------------- Method to Send Request to WebService ----------------*/
	private void getMyDiscountData() {

		String webserviceurl;
		// The service URL comes from the app-wide "DetailPref" store. The login details come from
		// this activity's "KeyLoginDetails" store.
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref",
				Context.MODE_PRIVATE);
		webserviceurl = shrdpref.getString("WEBSERVICEURL", "");
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);

		keylogindetailpref = getSharedPreferences("KeyLoginDetails",
				Context.MODE_PRIVATE);
		String mobileno = keylogindetailpref.getString("MOBILENO", "")
				.toString();
		String smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		String fromdate = etshowfromdate.getText().toString();
		String todate = etshowtodate.getText().toString();

		// Create request
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// Property which holds input parameters

		String requestvalue = "<BTREQ><REQTYPE>MYDIS</REQTYPE><UID>"
				+ mobileno + "</UID><PWD>" + smspin + "</PWD><FROMDATE>"
				+ fromdate + "</FROMDATE><TODATE>" + todate
				+ "</TODATE></BTREQ> ";
		// The whole request is one XML string sent as the single sRequest parameter. The service
		// takes the range in the same dd/MM/yyyy text shown in the fields.
		request.addProperty("sRequest", requestvalue);

		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 serialise the parameter in the form a .NET web service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				checkedwebserviceurl);
		androidHttpTransport.debug = true;
		// This runs on the AsyncTask's worker thread. Only fields are written here; no views are
		// touched.
		try {
			// Invoke web service
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// Get the response
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Assign it to variable
			responsestring = response.getProperty(0).toString();
			response.getPropertyCount();
			oplist = new String[response.getPropertyCount()];
			for (int i = 0; i < response.getPropertyCount(); i++) {
				oplist[i] = response.getProperty(i).toString();

			}

		} catch (Exception e) {
			// A null responsestring makes getBytes throw in bindingtoDiscountTableView. That
			// exception is caught there and shown as the "Unable to load" toast.
			responsestring = null;
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	private void bindingtoDiscountTableView() {
		try {

			SAXParserFactory saxparser = SAXParserFactory.newInstance();
			SAXParser parser = saxparser.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			MyDiscountParsingClass pc = new MyDiscountParsingClass();
			xmlReader.setContentHandler(pc);
			ByteArrayInputStream response = null;

			response = new ByteArrayInputStream(responsestring.getBytes("UTF_8"));
			xmlReader.parse(new InputSource(response));
			MyDiscountBindingDataAdapter objadapter = new MyDiscountBindingDataAdapter(
					MyDiscountMainActivity.this, pc.Discountlist,
					pc.ServiceIdlist, pc.ServiceNamelist, pc.Datesmainlist,
					pc.valuelist, pc.Datesublist, pc.TransactionAmountlist,
					pc.TransactionDiscountlist);
			objadapter.notifyDataSetChanged();

			// remove duplicate items of the sub-date list

			Set<String> listToSet = new LinkedHashSet<String>(pc.Datesublist);
			listWithoutDuplicatesdates = new ArrayList<String>(listToSet);

			for (String dates : listWithoutDuplicatesdates) {
				// This cuts the text after the last slash, so a "dd/MM/yyyy" value becomes
				// "dd/MM". A value with no slash makes substring throw, which ends in the error
				// toast.
				int lastindex = dates.lastIndexOf("/");
				String finalDatesubstring = dates.substring(0, lastindex);
				finalviewdatelist.add(finalDatesubstring);

			}

			Discountlistarray = pc.Discountlist.toArray(new String[pc.Discountlist.size()]);
			ServiceIdlistarray = pc.ServiceIdlist
					.toArray(new String[pc.ServiceIdlist.size()]);
			ServiceNamelistarray = pc.ServiceNamelist
					.toArray(new String[pc.ServiceNamelist.size()]);
			datesublistaaray = finalviewdatelist
					.toArray(new String[finalviewdatelist.size()]);
			transactionamountlistaaray = pc.TransactionAmountlist
					.toArray(new String[pc.TransactionAmountlist.size()]);
			transactiondiscountlistaaray = pc.TransactionDiscountlist
					.toArray(new String[pc.TransactionDiscountlist.size()]);

			// An empty reply with no services is reported as "No Record Found", and the table
			// stays cleared.
			if (pc.ServiceNamelist.isEmpty() && pc.ServiceIdlist.isEmpty()) {
				Toast t12 = Toast.makeText(this.getApplicationContext(),"No Record Found ", Toast.LENGTH_LONG);
				t12.setGravity(Gravity.CENTER, 0, 0);
				t12.show();
			} else {
				myledgertable.removeAllViews();
				// One extra column holds the service names, and one extra row holds the date
				// headers. For example, 3 dates and 2 services give a 3-row by 4-column table.
				int columnCount = datesublistaaray.length + 1;
				int rowCount = ServiceNamelistarray.length + 1;

				BuildTableStructurevertically(rowCount, columnCount);
			}

		} catch (Exception e) {
			e.getMessage();
			Toast t13 = Toast.makeText(this.getApplicationContext(),
					"Unable to load discount details.", Toast.LENGTH_LONG);
			t13.setGravity(Gravity.CENTER, 0, 0);
			t13.show();
		}

	}

	/**
	 * Both loops are 1-based. Row 1 is the header row, column 1 holds the service names, and the
	 * data cells are offset by 2 into the arrays.
	 */
	private void BuildTableStructurevertically(int rows, int cols) {
		// This is the pixel size of one dip on this screen, used to scale the 10-dip left padding.
		final int dipconvert = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics());
		for (int rCount = 1; rCount <= rows; rCount++) {
			TableRow row = new TableRow(this);
			TableRow.LayoutParams layoutrow = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT);

			row.setLayoutParams(layoutrow);
			for (int cCount = 1; cCount <= cols; cCount++) {
				TextView tv = new TextView(this);
				TableRow.LayoutParams layoutparam = new TableRow.LayoutParams(
						TableRow.LayoutParams.MATCH_PARENT,
						TableRow.LayoutParams.MATCH_PARENT);

				tv.setLayoutParams(layoutparam);
				// Cells in the same column get the same id in every row, so these ids do not
				// single out a cell.
				tv.setId(400 + cCount);

				if (rCount == 1) {
					if (rCount == 1 && cCount == 1) {
						tv.setText("Service");
					} else {
						// Header column c shows date c-2, so column 2 shows the first unique date.
						tv.setText(datesublistaaray[cCount - 2]);
					}

					tv.setPadding(10 * dipconvert, 0, 0, 0);
					tv.setTextSize(14.0f);
					tv.setTextColor(Color.WHITE);
					tv.setTypeface(null, Typeface.BOLD);
					row.setBackgroundResource(R.drawable.custom_discount_table_header);
					row.addView(tv);
				}

				else {
					TableRow.LayoutParams layoutparam1 = new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT);

					if (cCount == 1) {
						// Row r shows the service at index r-2, so row 2 is the first service.
						tv.setText(ServiceNamelistarray[rCount - 2]);

						tv.setPadding(10 * dipconvert, 0, 0, 0);
						tv.setTextSize(14.0f);
						tv.setTextColor(Color.parseColor("#4476cc"));
						tv.setTypeface(null, Typeface.BOLD);
						row.setBackgroundResource(R.drawable.custom_textview);
						row.addView(tv);
					} else {
						String discountstring = "";
						if (rCount == 2) {
							discountstring = transactionamountlistaaray[cCount - 2]
									+ "\n"
									+ transactiondiscountlistaaray[cCount - 2];
							tv.setText(discountstring);

						} else {
							// The flat amount and discount lists are read as one block of dates
							// per service. For example, with 3 dates, row 4 column 3 reads index 1
							// + 2*3 = 7. For row 2 this gives the same cCount-2 as the branch
							// above.
							int index = (cCount - 2)
									+ ((rCount - 2) * datesublistaaray.length);
							discountstring = transactionamountlistaaray[index]
									+ "\n"
									+ transactiondiscountlistaaray[index];
							tv.setText(discountstring);
						}
						tv.setTextSize(14.0f);
						tv.setTypeface(null, Typeface.BOLD);
						tv.setPadding(10 * dipconvert, 0, 0, 0);
						layoutparam1.width = TableRow.LayoutParams.WRAP_CONTENT;
						tv.setLayoutParams(layoutparam1);
						row.setBackgroundResource(R.drawable.custom_textview);
						row.addView(tv);
					}

				}
			}
			myledgertable.addView(row);

		}
	}

	public static String ensure_has_protocol(String a_url) // Method to prefix
															// the Service URL
															// with http:// if
															// it is missing
	{
		if ((!a_url.startsWith("http://")) && (!a_url.startsWith("https://"))) {
			a_url = "http://" + a_url;
		}
		return a_url;
	}

	public String checkDigit(int number) // Method to pad single digits
											// with a leading zero.
	{
		// This is used to build dd/MM/yyyy text. For example, 7 gives "07" and 12 gives "12".
		return number <= 9 ? "0" + number : String.valueOf(number);
	}

	/*---------------- Method to Validate the Dates Selected By User ----------------*/

	public boolean Validate() {
		boolean isvalid = true;
		// When both fields are empty, both toasts show before false is returned.
		if (etshowfromdate.getText().toString().equals("")
				|| etshowtodate.getText().toString().equals("")) {
			if (etshowfromdate.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(this.getApplicationContext(),
						"Please Select From Date.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();

			}
			if (etshowtodate.getText().toString().equals("")) {
				Toast t2 = Toast.makeText(this.getApplicationContext(),
						"Please Select To Date.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();

			}
			isvalid = false;
		}

		return isvalid;
	}

	private boolean chechdateValidation() {

		try {
			formatter = new SimpleDateFormat("dd/MM/yyyy");
			String strfromdate = etshowfromdate.getText().toString();
			Date fromdate = formatter.parse(strfromdate);
			String strtodate = etshowtodate.getText().toString();
			Date todate = formatter.parse(strtodate);
			// compareTo is negative only when the to-date falls before the from-date, so equal
			// dates are accepted.
			if (todate.compareTo(fromdate) < 0) {
				Toast t2 = Toast.makeText(this.getApplicationContext(),
						"From Date Cannot be greater than To Date .",
						Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
				return false;
			}

			else {
				long diff = todate.getTime() - fromdate.getTime();
				// Milliseconds are divided by 86,400,000 and truncated. From the 1st to the 11th
				// gives 10 days and passes; to the 12th gives 11 and is refused.
				int days = (int) (diff / (1000 * 60 * 60 * 24));

				if (days > 10) {
					Toast t2 = Toast.makeText(this.getApplicationContext(),
							"You can not view more than 10 day's report .",
							Toast.LENGTH_LONG);
					t2.setGravity(Gravity.CENTER, 0, 0);
					t2.show();
					return false;
				} else {
					return true;
				}

			}

		} catch (ParseException e) {

		} catch (java.text.ParseException e) {

		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back does not just pop this screen. It clears the task and restarts
			// MyAccountMainActivity as the new root.
			Intent intent = new Intent(this.getApplicationContext(),
					MyAccountMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection

		switch (item.getItemId()) {
		case R.id.action_mainhome:
			// The home item clears the task, so MainActivity becomes the only activity left.
			Intent homeintent = new Intent(this, MainActivity.class);
			homeintent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeintent);
			finish();

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	class mFromDateSetListener implements DatePickerDialog.OnDateSetListener {

		// the callback received when the user "sets" the date in the dialog
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			// The picker's month is zero-based, hence the +1. For example, a monthOfYear of 0 with
			// day 5 gives "05/01/" followed by the year.
			String date = checkDigit(mDay) + "/" + checkDigit(mMonth + 1) + "/"
					+ mYear;
			etshowfromdate.setText(date);

		}
	}

	class mToDateSetListener implements DatePickerDialog.OnDateSetListener {

		// the callback received when the user "sets" the date in the dialog
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			String date = checkDigit(mDay) + "/" + checkDigit(mMonth + 1) + "/"
					+ mYear;
			etshowtodate.setText(date);

		}

	}

	/**
	 * The task keeps the network call off the UI thread and returns to the UI thread to build
	 * views. Its String result is not used.
	 */
	public class MyDiscounttask extends AsyncTask<Void, Void, String> {
		ProgressDialog pd = null;
		String response = "";

		public void onPreExecute() {

			super.onPreExecute();
			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(
					new ForegroundColorSpan(Color.parseColor("#4476cc")), 0,
					ss1.length(), 0); // set color
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(
					new ForegroundColorSpan(Color.parseColor("#4476cc")), 0,
					ss2.length(), 0); // set color

			pd = new ProgressDialog(MyDiscountMainActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			// The dialog cannot be dismissed by the user. It closes only in onPostExecute, so the
			// screen stays blocked until the reply is handled.
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);

		}

		@Override
		protected String doInBackground(Void... arg0) {

			getMyDiscountData();
			return "";

		}

		public void onPostExecute(String res) {

			pd.dismiss();

			// This runs after pd.dismiss on the UI thread, as it must, because it creates and adds
			// views.
			bindingtoDiscountTableView();
		}
	}

}
