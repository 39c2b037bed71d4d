/*
 * Lets a retailer pick a date range and a status filter, asks a SOAP web service for offline
 * remittance transactions, and passes the raw reply to a list screen. onCreate wires the views. It
 * reads the login mobile number and SMS PIN from the KeyLoginDetails preferences and the sender
 * mobile number from the launching intent's extras. The status button checks connectivity and the
 * date order, then runs DmrOfflineTrnStatusListTask. That task reads both date fields and the
 * spinner code in spnSelectedValue, builds an XML request string and posts it. When a reply
 * arrives it opens the list activity with that reply; otherwise it shows an alert.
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.RemtitanceDMROfflineTrnListUserData;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RetailerRemittanceDMROfflineTrnStatusMainActivity extends Activity {

	/**
	 * Read-only fields holding dd/MM/yyyy text, filled by the defaults in InitReferences and by
	 * the two date-set listeners, then read by chechdateValidation and by the background task.
	 */
	EditText etShowOfflinStsFromDate,etShowOfflineStsToDate;
	Button btnOfflineStsFromDate,btnOfflineStsToDate,btnOfflineTrnStatus;
	Spinner spnOfflineTrnSts;
	
	private ArrayAdapter<String> spnTrnAdapter;
	private ArrayList<String> spnTrnstatusList;
	
	/**
	 * Copied from preferences in onCreate, defaulting to "" when absent, and sent as the UID and
	 * PWD elements of the request.
	 */
	private String loginmobileno,loginsmspin;
	/**
	 * Stays "" when the intent carries neither expected marker key; the task can still run and
	 * then sends an empty SenderMobile element.
	 */
	private String SenderMobileno = "";
	private SimpleDateFormat formatter;
	/**
	 * Status code "0" to "6" matching the spinner position; it holds "" until the spinner's
	 * listener first sets it.
	 */
	private String spnSelectedValue = "";
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_trnstatus);
		mainactionbar.setTitle("Offline Transaction Status");
		setContentView(R.layout.retailer_remittance_dmr_offline_trnstatus_layout);
		
		// Must run before the listeners below are attached, because it looks up the buttons they
		// are set on.
		InitReferences();
		getOverflowMenu();
		
		SharedPreferences keylogindetailpref = getSharedPreferences("KeyLoginDetails", Context.MODE_PRIVATE);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();
		
		// Either marker key leads to the same SenderMobileNo extra; without one, only a toast is
		// shown and the screen stays open.
		Bundle btrn = getIntent().getExtras();
		if(btrn != null && btrn.containsKey("FromRemittanceTopupTrnList")){
			SenderMobileno = (String) btrn.get("SenderMobileNo");
		}
		else if(btrn != null && btrn.containsKey("FromViewExistingDetailsActivity")){
			SenderMobileno = (String) btrn.get("SenderMobileNo");
		}
		else{
			Toast.makeText(getApplicationContext(), "Please Try Again!", Toast.LENGTH_LONG).show();
		}
	
		btnOfflineTrnStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable()){
					// A false result only skips the request, since chechdateValidation has already
					// shown its own toast.
					if(chechdateValidation())
					new DmrOfflineTrnStatusListTask().execute();
				}
				else{
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
				}
			}
		});
		
		btnOfflineStsFromDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				
				// The picker opens on today's date, not on the date currently shown in the field.
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog dialog = new DatePickerDialog(RetailerRemittanceDMROfflineTrnStatusMainActivity.this, 
		                 new mFromDateSetListener(), mYear, mMonth, mDay );
				dialog.show();
			}
		});
		
		btnOfflineStsToDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog dialog = new DatePickerDialog( RetailerRemittanceDMROfflineTrnStatusMainActivity.this, 
		                 new mToDateSetListener(), mYear, mMonth, mDay );
				dialog.show();
			}
		});

	}
	
	/**
	 * Looks up the views, fills the spinner, and makes both date fields non-editable so only the
	 * pickers can change them. It also defaults the range to the seven days ending today, so both
	 * fields hold valid dates before any request.
	 */
	public void InitReferences(){
		
		etShowOfflinStsFromDate = (EditText)findViewById(R.id.etShowOfflinStsFromDate);
		btnOfflineStsFromDate = (Button)findViewById(R.id.btnOfflineStsFromDate);
		etShowOfflineStsToDate = (EditText)findViewById(R.id.etShowOfflineStsToDate);
		btnOfflineStsToDate = (Button)findViewById(R.id.btnOfflineStsToDate);
		spnOfflineTrnSts = (Spinner)findViewById(R.id.spnOfflineTrnSts);
		btnOfflineTrnStatus = (Button)findViewById(R.id.btnOfflineTrnStatus);
		
		InitSpnOfflineTrnStatus();
		
		// Disabling the field and removing its key listener blocks typing, so the text always
		// keeps the picker's dd/MM/yyyy form.
		etShowOfflinStsFromDate.setEnabled(false);
		etShowOfflinStsFromDate.setCursorVisible(false);
		etShowOfflinStsFromDate.setKeyListener(null);
		etShowOfflineStsToDate.setEnabled(false);
		etShowOfflineStsToDate.setCursorVisible(false);
		etShowOfflineStsToDate.setKeyListener(null);
		
		String currentdate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		etShowOfflineStsToDate.setText(currentdate);
		
		Calendar cal = Calendar.getInstance();
		// Calendar.add carries across month and year boundaries: on day 3, when the previous month
		// has 30 days, the result is day 26 of that month.
		cal.add(Calendar.DAY_OF_MONTH, -7);
		Date newdate = cal.getTime();
		String weekbeforedate = new SimpleDateFormat("dd/MM/yyyy").format(newdate);
		etShowOfflinStsFromDate.setText(weekbeforedate);
	}
	
	/**
	 * Positions 0 to 6 follow the order of the list built here, so "All" maps to "0" and "Pending"
	 * to "6"; the default branch also falls back to "0".
	 */
	private void InitSpnOfflineTrnStatus() {
		spnTrnstatusList = new ArrayList<String>();
		spnTrnstatusList.add("All");
		spnTrnstatusList.add("Success");
		spnTrnstatusList.add("Operator Failed");
		spnTrnstatusList.add("System Failed");
		spnTrnstatusList.add("Hold");
		spnTrnstatusList.add("Refund");
		spnTrnstatusList.add("Pending");
		
		spnTrnAdapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout,spnTrnstatusList);
		spnTrnAdapter.setDropDownViewResource(R.layout.spinner_list_layout);
		spnOfflineTrnSts.setAdapter(spnTrnAdapter);
		
		
		spnOfflineTrnSts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
		            case 0:
		            	spnSelectedValue = "0";
		                break;
		            case 1:
		            	spnSelectedValue = "1";
		                break;
		            case 2:
		            	spnSelectedValue = "2";
		                break;
		            case 3:
		            	spnSelectedValue = "3";
		                break;
		            case 4:
		            	spnSelectedValue = "4";
		                break;
		            case 5:
		            	spnSelectedValue = "5";
		                break;
		            case 6:
		            	spnSelectedValue = "6";
		                break;
		            default:
		            	spnSelectedValue = "0";
		                break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Zero-pads day and month numbers for the dd/MM form: 7 becomes "07", while 12 stays "12".
	 */
	public String checkDigit(int number)
	{
		return number<=9?"0"+number:String.valueOf(number);
	}
	
	/**
	 * Parses both fields as dd/MM/yyyy and returns false only when the to date is strictly before
	 * the from date, after a centred toast. Equal dates pass. If either parse throws, the empty
	 * catch falls through to return true.
	 */
	private boolean chechdateValidation() {
		boolean z = false;
		try {
			formatter = new SimpleDateFormat("dd/MM/yyyy");
			String strfromdate = etShowOfflinStsFromDate.getText().toString();
			Date fromdate = formatter.parse(strfromdate);
			String strtodate = etShowOfflineStsToDate.getText().toString();
			Date todate = formatter.parse(strtodate);
			
			// Date.compareTo is negative when todate is earlier: from 10/05 and to 09/05 give a
			// negative value, so the method returns false.
			if(todate.compareTo(fromdate)<0){
				Toast t2 = Toast.makeText(getApplicationContext(), "From Date Cannot be greater than To Date .", Toast.LENGTH_LONG);
				t2.setGravity(Gravity.CENTER, 0,0);
				t2.show();
				return z;
			}
			else{
				return true;
			}
		} catch (ParseException | java.text.ParseException e) {
		}
		
		return true;
	}
	
	public static String ensure_has_protocol(String a_url)
	{
	    if (!a_url.startsWith("http://") && !a_url.startsWith("https://"))
	        return "http://" + a_url ;
	    else
	        return a_url ;
	}
	
	/**
	 * True only when an active network exists and reports itself connected; a null active network
	 * counts as offline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null  &&  activeNetworkInfo.isConnected();
	}
	
	/**
	 * Shows a "Status" titled dialog built from the custom_dialog layout; it cannot be cancelled,
	 * so only OK closes it, and that button's listener does nothing beyond the default dismiss.
	 */
	@SuppressLint("NewApi")
	private void showAlert(String message) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.myTitle);
		title.setText("Status");
		builder.setCustomTitle(view);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.globalmenu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id)
        {
            // Clears the existing task and starts MainActivity in a fresh one, then finishes this
            // screen so it is not left behind.
            case R.id.action_mainhome:
            	Intent homeintent = new Intent(this, MainActivity.class);
				homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            	startActivity(homeintent);
            	finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

	}
	
	/**
	 * Uses reflection to set ViewConfiguration's private permanent-menu-key flag to false, so the
	 * action bar shows its overflow menu even on devices with a hardware menu key; any failure is
	 * only printed.
	 */
	private void getOverflowMenu() {

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * onPreExecute shows a blocking progress dialog, and doInBackground sends the request.
	 * trnlistresponse stays null on any failure, and onPostExecute treats that null as the error
	 * signal; the returned string is not used for this.
	 */
	public class DmrOfflineTrnStatusListTask extends AsyncTask<Void,Void,String>
	{
		private String trnlistresponse;
		private List<RemtitanceDMROfflineTrnListUserData> servicebean = null;
		private SharedPreferences shrdpref;
		/**
		 * Action, method name and namespace must match the web service's operation, or the call is
		 * rejected.
		 */
		private final String SOAP_ACTION = "http://tempuri.org/DMROfflineTransactionStatus";
		private final String METHOD_NAME = "DMROfflineTransactionStatus";
		private final String NAMESPACE = "http://tempuri.org/";
		ProgressDialog pd = null;
		
		public DmrOfflineTrnStatusListTask() {
		}
		
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
			// Kept in a field so onPostExecute can dismiss it once the call ends.
			pd = new ProgressDialog(RetailerRemittanceDMROfflineTrnStatusMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			
		}
		@Override
		protected String doInBackground(Void... params) {
			
			String fromdate = etShowOfflinStsFromDate.getText().toString();
			String todate = etShowOfflineStsToDate.getText().toString();
			
			// The service address comes from the DetailPref preferences through the application
			// context, with the scheme added by ensure_has_protocol.
			shrdpref = MyApp.getAppContext().getSharedPreferences("DetailPref",Context.MODE_PRIVATE);
			String webserviceurl = shrdpref.getString("WEBSERVICEURL", "");	
			String checkedwebserviceurl = ensure_has_protocol(webserviceurl);			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// The whole request is one XML string with request type DMRLST, built by plain
			// concatenation of the field values. It is sent as the single sRequest property.
			String requestvalue = "<BTREQ><REQTYPE>DMRLST</REQTYPE>"+
					"<UID>" + loginmobileno + "</UID><PWD>" + loginsmspin + "</PWD>" +
					"<SenderMobile>" + SenderMobileno + "</SenderMobile>" +
					"<FROMDATE>" + fromdate + "</FROMDATE><TODATE>" + todate+ "</TODATE><Status>"+spnSelectedValue+"</Status></BTREQ>";

			request.addProperty("sRequest", requestvalue);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 encode the envelope in the form .NET ASMX services expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(checkedwebserviceurl);
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The first body property is taken as the reply text. A fault body, a missing
				// property or a transport error throws into the catch below, leaving
				// trnlistresponse null.
				SoapObject response = (SoapObject) envelope.bodyIn;
				trnlistresponse = response.getProperty(0).toString();
				response.getPropertyCount();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			return "";
		}
		
		@Override
		public void onPostExecute(String res)
		{
			// Dismissed before branching so the dialog closes on both the error and the success
			// path.
			pd.dismiss();
			if(trnlistresponse == null){
				showAlert("Unable to get Transaction Status. Please Try Again!");
				return;
			}
			// The list activity receives a marker extra and the raw, unparsed reply string.
			Intent statuslist = new Intent(RetailerRemittanceDMROfflineTrnStatusMainActivity.this, RetailerRemittanceDMROfflineTrnStatusListSubActivity.class);
			statuslist.putExtra("FromOfflineTrnStatus", "yes");
			statuslist.putExtra("OfflineTrnStatusResponse", trnlistresponse);
			startActivity(statuslist);
		}
	}

	/**
	 * DatePicker months are zero-based, hence the +1: day 5, monthOfYear 0 and year Y give
	 * "05/01/Y".
	 */
	class mFromDateSetListener implements DatePickerDialog.OnDateSetListener {
		
	    @Override
	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	            int dayOfMonth) {
	        int mYear = year;
	        int mMonth = monthOfYear;
	        int mDay = dayOfMonth;
	        
	        String date = new StringBuilder().append(checkDigit(mDay)).append("/")
	                .append(checkDigit(mMonth + 1)).append("/").append(mYear)
	                .toString();
	        etShowOfflinStsFromDate.setText(date);
	    }
	}
	
	/**
	 * Same formatting as the from-date listener, but writes into the to-date field.
	 */
	class mToDateSetListener implements DatePickerDialog.OnDateSetListener {
		
	    @Override
	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	            int dayOfMonth) {
	        int mYear = year;
	        int mMonth = monthOfYear;
	        int mDay = dayOfMonth;
	        
	        String date = new StringBuilder().append(checkDigit(mDay)).append("/")
	                .append(checkDigit(mMonth + 1)).append("/").append(mYear)
	                .toString();
	        etShowOfflineStsToDate.setText(date);
	    }
	}

}
