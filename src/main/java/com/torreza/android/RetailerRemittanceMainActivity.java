/*
 * Lets a retailer enter a sender's mobile number and asks a remittance web service whether that
 * sender already exists, then opens a detail screen or a registration screen. onCreate reads the
 * service base URL from an assets properties file and the retailer credentials from shared
 * preferences. A click checks connectivity and non-empty input, then starts an AsyncTask that
 * posts JSON on a background thread and stores a 200 response body in a shared field.
 * onPostExecute passes that field to the parser, which clears it afterwards, so an empty field on
 * the next run means no usable reply.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.RetailerMoneyRemittanceTransactionStatusUserData;
import com.alnotec.android.util.AssetsPropertyReader;
import com.alnotec.android.util.RetailerMoneyRemittanceDatabaseHandler;
import com.alnotec.android.util.RetailerMoneyRemittanceDatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RetailerRemittanceMainActivity extends Activity {
	
	/**
	 * Base URL for every request path; static, so all instances share the value last set in
	 * onCreate.
	 */
	static String WSDL_JSON_SERVICE_URI = "";
	/**
	 * Captured on each click before the task starts; read by the request body, the parser's
	 * intents and the database lookup.
	 */
	String sendermobilenovalue;
	private EditText etmobileno;
	private Button btncheckavailability;
	/**
	 * Written on the background thread, read in onPostExecute and reset after parsing; an empty
	 * string means no usable reply arrived.
	 */
	private String checkExistingUserWebserviceResponse = "";
	/**
	 * The svc pair is sent in the request as RMobileNo and RSMSPwd.
	 */
	private String svcmobileno, svcsmspin, loginmobileno, loginsmspin;
	private RetailerMoneyRemittanceDatabaseHandler sqlHandler;
	private RetailerMoneyRemittanceDatabaseHelper dbhelper;
	private Properties configproperty;
	private AssetsPropertyReader assetsPropertyReader;
	private Context context;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_balance);
		mainactionbar.setTitle("Money Remittance");
		
		setContentView(R.layout.retailer_money_remittance_main_layout);
		
		InitReferences();
		
		context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);
		configproperty = assetsPropertyReader.getProperties("jsmartconfig.properties");

		// If the key is absent, getProperty returns null and the toString call throws, ending
		// onCreate.
		WSDL_JSON_SERVICE_URI = configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();
		
		// The empty-string defaults mean missing preferences are sent as empty credentials rather
		// than null.
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref",0);
		svcmobileno = svcdetailpref.getString("SVCMOBILENO", "").toString();
		svcsmspin = svcdetailpref.getString("SVCSMSPIN", "").toString();
		
		SharedPreferences keylogindetailpref = getSharedPreferences("KeyLoginDetails",0);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();
		
		sqlHandler = new RetailerMoneyRemittanceDatabaseHandler(RetailerRemittanceMainActivity.this);
		dbhelper = new RetailerMoneyRemittanceDatabaseHelper(getApplicationContext(), "RetailerRemittanceTable", null, 1);
		
		btncheckavailability.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the checks so the background task sees the number present at click
				// time.
				sendermobilenovalue = etmobileno.getText().toString();
				if(isNetworkAvailable()){
					// Only an exactly empty field is rejected; a field holding only spaces passes.
					if(!etmobileno.getText().toString().equalsIgnoreCase("")){
						checkAvailability();
					}
					else{
						Toast.makeText(getApplicationContext(), "Enter mobile no.", Toast.LENGTH_LONG).show();
					}
				}
				else{
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
				}
			}
		});		
	}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts MainActivity as the only activity of a new task; the event then still
		// reaches super.onKeyDown for its default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent myintent = new Intent(RetailerRemittanceMainActivity.this, MainActivity.class);
				myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(myintent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Must run after setContentView, because findViewById searches the inflated layout, and before
	 * the click listener is attached.
	 */
	public void InitReferences(){
		etmobileno = (EditText) findViewById(R.id.etmobileno);
		btncheckavailability = (Button) findViewById(R.id.btncheckavailability);
	}
	
	private void checkAvailability(){
		// A new task is built each time because an AsyncTask instance can be executed only once.
		new checkExistringConsumerTask().execute();
	}
	
	/**
	 * Input and output travel through the activity's fields, not through the task's parameters or
	 * result.
	 */
	public class checkExistringConsumerTask extends AsyncTask<String, Void, String>{
		ProgressDialog pd = null;
		@Override
		protected void onPreExecute() {
			String title = "Wait";
			String mssg = "Processing...";		
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan (new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0); 
			
			pd = new ProgressDialog(RetailerRemittanceMainActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			// Not cancelable, so the dialog stays until onPostExecute dismisses it.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) {
			// The blocking HTTP call runs off the UI thread; its outcome comes back through the
			// shared field, so the null return is not read.
			callcheckExistingConsumer();
			return null;
		}
		
		@Override		
		protected void onPostExecute(String result) {
			pd.dismiss();
			// An empty field covers a non-200 status, a thrown exception or an empty body, and all
			// of them get the same toast.
			if(!checkExistingUserWebserviceResponse.equals("")){
				parsecheckExistingConsumer(checkExistingUserWebserviceResponse);
			}else{
				Toast.makeText(getApplicationContext(), "Something went wrong! Try after sometime.", Toast.LENGTH_LONG).show();
			}
		}		
	}
	
	public void callcheckExistingConsumer(){
		try{
			// The path is appended as is, so a base URL ending in a slash yields a double slash.
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/CheckExistingConsumer");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");					
			// Produces a body such as {"RMobileNo":...,"RSMSPwd":...,"SenderMobileNo":...}, with
			// JSONStringer quoting and escaping each value.
			JSONStringer jsonRequest = new JSONStringer().object()
					.key("RMobileNo").value(svcmobileno)
					.key("RSMSPwd").value(svcsmspin)
					.key("SenderMobileNo").value(sendermobilenovalue)
					.endObject();
			
			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity); // send jsonstringer as HttpPost entity
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(request);
				// Only status 200 stores a body; any other code leaves the field as it was, which
				// is empty after an earlier parse.
				if(response.getStatusLine().getStatusCode() == 200){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					// ByteArrayOutputStream.toString decodes the bytes with the platform default
					// charset.
					checkExistingUserWebserviceResponse = out.toString();
				}
			} finally {
				// In finally, so the connections are released even when execute or the body read
				// throws.
				httpClient.getConnectionManager().shutdown();
			}
		}catch(Exception e){
			// Any exception, from building the JSON to the network call, is printed and swallowed,
			// which leaves the field unchanged.
			e.printStackTrace();
		}		
	}
	
	public void parsecheckExistingConsumer(String result){
		try {
			JSONObject jobj = new JSONObject(result);
			// getString throws JSONException when any of the three keys is missing, which jumps to
			// the catch.
			String ReturnCodevalue=jobj.getString("ReturnCode");
			String StatusCodevalue=jobj.getString("StatusCode");
			String StatusMsgvalue=jobj.getString("StatusMsg");
			// Status "0" forwards the raw response and the number so the detail screen can parse
			// the customer itself.
			if(StatusCodevalue.equalsIgnoreCase("0")){
				Intent viewcustomerdetails = new Intent(RetailerRemittanceMainActivity.this,RetailerRemittanceViewExistingUserDetailActivity.class);
				viewcustomerdetails.putExtra("ExistingCustomerResponse", checkExistingUserWebserviceResponse);
				viewcustomerdetails.putExtra("SenderMobileNumber", sendermobilenovalue);
				startActivity(viewcustomerdetails);
			} else if(StatusCodevalue.equals("1") && ReturnCodevalue.equalsIgnoreCase("65")){
				Intent newregisterintent = new Intent(RetailerRemittanceMainActivity.this, RetailerRemittanceRegistrationUserDetailActivity.class);
				newregisterintent.putExtra("UserMobileNumber", sendermobilenovalue);
				startActivity(newregisterintent);
			} else {
				showAlert(StatusMsgvalue);
			}
			// Cleared here after parsing succeeded, and in the catch below after a JSONException.
			checkExistingUserWebserviceResponse = "";
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Reset so that the next click starts from an empty response.
			checkExistingUserWebserviceResponse = "";
			Toast.makeText(getApplicationContext(), "Something went wrong! Try after sometime.", Toast.LENGTH_LONG).show();
		}
		
	}
	
	private void checkAvailabilityWithDB(){
		try{
			// quotes are doubled so the number cannot break out of the SQL literal
			String selectquery = "SELECT * FROM RetailerRemittanceTable where UserMobileNo='"+ String.valueOf(sendermobilenovalue).replace("'", "''") +"' ";
			// Each row is read into a fresh data object; rows present end in a toast, while a null
			// or empty cursor opens registration with the typed number.
			Cursor c1 = sqlHandler.selectQuery(selectquery);
			if (c1 !=null && c1.getCount() != 0) {
				if (c1.moveToFirst()) {
					do {
						RetailerMoneyRemittanceTransactionStatusUserData moneyremittanceuserdata = new RetailerMoneyRemittanceTransactionStatusUserData(); 
						moneyremittanceuserdata.getKYCFlag().toString();
						moneyremittanceuserdata.getFirstname().toString();
						moneyremittanceuserdata.getMiddlename().toString();
						moneyremittanceuserdata.getLastname().toString();
						moneyremittanceuserdata.getUserMobileNo().toString();
						moneyremittanceuserdata.getTransType().toString();
						moneyremittanceuserdata.getMMIDIFSCCode().toString();
						moneyremittanceuserdata.getTransAmount().toString();
						moneyremittanceuserdata.getBenefMobileNo().toString();
						moneyremittanceuserdata.getBenefName().toString();
						moneyremittanceuserdata.getTrnNo().toString();
						moneyremittanceuserdata.getTrnRef().toString();
		                
					} while (c1.moveToNext());
				}
				Toast.makeText(getApplicationContext(), "redirect to show details page", Toast.LENGTH_LONG).show();
			}else{
				Intent newregisterintent = new Intent(RetailerRemittanceMainActivity.this, RetailerRemittanceRegistrationUserDetailActivity.class);
				newregisterintent.putExtra("UserMobileNumber", sendermobilenovalue);
				startActivity(newregisterintent);
			}
		    c1.close();			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when there is no default network, which counts as
	    // offline.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	@SuppressLint("NewApi")
	private void showAlert(String message){
	    AlertDialog.Builder builder = new AlertDialog.Builder(RetailerRemittanceMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		
		// The custom title layout has its myTitle text fixed to Status, and the message goes in
		// the dialog body.
		View view2 = getLayoutInflater().inflate(R.layout.custom_dialog,null);
		TextView textTitle= (TextView) view2.findViewById(R.id.myTitle);
		textTitle.setText("Status");

		builder.setCustomTitle(view2);
	    builder.setMessage(message);
	    // Back cannot dismiss the alert; only the OK button closes it.
	    builder.setCancelable(false);
	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int arg1) {
	            dialog.dismiss();
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	}

}
