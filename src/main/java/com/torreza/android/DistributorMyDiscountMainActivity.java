/*
 * Lets a distributor choose a date range, fetch discount records for it from a SOAP web service,
 * and show them as a grid with services down the side and dates across the top. Pressing submit
 * runs Validate and chechdateValidation. It then starts MyDiscounttask, which calls
 * getMyDiscountData off the UI thread; that method leaves the raw reply in responsestring.
 * onPostExecute then calls bindingtoDiscountTableView on the UI thread, which SAX-parses that
 * string, fills the array fields, and hands them to BuildTableStructurevertically. The back key
 * and the home menu item open another activity in a fresh task.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.MyDiscountBindingDataAdapter;
import com.alnotec.android.util.MyDiscountParsingClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DistributorMyDiscountMainActivity extends Activity {
	private EditText etshowfromdate, etshowtodate;
	private Button btnfromdatepicker, btntodatepicker, btnsubmitmemberledger;
	private TableLayout myledgertable;
	private String mobileno, smspin;
	private SharedPreferences shrdpref, keylogindetailpref;
	private SimpleDateFormat formatter;
	/**
	 * responsestring is written by getMyDiscountData on the background thread and read afterwards
	 * by bindingtoDiscountTableView; it is null when the SOAP call throws.
	 */
	private String finalstring, responsestring;
	private final String SOAP_ACTION = "http://tempuri.org/GetMyDiscount";
	private final String METHOD_NAME = "GetMyDiscount";
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * oplist receives the string form of every property of the SOAP response body, in order.
	 */
	private String[] oplist;
	/**
	 * These arrays are filled by bindingtoDiscountTableView and read by
	 * BuildTableStructurevertically. datesublistaaray gives the column headers,
	 * ServiceNamelistarray gives the row labels, and the two transaction arrays hold one entry per
	 * grid cell, stored row by row.
	 */
	String[] Discountlistarray;
	String[] ServiceIdlistarray;
	String[] ServiceNamelistarray;
	String[] datesublistaaray;
	String[] transactionamountlistaaray;
	String[] transactiondiscountlistaaray;
	/**
	 * Holds the distinct dates from the parsed response, in first-seen order.
	 */
	List<String> listWithoutDuplicatesdates;
	private String finalDatestring;
	/**
	 * Each distinct date with its last '/' segment cut off. The submit handler clears it before
	 * every fetch because bindingtoDiscountTableView only appends to it.
	 */
	public ArrayList<String> finalviewdatelist = new ArrayList<String>();
	private TextView tvmemberledgermssg;
	public static String code;
	public static String resultcode;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Action bar icon and title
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
		// Both date fields are made read-only so they change only through the pickers. That keeps
		// them in the dd/MM/yyyy form that chechdateValidation parses.
		etshowfromdate.setEnabled(false);
		etshowfromdate.setCursorVisible(false);
		etshowfromdate.setKeyListener(null);
		etshowtodate.setEnabled(false);
		etshowtodate.setCursorVisible(false);
		etshowtodate.setKeyListener(null);
		// The default range runs from seven days ago to today, which is inside the 10-day limit
		// checked on submit.
		String currentdate = new SimpleDateFormat("dd/MM/yyyy")
				.format(new Date());
		etshowtodate.setText(currentdate);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -7);
		Date newdate = cal.getTime();
		String weekbeforedate = new SimpleDateFormat("dd/MM/yyyy")
				.format(newdate);
		etshowfromdate.setText(weekbeforedate);
		// Only onCreate reads these into fields; getMyDiscountData reads the same preference keys
		// again into its own locals.
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		
		// Each picker opens at today's date, not at the date already in its field; its listener
		// writes the chosen date back to the field.
		btnfromdatepicker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Process to get Current Date
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(
						DistributorMyDiscountMainActivity.this,
						new mFromDateSetListener(), mYear, mMonth, mDay);
				dialog.show();
			}
		});
		btntodatepicker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Process to get Current Date
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(
						DistributorMyDiscountMainActivity.this,
						new mToDateSetListener(), mYear, mMonth, mDay);
				dialog.show();
			}
		});
		
		
		// The table and the date list are cleared only when both checks pass, so a rejected range
		// leaves the previous result visible.
		btnsubmitmemberledger.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Validate() && chechdateValidation()) {
					myledgertable.removeAllViews();
					finalviewdatelist.clear();
					new MyDiscounttask().execute();
				}
			}
		});
	}
	/**
	 * Runs inside MyDiscounttask.doInBackground. It builds a BTREQ XML string from the stored
	 * login values and the two field texts, sends it as the sRequest parameter of GetMyDiscount,
	 * and keeps the first property of the reply. If anything throws, responsestring ends up null.
	 */
	private void getMyDiscountData() {
		shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref", 0);
		String webserviceurl = shrdpref
				.getString("WEBSERVICEURL", "");
		String checkedwebserviceurl = ensure_has_protocol(webserviceurl);
		keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		String mobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		String smspin = keylogindetailpref.getString("SMSPIN", "").toString();
		String fromdate = etshowfromdate.getText().toString();
		String todate = etshowtodate.getText().toString();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		String requestvalue = "<BTREQ><REQTYPE>MYDIS</REQTYPE><UID>"
				+ mobileno + "</UID><PWD>" + smspin
				+ "</PWD><FROMDATE>"
				+ fromdate + "</FROMDATE><TODATE>" + todate
				+ "</TODATE></BTREQ> ";
		request.addProperty("sRequest", requestvalue);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 encode the request in the form a .NET web service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				checkedwebserviceurl);
		androidHttpTransport.debug = true;
		try {
			// Invoke the WebService
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// Get the Response from WebService
			SoapObject response1 = (SoapObject) envelope.bodyIn;
			// getProperty(0) throws when the body has no properties; the catch below then leaves
			// responsestring null.
			responsestring = response1.getProperty(0)
					.toString();
			response1.getPropertyCount();
			oplist = new String[response1.getPropertyCount()];
			for (int i = 0; i < response1.getPropertyCount(); i++) {
				oplist[i] = response1.getProperty(i).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			responsestring = null;
		}
	}
	/**
	 * Runs on the UI thread after the fetch. It parses responsestring with MyDiscountParsingClass,
	 * copies that parser's lists into the array fields, and then either shows "No Record Found" or
	 * rebuilds the table. Any exception here shows the retry toast, including a null
	 * responsestring after a failed call or a bad index inside BuildTableStructurevertically.
	 */
	private void bindingtoDiscountTableView() {
		try {
			SAXParserFactory saxparser = SAXParserFactory.newInstance();
			SAXParser parser = saxparser.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// Never resolve external entities from the response
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			MyDiscountParsingClass pc = new MyDiscountParsingClass();
			xmlReader.setContentHandler(pc);
			InputStream inputStream = new ByteArrayInputStream(responsestring.getBytes("UTF_8"));
			xmlReader.parse(new InputSource(inputStream));
			MyDiscountBindingDataAdapter objcalladaptor = new MyDiscountBindingDataAdapter(
					DistributorMyDiscountMainActivity.this, pc.Discountlist,
					pc.ServiceIdlist,
					pc.ServiceNamelist, pc.Datesmainlist, pc.valuelist,
					pc.Datesublist, pc.TransactionAmountlist,
					pc.TransactionDiscountlist);
			objcalladaptor.notifyDataSetChanged();
			// LinkedHashSet drops repeated dates but keeps first-seen order, so the columns follow
			// the order of the response.
			Set<String> listToSet = new LinkedHashSet<String>(pc.Datesublist);
			listWithoutDuplicatesdates = new ArrayList<String>(listToSet);
			for (String dates : listWithoutDuplicatesdates) {
				// Cuts each date at its last '/', so "a/b/c" becomes "a/b". A date with no '/'
				// gives an index of -1, which makes substring throw and sends control to the
				// catch.
				int lastindex = dates.lastIndexOf("/");
				String finalDatesubstring = dates
						.substring(0, lastindex);
				finalviewdatelist.add(finalDatesubstring);
			}
			Discountlistarray = pc.Discountlist
					.toArray(new String[pc.Discountlist.size()]);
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
			// The no-record toast appears only when both service lists are empty; otherwise the
			// table is rebuilt.
			if (pc.ServiceNamelist.isEmpty() && pc.ServiceIdlist.isEmpty()) {
				Toast t12 = Toast.makeText(getApplicationContext(),
						"No Record Found ", Toast.LENGTH_LONG);
				t12.setGravity(Gravity.CENTER, 0, 0);
				t12.show();
			} else {
				myledgertable.removeAllViews();
				// Each dimension gets one extra slot for headers. For example, 3 services and 4
				// dates give a table of 4 rows by 5 columns.
				int columnCount = datesublistaaray.length + 1;
				int rowCount = ServiceNamelistarray.length + 1;
				BuildTableStructurevertically(rowCount, columnCount);
			}
		} catch (Exception e) {
			e.getMessage();
			Toast t13 = Toast.makeText(getApplicationContext(),
					"Unable to load discount details. Please try again.", Toast.LENGTH_LONG);
			t13.setGravity(Gravity.CENTER, 0, 0);
			t13.show();
		}
	}
	/**
	 * Both counters start at 1. Row 1 holds the headers ("Service" followed by the dates), column
	 * 1 holds the service names, and every other cell shows the amount and the discount on two
	 * lines. Cell data is read at (c-2)+(r-2)*dateCount, so the transaction arrays need at least
	 * services×dates entries. Rows added before an out-of-range index stay in the table.
	 */
	private void BuildTableStructurevertically(int rows, int cols) {
		int rCount, cCount;
		// Convert to dip for different resolutions
		int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, getResources().getDisplayMetrics());
		// outer for loop
		for (rCount = 1; rCount <= rows; rCount++) {
			TableRow row = new TableRow(this);
			row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			for (cCount = 1; cCount <= cols; cCount++) {
				TextView tv = new TextView(this);
				tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
				// Ids run 401, 402 and so on by column, so every row reuses the same set of ids.
				tv.setId(cCount + 400);
				if (rCount == 1) {
					// Add the column header row
					if (rCount == 1 && cCount == 1) {
						tv.setText("Service");	
					} else {
						// The header index is cCount - 2 because counting starts at 1 and column 1
						// is taken by "Service". For example, column 2 shows the first date.
						tv.setText(datesublistaaray[cCount - 2]);
					}	
					tv.setPadding(10 * dip, 0, 0, 0);
					tv.setTextSize(14);
					tv.setTextColor(Color.WHITE);
					tv.setTypeface(null, Typeface.BOLD);
					row.setBackgroundResource(R.drawable.custom_discount_table_header);
					row.addView(tv);
				} else {
					if (cCount == 1) {
						tv.setText(ServiceNamelistarray[rCount - 2]);
						
						tv.setPadding(10 * dip, 0, 0, 0);
						tv.setTextSize(14);
						tv.setTextColor(Color.parseColor("#E84C3D"));
						tv.setTypeface(null, Typeface.BOLD);
						row.setBackgroundResource(R.drawable.custom_textview);
						row.addView(tv);
					} else {
						// For row 2 this matches the general formula below, since (rCount - 2) is
						// 0 there.
						if (rCount == 2) {
							String discountstring="";
							discountstring =
							 transactionamountlistaaray[cCount - 2] +"\n"+  transactiondiscountlistaaray[cCount - 2];
							tv.setText(discountstring);
						} else {
							// Row-major index. For example, with 4 dates, row 3 and column 4 give
							// 2 + 1*4 = 6.
							int index = (cCount - 2)
									+ (rCount - 2) * datesublistaaray.length;
							String discountstring="";
							discountstring =
							 transactionamountlistaaray[index] +"\n"+  transactiondiscountlistaaray[index];
							tv.setText(discountstring);
						}
						tv.setTextSize(14);
						tv.setTypeface(null, Typeface.BOLD);
						tv.setPadding(10 * dip, 0, 0, 0);
						// Data cells replace the earlier MATCH_PARENT params with WRAP_CONTENT;
						// header and name cells keep MATCH_PARENT.
						tv.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						row.setBackgroundResource(R.drawable.custom_textview);
						row.addView(tv);
					}
				}
			}
			myledgertable.addView(row);
		}
	}
	public static String ensure_has_protocol(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		return url;
	}
	/**
	 * Pads values up to 9 to two characters, so 7 becomes "07" and 12 stays "12". The date
	 * listeners use it to build dd and MM.
	 */
	public String checkDigit(int number) {
		return number <= 9 ? "0" + number : String.valueOf(number);
	}
	/**
	 * Shows a non-cancelable progress dialog, does the network call in doInBackground, then
	 * dismisses the dialog and binds the result on the UI thread. Binding runs whether the call
	 * succeeded or not, and it reports failure itself.
	 */
	public class MyDiscounttask extends AsyncTask<Void, Void, String> {
		ProgressDialog pd = null;
		String response = "";
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss2.length(), 0);
			pd = new ProgressDialog(DistributorMyDiscountMainActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}
		@Override
		protected String doInBackground(Void... params) {
			getMyDiscountData();
			return "";
		}
		@Override
		public void onPostExecute(String res) {
			pd.dismiss();
			bindingtoDiscountTableView();
		}
	}

	/**
	 * Shows a separate toast for each empty field, so two toasts appear when both are empty, and
	 * returns false if either field is empty.
	 */
	public boolean Validate() {
		boolean valid = true;
		if (etshowfromdate.getText().toString().equals("")
				|| etshowtodate.getText().toString().equals("")) {
			if (etshowfromdate.getText().toString().equals("")) {
				Toast t1 = Toast.makeText(getApplicationContext(),
						"Please Select From Date.", Toast.LENGTH_LONG);
				t1.setGravity(Gravity.CENTER, 0, 0);
				t1.show();
			}
			if (etshowtodate.getText().toString().equals("")) {
				Toast t2 = Toast.makeText(getApplicationContext(),
						"Please Select To Date.", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
			}
			valid = false;
		}
		return valid;
	}
	/**
	 * DatePicker months start at 0, hence the +1. For example, monthOfYear 0 with day 5 gives
	 * "05/01/" followed by the year, matching the dd/MM/yyyy pattern that chechdateValidation
	 * parses.
	 */
	class mFromDateSetListener implements OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			String date = checkDigit(mDay) + "/" + checkDigit(mMonth + 1) + "/"
					+ mYear;
			etshowfromdate.setText(date);
		}
	}
	class mToDateSetListener implements OnDateSetListener {
		@Override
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
	 * Returns false, after a toast, when the to-date is before the from-date or when the span is
	 * over 10 days. The day count uses integer division of milliseconds, so 10 days and 23 hours
	 * counts as 10 and passes. If parsing throws, either catch falls through to return true, so
	 * unparseable text does not block the request.
	 */
	private boolean chechdateValidation() {
		try {
			boolean result = false;
			formatter = new SimpleDateFormat("dd/MM/yyyy");
			String strfromdate = etshowfromdate.getText().toString();
			Date fromdate = formatter.parse(strfromdate);
			String strtodate = etshowtodate.getText().toString();
			Date todate = formatter.parse(strtodate);
			if (todate.compareTo(fromdate) < 0) {
				Toast t2 = Toast.makeText(getApplicationContext(),
						"From Date Cannot be greater than To Date .",
						Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0, 0);
				t2.show();
				return result;
			} else {
				int diff = (int) ((todate.getTime() - fromdate.getTime()) / (1000 * 60 * 60 * 24));
				if (diff > 10) {
					Toast t2 = Toast
							.makeText(getApplicationContext(),
									"You can not view more than 10 day's report .",
									Toast.LENGTH_LONG);
					t2.setGravity(Gravity.CENTER, 0, 0);
					t2.show();
					return result;
				}
			}
		} catch (ParseException e) {
		} catch (java.text.ParseException e) {
		}
		return true;
	}
	/**
	 * Back opens DistributorMyAccountMainActivity in a new task with the old task cleared, then
	 * finishes this activity; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(),
					DistributorMyAccountMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflator = getMenuInflater();
		inflator.inflate(R.menu.globalmenu, menu);
		return true;
	}

	/**
	 * The home item does the same with DistributorMainActivity; every other item goes to the
	 * default handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_mainhome:
			Intent homeintent = new Intent(this,
					DistributorMainActivity.class);
			homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeintent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
