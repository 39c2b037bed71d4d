/*
 * Asks the remittance service for the status of one transaction and shows the returned message.
 * onCreate loads the service URL and the stored credentials, then reads the transaction
 * identifiers from the launching Intent. If a network is connected, it starts
 * TransactionStatusTask. Its background step runs callTransactionStatus, which stores the raw
 * reply in registerwebserviceresponse. onPostExecute then passes that text to
 * parseTransactionStatus on the UI thread. registerwebserviceresponse carries the reply between
 * those two steps and is reset to "" after a successful parse.
 */
package com.torreza.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.AssetsPropertyReader;

import java.io.ByteArrayOutputStream;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RetailerRemittanceTransactionStatusResultActivity extends Activity{

	/**
	 * Filled from the Intent extras. Only usermobilevalue, transactionnovalue and trnrefnovalue go
	 * into the request; the rest are only stored.
	 */
	String benefmobilenovalue,benefnamevalue,amountvalue,mmidifsccode,usermobilevalue,transactionnovalue,trnrefnovalue;
	TextView tvstatusmssg;
	/**
	 * "" means no usable reply, and onPostExecute relies on that to choose between parsing and a
	 * fallback message.
	 */
	String registerwebserviceresponse = "";
	private String svcmobileno, svcsmspin,loginmobileno,loginsmspin;
	private Context context;
	private AssetsPropertyReader assetsPropertyReader;
	private Properties configproperty;
	/**
	 * Static, so it is shared across instances and overwritten on each onCreate.
	 */
	static String WSDL_JSON_SERVICE_URI = "";
	
	SharedPreferences keylogindetailpref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retailer_money_remittance_transaction_status_result_layout);

		tvstatusmssg = (TextView) findViewById(R.id.tvstatusmssg);
		context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);

		configproperty = assetsPropertyReader.getProperties(
				"jsmartconfig.properties");
		WSDL_JSON_SERVICE_URI = configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();
		
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", Context.MODE_PRIVATE);
		svcmobileno = svcdetailpref.getString("SVCMOBILENO", "").toString();
		svcsmspin = svcdetailpref.getString("SVCSMSPIN", "").toString();
		SharedPreferences keylogindetailpref = getSharedPreferences("KeyLoginDetails", Context.MODE_PRIVATE);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();
		context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);

		configproperty = assetsPropertyReader.getProperties(
				"jsmartconfig.properties");
		WSDL_JSON_SERVICE_URI = configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();
		Intent iremittance = getIntent();
		Bundle bremittance = iremittance.getExtras();
		// Without extras no request is sent, and only a fixed message is shown.
		if(bremittance!=null){

			benefmobilenovalue = bremittance.getString("BenefMobileno");
			benefnamevalue = bremittance.getString("BenefName");
			amountvalue = bremittance.getString("Amount");
			mmidifsccode = bremittance.getString("MMIDIFSCCode");
			usermobilevalue = bremittance.getString("UserMobilelno");
			transactionnovalue = bremittance.getString("TransNo");
			trnrefnovalue = bremittance.getString("TrnRefNo");
			
			// Connectivity is checked before starting the task. When offline, only the alert
			// appears and no request is made.
			if (isNetworkAvailable()) {
				new TransactionStatusTask().execute();
            } else {
                showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
            }
			
		}else{
			tvstatusmssg.setText("Something went wrong! Try again after sometime.");
		}



	}


	public class TransactionStatusTask extends AsyncTask<String, Void, String>{
		ProgressDialog pd = null;			 
		@Override
		protected void onPreExecute() {
			// The progress dialog is indeterminate and can be dismissed with back while the
			// request runs.
			pd = ProgressDialog.show(RetailerRemittanceTransactionStatusResultActivity.this, "Please wait", "Processing please wait..", true);
			pd.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... params) {
			callTransactionStatus();
			return null;
		}
		/**
		 * Overrides AsyncTask.onPostExecute by signature even without the annotation, so it runs
		 * on the UI thread.
		 */
		protected void onPostExecute(String login) {
			pd.dismiss();
			// The reply stays "" when the HTTP status was not 200 or the request threw.
			if(!registerwebserviceresponse.equals("")){
				parseTransactionStatus(registerwebserviceresponse);
			}else{
				tvstatusmssg.setText("Something went wrong! Try after sometime.");
			}
		}	
	}

	/**
	 * Reads seven keys with getString, which turns numbers into text, so a StatusCode of 0 becomes
	 * "0". A missing key throws JSONException, and then the label is left unchanged.
	 */
	public void parseTransactionStatus(String result) {

		try {

			JSONObject jobj = new JSONObject(result);

			String BTFlagvalue = jobj.getString("BTFlag");
			String OTPCountvalue = jobj.getString("OTPCount");
			String ReturnCodevalue = jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMsgvalue = jobj.getString("StatusMsg");
			String TransactionNovalue = jobj.getString("TransactionNo");
			String TrnRefNovalue = jobj.getString("TrnRefNo");



			// A StatusCode of "0" also shows StatusMsg as a long toast; both branches put
			// StatusMsg in the label.
			if(StatusCodevalue.equalsIgnoreCase("0")){
				Toast.makeText(getApplicationContext(),StatusMsgvalue,Toast.LENGTH_LONG).show();
				tvstatusmssg.setText(StatusMsgvalue);
			}else{
				tvstatusmssg.setText(StatusMsgvalue);
			}

			// Clears the stored reply so the next run starts from "". When parsing throws, this
			// line is skipped and the old reply remains.
			registerwebserviceresponse = "";
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void showAlert(String message) {

		// The dialog cannot be cancelled. Its OK listener is empty, and the standard positive
		// button closes the dialog on click.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.custom_dialog, null);

		TextView myMsg = (TextView) view1.findViewById(R.id.myTitle);
		myMsg.setText("Status");

		builder.setCustomTitle(view1);

		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();

	}


	/**
	 * Posts the credentials and transaction identifiers, and stores the body only on HTTP 200.
	 * Failures are only logged.
	 */
	public void callTransactionStatus() {
		String url =WSDL_JSON_SERVICE_URI + "/json/TransactionStatus";
		try {
			HttpPost request = new HttpPost(url);
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			// Builds the body {"RMobileNo", "RSMSPwd", "TrnRefNo", "UserMobile", "TransactionNo"}.
			JSONStringer jsonRequest= new JSONStringer().object().key("RMobileNo").value(svcmobileno)
					.key("RSMSPwd").value(svcsmspin)
					.key("TrnRefNo").value(trnrefnovalue)
					.key("UserMobile").value(usermobilevalue)
					.key("TransactionNo").value(transactionnovalue)
					.endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());
			Log.d("****Parameter Input****","Testing:Transaction Status");
			request.setEntity(entity);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The inner finally shuts the client down even if execute or reading the body throws;
			// the outer catch then logs the error.
			try {
			HttpResponse response = httpClient.execute(request);
			int checkhttpstatus = response.getStatusLine().getStatusCode();
			Log.d("WebInvoke", "Saving: " + response.getStatusLine().toString());

			if (checkhttpstatus == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				registerwebserviceresponse = out.toString();
				Log.e("registerwebserviceresponse transaction status ","Transacation status response   :"+registerwebserviceresponse);
			} 
			} finally {
				httpClient.getConnectionManager().shutdown();
			}


		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
}
