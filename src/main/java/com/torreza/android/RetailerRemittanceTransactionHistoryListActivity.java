/*
 * Collects a date range, transfer mode and transaction type for one sender mobile number, posts
 * them as JSON to the remittance service, and opens a detail screen when the reply reports
 * success. onCreate reads the service base URL from an assets properties file, the retailer
 * credentials from shared preferences and the sender number from the launching intent, then wires
 * the buttons. Show History validates the dates, checks connectivity and starts
 * getTransactionHistoryTask. That task calls callTransactionHistory on a background thread and
 * parseTransactionHistory on the UI thread. The spinner and date listeners write the fields that
 * the request later reads, and historyWebserviceResponse carries the reply body from the
 * background step to the parsing step.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.AssetsPropertyReader;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**** Requests the remittance transaction history of a sender mobile number ****/

public class RetailerRemittanceTransactionHistoryListActivity extends Activity {
	private Button btnShowHistory, btnFromDate, btnToDate;
	/**
	 * Base URL set in onCreate from the MoneyRemittanceWebserviceUrl property;
	 * callTransactionHistory appends "/json/TransactionHistory". Being static, it is shared by
	 * every instance of this activity.
	 */
	static String WSDL_JSON_SERVICE_URI = "";
	private EditText etShowFromDate, etShowToDate;
	/**
	 * svcmobileno and svcsmspin are sent as RMobileNo and RSMSPwd; each falls back to an empty
	 * string when its preference is absent.
	 */
	private String svcmobileno, svcsmspin, loginmobileno, loginsmspin;
	private Context context;
	private SimpleDateFormat formatter;
	private Spinner spnTransMode, spnTransType;
	private ArrayAdapter<String> transTypeAdapter, transModeAdapter;
	private Properties configproperty;
	private AssetsPropertyReader assetsPropertyReader;
	private ArrayList<String> modeList,transtypeList;
	/**
	 * Codes sent as TransMode and TransType, written only by the spinner listeners; each stays
	 * empty until its spinner reports a selection.
	 */
	private String modeValue = "", typeValue = "";
	/**
	 * The two dates are copied from the read-only text fields when Show History is pressed.
	 * UserMobileNo stays empty if the intent lacks TrnUserMobileNo.
	 */
	private String FromDateValue = "", ToDateValue = "", UserMobileNo = "";
	/**
	 * Filled only on an HTTP 200 reply and cleared after each parse, so an empty value at
	 * post-execute means no usable reply arrived.
	 */
	private String historyWebserviceResponse = "";
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// For Getting ACTION BAR
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_memberledger);
		mainactionbar.setTitle("Transaction History");
		
		setContentView(R.layout.retailer_money_remittance_transaction_history_list_layout);
		// Must run before the listeners below, because it assigns the button and field references
		// they are attached to.
		InitReferences();

		context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);
		configproperty = assetsPropertyReader.getProperties("jsmartconfig.properties");
		WSDL_JSON_SERVICE_URI = configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", 0);
		svcmobileno = svcdetailpref.getString("SVCMOBILENO", "").toString();
		svcsmspin = svcdetailpref.getString("SVCSMSPIN", "").toString();

		SharedPreferences keylogindetailpref = getSharedPreferences("KeyLoginDetails", 0);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();
		
				
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// A missing extra only shows a toast; the screen stays open and a later request is sent
		// with an empty SenderMobileNo.
		if (extras != null && extras.containsKey("TrnUserMobileNo")) {
			UserMobileNo = extras.getString("TrnUserMobileNo");
		} else {
			Toast.makeText(getApplicationContext(), "Something went wrong!Try again.", Toast.LENGTH_LONG).show();
		}

		btnFromDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				// The picker always opens on today's date, whatever the field currently shows.
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(RetailerRemittanceTransactionHistoryListActivity.this, new mFromDateSetListener(),
																		mYear, mMonth, mDay);
				dialog.show();
			}
		});

		btnToDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(RetailerRemittanceTransactionHistoryListActivity.this, new mToDateSetListener(),
						mYear, mMonth, mDay);
				dialog.show();
			}
		});
		
		btnShowHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs first, then the dates are captured, so the request uses exactly
				// the values that were checked.
				if (chechdateValidation()) {
					FromDateValue = etShowFromDate.getText().toString();
					ToDateValue = etShowToDate.getText().toString();

					if (isNetworkAvailable()) {
						// A fresh task is created on each press, since an AsyncTask instance can
						// be executed only once.
						new getTransactionHistoryTask().execute();
					} else {
						showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
					}
				}
			}
		});
	}

	public void callTransactionHistory() {
		// Runs on the background thread, so it must not touch views; its only output is the
		// historyWebserviceResponse field.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI+"/json/TransactionHistory");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			JSONStringer jsonRequest = new JSONStringer().object()
					.key("RMobileNo").value(svcmobileno)
					.key("RSMSPwd").value(svcsmspin)
					.key("FromDate").value(FromDateValue)
					.key("SenderMobileNo").value(UserMobileNo)
					.key("ToDate").value(ToDateValue)
					.key("TransMode").value(modeValue)
					.key("TransType").value(typeValue)
					.endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());

			Log.d("****Parameter Input****", "Testing: Transaction History");
			
			request.setEntity(entity);
			// Send request to the service
			HttpResponse response = httpClient.execute(request);
			
			// verify response is HTTP OK
			int checkhttpstatus = response.getStatusLine().getStatusCode();
			Log.d("WebInvoke", "Saving: " + response.getStatusLine().toString());
			// Any other status, or an exception below, leaves the field empty, which makes
			// onPostExecute show the generic failure toast.
			if (checkhttpstatus == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				historyWebserviceResponse = out.toString();
				Log.e("registerwebserviceresponse Transaction history ", "Transaction history response   :" + historyWebserviceResponse);
			}
		}
		
		catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Runs on success and failure alike, releasing the connections of this per-call
			// client.
			httpClient.getConnectionManager().shutdown();
		}
	
	}

	public void parseTransactionHistory(String result) {
		String ReturnCodevalue, StatusCodevalue, StatusMsgvalue;
		try {
			// getString throws JSONException if ReturnCode, StatusCode or StatusMsg is missing,
			// which sends control to the catch block.
			JSONObject jobj = new JSONObject(result);
			ReturnCodevalue = jobj.getString("ReturnCode");
			StatusCodevalue = jobj.getString("StatusCode");
			StatusMsgvalue = jobj.getString("StatusMsg");

			// The detail screen opens only when StatusCode is "0" (case-insensitive) and
			// ReturnCode is exactly "82"; every other combination shows the server's StatusMsg in
			// the alert.
			if (StatusCodevalue.equalsIgnoreCase("0") && !ReturnCodevalue.equals("3") && ReturnCodevalue.equals("82")) {
					
				Intent myintent = new Intent(this,RetailerRemittanceShowTransHistoryListSubActivity.class);
				// The raw JSON body is passed on unparsed; the sub-activity reads the transaction
				// list from it.
				myintent.putExtra("TransHistoryResponse", historyWebserviceResponse);
				myintent.putExtra("FromTransactionHistory", "yes");
				
				startActivity(myintent);

			} else {

				showAlert(StatusMsgvalue);
			}
			// Cleared on every path so that a later request starts from an empty value.
			historyWebserviceResponse = "";
		} catch (JSONException e) {
			e.printStackTrace();
			historyWebserviceResponse = "";
			showAlert("Something went wrong! Try after sometime.");
		}

	}
	
	public void InitReferences() {
		btnShowHistory = (Button) findViewById(R.id.btnShowHistory);
		etShowFromDate = (EditText) findViewById(R.id.etShowFromDate);
		btnFromDate = (Button) findViewById(R.id.btnFromDate);
		etShowToDate = (EditText) findViewById(R.id.etShowToDate);
		btnToDate = (Button) findViewById(R.id.btnToDate);
		
		spnTransMode = (Spinner) findViewById(R.id.spnTransMode);
		spnTransType = (Spinner) findViewById(R.id.spnTransType);
		
		InitSpnTransMode();
		IniSpinnerTansType();
		// The date fields are disabled and lose their key listener, so only the date pickers can
		// change them.
		etShowFromDate.setEnabled(false);
		etShowFromDate.setCursorVisible(false);
		etShowFromDate.setKeyListener(null);

		etShowToDate.setEnabled(false);
		etShowToDate.setCursorVisible(false);
		etShowToDate.setKeyListener(null);
		
		// Defaults the range to the last seven days. Calendar.add handles month and year rollover,
		// so a run early in a month gets a from date in the previous month.
		String currentdate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		etShowToDate.setText(currentdate);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -7);
		Date newdate = cal.getTime();
		String weekbeforedate = new SimpleDateFormat("MM/dd/yyyy").format(newdate);
		etShowFromDate.setText(weekbeforedate);
		
		
		
	}
	
	private void InitSpnTransMode() {
		modeList = new ArrayList<String>();
		modeList.add("IMPS(MMID)");
		modeList.add("IMPS(IFSC)");
		modeList.add("NEFT");
		modeList.add("ALL");
		
		transModeAdapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout, modeList);
		transModeAdapter.setDropDownViewResource(R.layout.spinner_list_layout);
		spnTransMode.setAdapter(transModeAdapter);
		spnTransMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order of modeList: IMPS(MMID) sends "1", IMPS(IFSC) "2",
				// NEFT "8" and ALL "0". Reordering the list without changing this switch would
				// send the wrong code.
				switch (position) {
				case 0:
					modeValue = "1";
					break;
				case 1:
					modeValue = "2";
					break;
				case 2:
					modeValue = "8";
					break;
				case 3:
					modeValue = "0";
					break;
				default:
					modeValue = "0";
					break;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	private void IniSpinnerTansType() {
		transtypeList = new ArrayList<String>();
		transtypeList.add("REMITTED");
		transtypeList.add("REJECTION");
		transtypeList.add("REFUND");
		
		transTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout, transtypeList);
		transTypeAdapter.setDropDownViewResource(R.layout.spinner_list_layout);
		spnTransType.setAdapter(transTypeAdapter);
		spnTransType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow transtypeList: REMITTED sends "3", REJECTION "5" and REFUND
				// "6".
				switch (position) {
				case 0:
					typeValue = "3";
					break;
				case 1:
					typeValue = "5";
					break;
				case 2:
					typeValue = "6";
					break;
				default:
					typeValue = "6";
					break;
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}
	
	class mFromDateSetListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;

			// DatePicker months are zero-based, hence the +1. Month 0 and day 5 become "01/05/"
			// followed by the year, the MM/dd/yyyy form the validator parses.
			String date = new StringBuilder().append(checkDigit(mMonth + 1)).append("/").append(checkDigit(mDay)).append("/").append(mYear).toString();
			etShowFromDate.setText(date);

		}
	}

	class mToDateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;

			String date = new StringBuilder().append(checkDigit(mMonth + 1)).append("/").append(checkDigit(mDay)).append("/").append(mYear).toString();
			etShowToDate.setText(date);

		}
	}

	/**
	 * Pads values up to 9 with a leading zero: 7 gives "07", while 12 stays "12".
	 */
	public String checkDigit(int number) {
		return number <= 9 ? "0" + number : String.valueOf(number);
	}

	/**
	 * Returns false only when both dates parse and the to date is earlier than the from date.
	 * Equal dates pass, because compareTo returns 0.
	 */
	private boolean chechdateValidation() {
		try {
			formatter = new SimpleDateFormat("MM/dd/yyyy");
			
			String strfromdate = etShowFromDate.getText().toString();
			Date fromdate = (Date) formatter.parse(strfromdate);

			String strtodate = etShowToDate.getText().toString();
			Date todate = (Date) formatter.parse(strtodate);

			// For example, from 03/10/yyyy and to 03/09/yyyy in the same year gives a negative
			// compareTo, so the centered toast is shown and no request is sent.
			if (todate.compareTo(fromdate) < 0) {
				Toast toast=Toast.makeText(getApplicationContext(), "From Date Cannot be greater than To Date .",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return false;
			}

		} catch (ParseException e) {
			// unparseable dates are not rejected here
		} catch (java.text.ParseException e) {
			
		}
		return true;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Shows a non-cancelable dialog with a custom "Status" title view. The OK listener is empty
	 * because the positive button already dismisses the dialog.
	 */
	@SuppressLint("NewApi")
	private void showAlert(String message) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		((TextView) view.findViewById(R.id.myTitle)).setText("Status");
		builder.setCustomTitle(view);
		
		builder.setMessage(message);

		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}


	/**
	 * The result type is unused: doInBackground returns null, and the reply travels through
	 * historyWebserviceResponse instead.
	 */
	public class getTransactionHistoryTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		/**
		 * Shows a blocking progress dialog that back presses and outside touches cannot dismiss
		 * while the request runs.
		 */
		@Override
		protected void onPreExecute() {
			String title = "Wait";
			String mssg = "Processing...";
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, titleText.length(),0);
			
			SpannableString messageText = new SpannableString(mssg);
			messageText.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, messageText.length(),0);
			pd = new ProgressDialog(RetailerRemittanceTransactionHistoryListActivity.this,AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(titleText);
			pd.setMessage(messageText);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			
		}

		@Override
		protected String doInBackground(String... params) {
			callTransactionHistory();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed before parsing, so any alert or new activity is not
			// hidden behind it.
			pd.dismiss();
			
			// An empty value covers a non-200 status, an exception in the request, and an empty
			// response body.
			if (!historyWebserviceResponse.equals("")) {
				parseTransactionHistory(historyWebserviceResponse);

			} else {
				Toast.makeText(getApplicationContext(),	"Something went wrong! Try after sometime.", Toast.LENGTH_LONG).show();
			}
		}
	}

}
