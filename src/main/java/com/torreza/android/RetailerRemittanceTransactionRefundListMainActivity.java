/*
 * Shows a list of refundable remittance transactions built from a JSON reply and hands it to a
 * list adapter. onCreate loads the service URL and the stored credentials, then takes the raw
 * reply from the launching Intent's extras. It starts ParseTransactionRefundListTask, which runs
 * parseTransactionRefundListResponse off the UI thread to fill trnrefundList and the status
 * fields. Back on the UI thread, the task either binds an adapter or shows the status message.
 * TransactionRefundListTask instead fetches the reply by posting to the TransactionRefundList
 * endpoint and runs it through the same parser. Because both tasks share these fields, the parser
 * must finish before onPostExecute reads them, which AsyncTask ensures by running onPostExecute
 * only after doInBackground returns.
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
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.android.pojo.RetailerRemittanceTrnRefundListAdapter;
import com.alnotec.android.pojo.RetailerRemittanceTrnRefundListUserData;
import com.alnotec.android.util.AssetsPropertyReader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RetailerRemittanceTransactionRefundListMainActivity extends Activity{

	/**
	 * Written by the parser on a worker thread and read in onPostExecute. Both start at 0, so if
	 * parsing throws before ReturnCode is read, the pair (0, 0) fails the success check and
	 * RefundListStatusMsg, still "", is shown.
	 */
	private int RefundListReturnCode,RefundListStatusCode;
	/**
	 * TransactionRefundListResponse holds the raw JSON text, taken from the Intent extras or from
	 * the HTTP reply body.
	 */
	private String TransactionRefundListResponse = "",RefundListStatusMsg = "";
	/**
	 * Replaced with a new list on every parse, so a second parse never adds to entries from an
	 * earlier one.
	 */
	private ArrayList<RetailerRemittanceTrnRefundListUserData> trnrefundList;
	private ListView lvmultinotification;
	private TextView lblMessage;
	private Context context;
	private AssetsPropertyReader assetsPropertyReader;
	private Properties configproperty;
	private String svcmobileno, svcsmspin,loginmobileno,loginsmspin;
	/**
	 * Sender and beneficiary values passed as they stand to the long adapter constructor in
	 * TransactionRefundListTask; SenderMobileNo is also sent in the refund-list request body.
	 */
	private String SenderMobileNo = "",RefundBenefAccountNo = "",RefundBenefBankName = "",RefundBeneCity = "",RefundBeneState = "",RefundBenefMobileNo = "",RefundBenefName = "";
	private String RefundBenefBranchName = "",RefundUserAddress= "",RefundSenderCity = "",RefundSenderFirstName= "",RefundIFSCCode= ""; 
	private String RefundKYCFlag= "",RefundSenderLastName = "",RefundSenderPinCode= "",RefundSenderState= "",RefundDateofBirth = "",RefundMailID = "",RefundTransType = "";
	/**
	 * Static, so every instance of this activity shares the URL, and each onCreate overwrites it.
	 */
	static String WSDL_JSON_SERVICE_URI="";
	/**
	 * Forwarded to the three-argument adapter in ParseTransactionRefundListTask.
	 */
	private String BenefListResponseFromViewval="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retailer_remittance_dmr_offline_trn_list_activity);
		// Must follow setContentView, because findViewById only searches the layout already
		// inflated.
		InitReferences();
		
		context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);
		configproperty = assetsPropertyReader.getProperties(
				"jsmartconfig.properties");
		// If the key is absent, getProperty returns null and the toString call throws, so onCreate
		// stops here.
		WSDL_JSON_SERVICE_URI = configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();
				
		// getString falls back to "", so the credential fields are never null after this.
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", Context.MODE_PRIVATE);
		svcmobileno = svcdetailpref.getString("SVCMOBILENO", "").toString();
		svcsmspin = svcdetailpref.getString("SVCSMSPIN", "").toString();
		SharedPreferences keylogindetailpref = getSharedPreferences("KeyLoginDetails", Context.MODE_PRIVATE);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();
		Intent iget = getIntent();
		Bundle bget = iget.getExtras();
		// Both values are read only when the extras contain the FromViewExistingUserDetail key;
		// the value stored under that key is never read.
		if(bget!=null){
			if (bget.containsKey("FromViewExistingUserDetail")){
				// Yields null when the key is missing, and the null check below handles that case.
				TransactionRefundListResponse = (String) bget.get("TransactionRefundListResponse");
				BenefListResponseFromViewval = (String) bget.get("BenefListResponseFromView");
			}
		}
		// With a null or empty reply no task runs, so the list stays empty and the message label
		// stays hidden.
		if(TransactionRefundListResponse != null && !TransactionRefundListResponse.equals("")){
			// The empty argument array is unused, because the task reads
			// TransactionRefundListResponse directly.
			new ParseTransactionRefundListTask().execute(new String[] {});

		}
	}
	//********************Parse the Transaction Refund List Response********************** 
	private void parseTransactionRefundListResponse(String response) {
		try {
			// Created before any JSON is read, so even a malformed reply leaves an empty list
			// rather than null.
			trnrefundList = new ArrayList<RetailerRemittanceTrnRefundListUserData>();
			JSONObject MainObj = new JSONObject(response);
			RefundListReturnCode = MainObj.getInt("ReturnCode");
			RefundListStatusCode = MainObj.getInt("StatusCode");
			RefundListStatusMsg = MainObj.getString("StatusMsg");
			
			// Any other code pair leaves the list empty, and onPostExecute then shows StatusMsg
			// instead.
			if(RefundListStatusCode==0 && RefundListReturnCode == 90){
				// getString throws JSONException when the key is missing, and the outer catch
				// handles it.
				if(MainObj.getString("RefundListItems")!=null){
					Object testRefundListItems = MainObj.get("RefundListItems");
					 // The service may send one item as a bare object or several as an array; both
					 // branches build the same kind of entry.
					 if (testRefundListItems instanceof JSONObject) {
						 	JSONObject RefundListItemsObj = MainObj.getJSONObject("RefundListItems");
							String ReceiptIDval = RefundListItemsObj.getString("ReceiptID");
							String RefundAmountval = "";
							Object testRefundAmount = RefundListItemsObj.get("RefundAmount");
							// A number such as 150.5 becomes "150.5", while a string is kept as
							// sent. A value parsed as an Integer, such as 150, matches neither
							// branch and leaves the amount "".
							if (testRefundAmount instanceof Double) {
									double RefundAmount = RefundListItemsObj.getDouble("RefundAmount");
									RefundAmountval = String.valueOf(RefundAmount);
							} else if (testRefundAmount instanceof String) {
									RefundAmountval = RefundListItemsObj.getString("RefundAmount");
							}
							String TransactionDescriptionval = RefundListItemsObj.getString("TransactionDescription");
							RetailerRemittanceTrnRefundListUserData udata = new RetailerRemittanceTrnRefundListUserData();
							udata.setReceiptID(ReceiptIDval);
							udata.setRefundAmount(RefundAmountval);
							udata.setTransactionDescription(TransactionDescriptionval);
							trnrefundList.add(udata);
					} else if (testRefundListItems instanceof JSONArray) {
						 JSONArray RefundListItemsArray = MainObj.getJSONArray("RefundListItems");
						 for (int j = 0; j < RefundListItemsArray.length(); j++) {
							// A non-object element throws ClassCastException into the outer catch,
							// and entries added before it stay in the list.
							JSONObject RefundListItemsObj = (JSONObject) RefundListItemsArray.get(j);
							String ReceiptIDval = RefundListItemsObj.getString("ReceiptID");
							String RefundAmountval = "";
							Object testRefundAmount = RefundListItemsObj.get("RefundAmount");
							 if (testRefundAmount instanceof Double) {
										double RefundAmount = RefundListItemsObj.getDouble("RefundAmount");
										RefundAmountval = String.valueOf(RefundAmount);
								} else if (testRefundAmount instanceof String) {
										RefundAmountval = RefundListItemsObj.getString("RefundAmount");
								}
								String TransactionDescriptionval = RefundListItemsObj.getString("TransactionDescription");
								RetailerRemittanceTrnRefundListUserData udata = new RetailerRemittanceTrnRefundListUserData();
								udata.setReceiptID(ReceiptIDval);
								udata.setRefundAmount(RefundAmountval);
								udata.setTransactionDescription(TransactionDescriptionval);
								trnrefundList.add(udata);
						}
					}
						
				}
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	//************************** Transaction Refund List Webservice call******************************** 
	private void callTransactionRefundList() {
		String url =WSDL_JSON_SERVICE_URI+"/json/TransactionRefundList";
		try {
			HttpPost request = new HttpPost(url);
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			// Builds the body {"RMobileNo":…, "RSMSPwd":…, "SenderMobileNo":…}.
			JSONStringer jsonRequest = new JSONStringer().object().key("RMobileNo")
					.value(svcmobileno).key("RSMSPwd").value(svcsmspin).key("SenderMobileNo").value(SenderMobileNo).endObject();
		
			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				// ByteArrayOutputStream.toString decodes the bytes with the platform default
				// charset.
				TransactionRefundListResponse = out.toString();
				parseTransactionRefundListResponse(TransactionRefundListResponse);
			}
			// Releases the client's connections, but is skipped when an earlier step throws into
			// the catch.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void InitReferences() {
		lblMessage = (TextView) findViewById(R.id.lblMessage);
		lvmultinotification = (ListView) findViewById(R.id.lvmultinotification);
		// Stays hidden until onPostExecute has a non-success status to show.
		lblMessage.setVisibility(View.GONE);
	}
	//**********************************Alert Dialog Display to the User**********************************
		@SuppressLint("NewApi")
		private void showAlert(String message) {

			// The dialog cannot be cancelled with back or an outside touch; only OK closes it.
			final AlertDialog.Builder builder = new AlertDialog.Builder(RetailerRemittanceTransactionRefundListMainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			LayoutInflater inflater = getLayoutInflater();
			View view1 = inflater.inflate(R.layout.custom_dialog, null);

			TextView myMsg = (TextView) view1.findViewById(R.id.myTitle);
			myMsg.setText("Status");

			builder.setCustomTitle(view1);

			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.dismiss();
				}
			});
			final AlertDialog alert = builder.create();
			alert.show();

		}
		private boolean isNetworkAvailable() {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// True only when an active network exists and reports itself connected.
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
	//********************************** AsyncTasks: ParseTransactionRefundListTask ,TransactionRefundListTask************************************************
		private class ParseTransactionRefundListTask extends AsyncTask<String, Void, String> {
			/**
			 * Created in onPreExecute and dismissed in onPostExecute.
			 */
			ProgressDialog pd = null;

			@Override
			protected void onPreExecute() {
				String title = "Wait", mssg = "Processing...";
				SpannableString ss1 = new SpannableString(title);
				// The span runs from index 0 to the string's length, so it colours the whole text.
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

				pd = new ProgressDialog(RetailerRemittanceTransactionRefundListMainActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				pd.setTitle(ss1);
				pd.setMessage(ss2);
				pd.show();
				pd.setCancelable(true);
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
			}

			@Override
			protected String doInBackground(String... params) {
				parseTransactionRefundListResponse(TransactionRefundListResponse);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				// This is the same code pair the parser checks, so the adapter is built only when
				// trnrefundList has been filled.
				if(RefundListStatusCode==0 && RefundListReturnCode == 90){
					RetailerRemittanceTrnRefundListAdapter adapter = new RetailerRemittanceTrnRefundListAdapter(RetailerRemittanceTransactionRefundListMainActivity.this, trnrefundList,BenefListResponseFromViewval);
					lvmultinotification.setAdapter(adapter);
				}else{
					lblMessage.setVisibility(View.VISIBLE);
					lblMessage.setText(RefundListStatusMsg);
				}
			}
		}
		/**
		 * Fetches the reply over HTTP in doInBackground, then binds the long adapter constructor,
		 * which also receives the credentials, the sender and beneficiary fields, and the service
		 * URL.
		 */
		private class TransactionRefundListTask extends AsyncTask<String, Void, String> {
			ProgressDialog pd = null;

			@Override
			protected void onPreExecute() {
				String title = "Wait", mssg = "Processing...";
				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

				pd = new ProgressDialog(RetailerRemittanceTransactionRefundListMainActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				pd.setTitle(ss1);
				pd.setMessage(ss2);
				pd.show();
				pd.setCancelable(true);
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
			}

			@Override
			protected String doInBackground(String... params) {
				// Both the request and the parse run on the worker thread, so every field is set
				// before onPostExecute runs.
				callTransactionRefundList();
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				if(RefundListStatusCode==0 && RefundListReturnCode == 90){
					lvmultinotification.setAdapter(new RetailerRemittanceTrnRefundListAdapter(RetailerRemittanceTransactionRefundListMainActivity.this, RetailerRemittanceTransactionRefundListMainActivity.this, trnrefundList,svcmobileno,
							svcsmspin,RefundBenefAccountNo,RefundBenefBankName,RefundBeneCity,RefundBeneState,RefundBenefMobileNo,RefundBenefName,RefundIFSCCode,RefundKYCFlag,RefundTransType,
							RefundBenefBranchName,RefundSenderCity,RefundSenderFirstName,RefundSenderLastName,RefundSenderPinCode,SenderMobileNo,RefundSenderState,
							RefundUserAddress, RefundDateofBirth, RefundMailID,WSDL_JSON_SERVICE_URI));
				}else{
					lblMessage.setVisibility(View.VISIBLE);
					lblMessage.setText(RefundListStatusMsg);
				}
			}
		}
}
