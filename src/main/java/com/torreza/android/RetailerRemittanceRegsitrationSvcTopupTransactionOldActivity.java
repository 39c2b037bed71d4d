/*
 * Runs one remittance transfer step for a retailer: it reads the service base URL, retailer mobile
 * number and SMS PIN from an assets properties file, and the transaction ids, amount, flags and
 * allowed transfer modes from the launching Intent. The screen first asks for the SMS PIN; a match
 * reveals the Top-up, Transaction, Verify and Status buttons, whose visibility follows the
 * top-up/transaction flags. Each button checks connectivity and starts an AsyncTask whose
 * background call posts a JSON body to one endpoint and, on HTTP 200, stores the raw reply in a
 * field. The task's onPostExecute reads that field on the UI thread, parses it, and reports
 * through a toast or the shared Status dialog.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class RetailerRemittanceRegsitrationSvcTopupTransactionOldActivity extends Activity {

	/**
	 * Holds the BeneficiaryVerification reply; it is static because the static
	 * callVerfiyBeneficiary writes it. An empty string means no HTTP 200 body arrived, and
	 * parseVerifyBenenficairyJsonResponse resets it after use.
	 */
	private static String registerwebserviceresponse = "";
	/**
	 * Set in onCreate from the MoneyRemittanceWebserviceUrl property; each call appends a path
	 * such as "/json/Topup" to it.
	 */
	static String WSDL_JSON_SERVICE_URI = "";
	/**
	 * mobileno and smspin come from the properties file and go into every request as RMobileNo and
	 * RSMSPwd; smspin is also the value the typed PIN must equal.
	 */
	private static String mobileno;
	private static String smspin;
	/**
	 * Both ids come from the Intent extras and are sent unchanged in every request; the parsers
	 * read ids from replies into locals only.
	 */
	private static String TrnRefNo;
	private static String TransNo;
	Button btnremittanceTopUp, btnremittanceTransaction;
	private String TransAmount;
	private String RequuiredTopupAmount;
	/**
	 * Hold "true"/"false" strings that checkForTopupOrTransaction compares ignoring case to decide
	 * which action button to show.
	 */
	private String TopupFlag;
	private String TrnFlag;
	LinearLayout trndetailslinearlayout;
	TextView tvtrnamount, tvtrncharges, tvtrntotalamt, tvModeEnable;
	private Context context;
	private Button btnverify;
	private LinearLayout ConfirmSmsPinLinearLayout;
	private LinearLayout TopUpTransactionLinearLayout;
	RadioGroup radioGroupIFSCType;

	RadioButton radioimps, radioneft;
	LinearLayout linearlayoutIFSCMode;
	private EditText etSmsPin;
	private Button btnConfirmSmsPin;
	private AssetsPropertyReader assetsPropertyReader;
	private Properties configproperty;

	SharedPreferences keylogindetailpref;
	SharedPreferences.Editor keylogineditor;

	/**
	 * Each task's background call fills one of these on HTTP 200, and its onPostExecute treats an
	 * empty string as failure.
	 */
	private String topupWebserviceResponse = "";
	private String transactionWebserviceResponse = "";
	private String statusWebserviceResponse = "";
	private String Transtype;
	private String ImpsNeftEnable, ImpsMmidEnable, ImpsIfscEnable;
	/**
	 * Transfer-mode flags sent by callTransaction; the code only ever sets one of the three to
	 * "1". IMPS is the default until the Intent's mode flags or the radio group change it.
	 */
	private String neftEnablevalue = "0", mmidEnbalevalue = "0",
			impsEnablevalue = "1";
	private String AvailableAmount;
	private Button btnremittanceTransactionStatus;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
			ActionBar mainactionbar = getActionBar();
			mainactionbar.setIcon(R.drawable.sq_balance);
			mainactionbar.setTitle("Transaction");
		
		
		setContentView(R.layout.retailer_money_remittance_topupandtransaction_layout);
		InitReferences();
		// The application context feeds the assets reader; dialogs and toasts tied to this screen
		// use the activity itself.
		context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);
		configproperty = assetsPropertyReader
				.getProperties("jsmartconfig.properties");

		// The properties file must contain all three keys used here, since each value is converted
		// with toString.
		WSDL_JSON_SERVICE_URI = configproperty.getProperty(
				"MoneyRemittanceWebserviceUrl").toString();
		mobileno = configproperty.getProperty("RemittanceMobileno").toString();
		smspin = configproperty.getProperty("RemittanceSmspin").toString();

		// Two launchers are handled: extras marked "FromRemittanceOTP" use keys prefixed "OTP",
		// those marked "FromRemittanceAmount" use keys prefixed "Amt"; both branches fill the same
		// fields and run the same mode selection.
		Intent itop = getIntent();
		Bundle btop = itop.getExtras();
		if (btop != null && btop.containsKey("FromRemittanceOTP")) {
			TrnRefNo = btop.getString("OTPTrnRefNo");
			TransNo = btop.getString("OTPTransactionNo");
			TransAmount = btop.getString("OTPAmount");
			RequuiredTopupAmount = btop.getString("OTPRequiredTopupAmount");
			AvailableAmount = btop.getString("OTPAvailableBalance");
			TopupFlag = btop.getString("OTPTopupFlag");
			TrnFlag = btop.getString("OTPTrnFlag");
			Transtype = btop.getString("OTPTrnType");

			ImpsNeftEnable = btop.getString("OTPIMPSNEFTENABLE");
			ImpsMmidEnable = btop.getString("OTPIMPSMMIDENABLE");
			ImpsIfscEnable = btop.getString("OTPIMPSIFSCENABLE");

			// MMID is chosen only when MMID is "1" and both NEFT and IFSC are "0"; the IFSC choice
			// block is hidden and the label reads "MMID".
			if (ImpsMmidEnable.equals("1") && ImpsNeftEnable.equals("0")
					&& ImpsIfscEnable.equals("0")) {
				neftEnablevalue = "0";
				mmidEnbalevalue = "1";
				impsEnablevalue = "0";
				linearlayoutIFSCMode.setVisibility(View.GONE);
				tvModeEnable.setVisibility(View.VISIBLE);
				tvModeEnable.setText("MMID");
			}

			// With MMID "0": NEFT "1" and IFSC "1" shows the IMPS/NEFT radio group and keeps the
			// IMPS default until the user picks; only NEFT "1" gives flags 1,0,0 and label
			// "IFSC-NEFT"; only IFSC "1" gives 0,0,1 and "IFSC-IMPS". Other combinations leave the
			// defaults and the layout's own visibility.
			if (ImpsMmidEnable.equals("0")) {
				if (ImpsNeftEnable.equals("1") && ImpsIfscEnable.equals("1")) {
					linearlayoutIFSCMode.setVisibility(View.VISIBLE);
				} else if (ImpsNeftEnable.equals("1")
						&& ImpsIfscEnable.equals("0")) {
					radioGroupIFSCType.setVisibility(View.GONE);
					tvModeEnable.setVisibility(View.VISIBLE);
					tvModeEnable.setText("IFSC-NEFT");
					neftEnablevalue = "1";
					mmidEnbalevalue = "0";
					impsEnablevalue = "0";
				} else if (ImpsNeftEnable.equals("0")
						&& ImpsIfscEnable.equals("1")) {
					radioGroupIFSCType.setVisibility(View.GONE);
					tvModeEnable.setVisibility(View.VISIBLE);
					tvModeEnable.setText("IFSC-IMPS");
					neftEnablevalue = "0";
					mmidEnbalevalue = "0";
					impsEnablevalue = "1";
				}
			}

		} else if (btop != null && btop.containsKey("FromRemittanceAmount")) {
			TrnRefNo = btop.getString("AmtTrnRefNo");
			TransNo = btop.getString("AmtTransactionNo");
			TransAmount = btop.getString("AmtSenderAmount");
			RequuiredTopupAmount = btop.getString("AmtRequiredTopupAmount");
			AvailableAmount = btop.getString("AmtAvailableBalance");
			TopupFlag = btop.getString("AmtTopupFlag");
			TrnFlag = btop.getString("AmtTrnFlag");
			Transtype = btop.getString("AmtTrnType");
			ImpsNeftEnable = btop.getString("AmtIMPSNEFTENABLE");
			ImpsMmidEnable = btop.getString("AmtIMPSMMIDENABLE");
			ImpsIfscEnable = btop.getString("AmtIMPSIFSCENABLE");
			// Same mode selection as the OTP branch, applied to the "Amt" keys.
			if (ImpsMmidEnable.equals("1") && ImpsNeftEnable.equals("0")
					&& ImpsIfscEnable.equals("0")) {
				neftEnablevalue = "0";
				mmidEnbalevalue = "1";
				impsEnablevalue = "0";
				linearlayoutIFSCMode.setVisibility(View.GONE);
				tvModeEnable.setVisibility(View.VISIBLE);
				tvModeEnable.setText("MMID");
			}

			if (ImpsMmidEnable.equals("0")) {
				if (ImpsNeftEnable.equals("1") && ImpsIfscEnable.equals("1")) {
					linearlayoutIFSCMode.setVisibility(View.VISIBLE);
				} else if (ImpsNeftEnable.equals("1")
						&& ImpsIfscEnable.equals("0")) {
					radioGroupIFSCType.setVisibility(View.GONE);
					tvModeEnable.setVisibility(View.VISIBLE);
					tvModeEnable.setText("IFSC-NEFT");
					neftEnablevalue = "1";
					mmidEnbalevalue = "0";
					impsEnablevalue = "0";
				} else if (ImpsNeftEnable.equals("0")
						&& ImpsIfscEnable.equals("1")) {
					radioGroupIFSCType.setVisibility(View.GONE);
					tvModeEnable.setVisibility(View.VISIBLE);
					tvModeEnable.setText("IFSC-IMPS");
					neftEnablevalue = "0";
					mmidEnbalevalue = "0";
					impsEnablevalue = "1";
				}
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Something went wrong!Try again.", Toast.LENGTH_LONG).show();
		}

		// A radio choice overrides the flags set above; callTransaction reads them when the
		// request is built, so the last choice before tapping Transaction wins.
		radioGroupIFSCType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (checkedId == R.id.radioimps) {

							neftEnablevalue = "0";
							mmidEnbalevalue = "0";
							impsEnablevalue = "1";
						} else if (checkedId == R.id.radioneft) {

							neftEnablevalue = "1";
							mmidEnbalevalue = "0";
							impsEnablevalue = "0";

						}

					}

				});

		// Must run after the extras are read, because it uses TopupFlag, TrnFlag and TransAmount.
		checkForTopupOrTransaction();

		// The SMS PIN gate: the typed text must equal the smspin property exactly; only then is
		// the PIN panel hidden and the action panel shown. A toast duration of 1 is
		// Toast.LENGTH_LONG.
		btnConfirmSmsPin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (etSmsPin.getText().toString().equals("")) {
					Toast t8 = Toast.makeText(
							RetailerRemittanceRegsitrationSvcTopupTransactionOldActivity.this,
							"SmsPin required.", 1);
					t8.setGravity(Gravity.CENTER, 0, 0);
					t8.show();
				}

				else if (!etSmsPin.getText().toString().equals(smspin)) {
					Toast t8 = Toast.makeText(
							RetailerRemittanceRegsitrationSvcTopupTransactionOldActivity.this,
							"Incorrect Password. Please enter Correct Password.",
							1);
					t8.setGravity(Gravity.CENTER, 0, 0);
					t8.show();

				} else {
					ConfirmSmsPinLinearLayout.setVisibility(View.GONE);
					TopUpTransactionLinearLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		// Verify asks for confirmation first because the request carries a fixed Amount of "10".
		// On confirm it hides Top-up and Transaction and shows the Status button before the task
		// starts, so those buttons stay hidden even if verification fails.
		btnverify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String message = "Mandatory charge of Rs.10/- is applicable to perfrom this action  and will be deducted from your wallet.Are you sure you want to verify ?";
				AlertDialog.Builder builder = new AlertDialog.Builder(
						RetailerRemittanceRegsitrationSvcTopupTransactionOldActivity.this);
				builder.setMessage(message).setTitle("Status")
						.setCancelable(false)
						.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Connectivity is checked before any task starts; with no
										// active connected network only the Status dialog appears
										// and no request is made.
										if (isNetworkAvailable()) {
											btnremittanceTopUp
													.setVisibility(View.GONE);
											btnremittanceTransaction
													.setVisibility(View.GONE);
											btnremittanceTransactionStatus.setVisibility(View.VISIBLE);
											new verifyBeneficaryTask().execute();
										} else {
											showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
										}

									}
								});
					builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog,int which) {
            				dialog.cancel();
            			}
            		});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});

		// Top-up hides Verify and Transaction; parseTopup shows Transaction again only on a
		// successful reply.
		btnremittanceTopUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				if (isNetworkAvailable()) {
					btnverify.setVisibility(View.GONE);
					btnremittanceTransaction.setVisibility(View.GONE);
					new perfromTopupTask().execute();
				} else {
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
				}
			}
		});

		// Transaction hides Verify and Top-up; perfromTransactionTask then swaps this button for
		// the Status button once any reply is received.
		btnremittanceTransaction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					btnverify.setVisibility(View.GONE);
					btnremittanceTopUp.setVisibility(View.GONE);
					new perfromTransactionTask().execute();
				} else {
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
				}
			}
		});
		
		// Status can be tapped repeatedly; each tap posts a new TransactionStatus request with the
		// same ids.
		btnremittanceTransactionStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					
					new TransactionStatusTask().execute();
				} else {
					showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
				}
			}
		});

	}

	/**
	 * Must run after setContentView and before the Intent branches in onCreate, which already
	 * change these views.
	 */
	private void InitReferences() {
		linearlayoutIFSCMode = (LinearLayout) findViewById(R.id.linearlayoutIFSCMode);
		radioGroupIFSCType = (RadioGroup) findViewById(R.id.radioGroupIFSCType);
		radioimps = (RadioButton) findViewById(R.id.radioimps);
		radioneft = (RadioButton) findViewById(R.id.radioneft);
		tvModeEnable = (TextView) findViewById(R.id.tvModeEnable);
		trndetailslinearlayout = (LinearLayout) findViewById(R.id.trndetailslinearlayout);
		tvtrnamount = (TextView) findViewById(R.id.tvtrnamount);
		tvtrncharges = (TextView) findViewById(R.id.tvtrncharges);
		tvtrntotalamt = (TextView) findViewById(R.id.tvtrntotalamt);
		btnremittanceTopUp = (Button) findViewById(R.id.btnremittanceTopUp);
		btnremittanceTransaction = (Button) findViewById(R.id.btnremittanceTransaction);
		btnverify = (Button) findViewById(R.id.btnverify);
		ConfirmSmsPinLinearLayout = (LinearLayout) findViewById(R.id.ConfirmSmsPinLinearLayout);
		TopUpTransactionLinearLayout = (LinearLayout) findViewById(R.id.TopUpTransactionLinearLayout);
		etSmsPin = (EditText) findViewById(R.id.etSmsPin);
		btnConfirmSmsPin = (Button) findViewById(R.id.btnConfirmSmsPin);
		btnremittanceTransactionStatus = (Button) findViewById(R.id.btnremittanceTransactionStatus);
	}

	/**
	 * Top-up only (TopupFlag "true", TrnFlag "false"): hides Transaction and shows the amount, a
	 * charge label of "1.5" and amount plus 1.5 percent. Example: "1000" gives charges 15.0 and
	 * total "1015.0". Transaction only ("false"/"true"): charge "0" and total equals the amount.
	 * Any other flag pair changes nothing here.
	 */
	@SuppressLint("NewApi")
	private void checkForTopupOrTransaction() {

		if (TopupFlag.equalsIgnoreCase("true")
				&& TrnFlag.equalsIgnoreCase("false")) {
			btnremittanceTransaction.setVisibility(View.GONE);

			if (TransAmount != null && !TransAmount.isEmpty()
					&& !TransAmount.equals("")) {
			tvtrnamount.setText(TransAmount);
			tvtrncharges.setText("1.5");
				// TransAmount must parse as a float here, otherwise Float.parseFloat throws
				// NumberFormatException.
				float floatamt = Float.parseFloat(TransAmount);
				float fullpercentage=Float.parseFloat("1.5");
				float chargesamount=calculateCharges(floatamt,fullpercentage);
				float totalamount=floatamt+chargesamount;
				tvtrntotalamt.setText(String.valueOf(totalamount));
			} else {
				// With no amount the whole details block is hidden instead of showing empty
				// values.
				trndetailslinearlayout.setVisibility(View.GONE);
			}

		} else if (TopupFlag.equalsIgnoreCase("false")
				&& TrnFlag.equalsIgnoreCase("true")) {
			btnremittanceTransaction.setVisibility(View.VISIBLE);
			btnremittanceTopUp.setVisibility(View.GONE);
			if (TransAmount != null && !TransAmount.isEmpty()
					&& !TransAmount.equals("")) {
				tvtrnamount.setText(TransAmount);
				tvtrncharges.setText("0");
				tvtrntotalamt.setText(TransAmount);

			} else {
				trndetailslinearlayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Runs on the task's background thread. It posts mobile number, PIN, TrnRefNo and
	 * TransactionNo, and stores the body only on HTTP 200. Any other status or an exception leaves
	 * statusWebserviceResponse as it was, which after a parse is the empty string the task treats
	 * as failure.
	 */
	public void  callTransactionStatus(){
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI
					+ "/json/TransactionStatus");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			JSONStringer jsonRequest = new JSONStringer().object().key("RMobileNo")
					.value(mobileno).key("RSMSPwd").value(smspin)
					.key("TrnRefNo").value(TrnRefNo).key("TransactionNo")
					.value(TransNo).endObject();
			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				statusWebserviceResponse = out.toString();

			}
			// Shutting down the connection manager releases this client's connections; a new
			// client is built for every call.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both branches show StatusMsg, so the reply codes do not change what the user sees. All four
	 * keys must exist; a missing key throws JSONException, the catch logs it and no dialog
	 * appears.
	 */
	private void parseTransactionStatus(String result) {
		try {
			JSONObject jobj = new JSONObject(result);

			String ReturnCodevalue = jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMsgvalue = jobj.getString("StatusMsg");
			String TransactionNo = jobj.getString("TransactionNo");

			if (StatusCodevalue.equals("0") && !ReturnCodevalue.equals("3")) {
				showAlert(StatusMsgvalue);

			}

			

			else {

				showAlert(StatusMsgvalue);

			}

			// Cleared so the next Status tap cannot re-show this reply when its own request fails.
			statusWebserviceResponse = "";

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the transaction amount from the Intent as TopupAmount along with the same credentials
	 * and ids.
	 */
	public void callTopup() {
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI
					+ "/json/Topup");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			JSONStringer jsonRequest = new JSONStringer().object().key("RMobileNo")
					.value(mobileno).key("RSMSPwd").value(smspin)
					.key("TrnRefNo").value(TrnRefNo).key("TransactionNo")
					.value(TransNo).key("TopupAmount")
					.value(TransAmount).endObject();
			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				topupWebserviceResponse = out.toString();

			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Success is StatusCode "0" together with ReturnCode "31": Top-up is hidden, StatusMsg is
	  * toasted and Transaction is shown so the user can continue. Any other pair shows StatusMsg
	  * in the dialog. The local TrnRefNo hides the field of the same name, so later requests keep
	  * the Intent's id. All seven keys must be present or nothing is shown.
	  */
	 private void parseTopup(String result) {
	 try {
	 JSONObject jobj = new JSONObject(result);
	
	 String ReturnCodevalue = jobj.getString("ReturnCode");
	 String StatusCodevalue = jobj.getString("StatusCode");
	 String StatusMsgvalue = jobj.getString("StatusMsg");
	 String TrnRefNo = jobj.getString("TrnRefNo");
	 String TransactionNo = jobj.getString("TransactionNo");
	 String TopupTransactionNo = jobj.getString("TopupTransactionNo");
	 String AvailableBalance = jobj.getString("AvailableBalance");
	
	if (StatusCodevalue.equals("0") && ReturnCodevalue.equals("31")) {
		btnremittanceTopUp.setVisibility(View.GONE);
		Toast.makeText(getApplicationContext(), StatusMsgvalue, Toast.LENGTH_LONG)
				.show();
		btnremittanceTransaction.setVisibility(View.VISIBLE);
	}
	else {
	showAlert(StatusMsgvalue);
	
	}}catch (Exception e) {
	e.printStackTrace();
	}
	 }
	 
	 
	 /**
	  * Shows StatusMsg whatever the codes; the five keys must be present or the catch logs and
	  * nothing is shown.
	  */
	 private void parseTransaction(String result) {
		 try {
		 JSONObject jobj = new JSONObject(result);
		
		 String ReturnCodevalue = jobj.getString("ReturnCode");
		 String StatusCodevalue = jobj.getString("StatusCode");
		 String StatusMsgvalue = jobj.getString("StatusMsg");
		 String TrnRefNo = jobj.getString("TrnRefNo");
		 String TransactionNo = jobj.getString("TransactionNo");
		 
		
		showAlert(StatusMsgvalue);
		
		}catch (Exception e) {
		e.printStackTrace();
		}
		 }

	/**
	 * Adds the mode flags and TrnType to the usual fields. neftEnablevalue goes under
	 * IMPSNEFTENABLE, mmidEnbalevalue under IMPSMMIDENABLE and impsEnablevalue under
	 * IMPSIFSCENABLE, so the radio choice maps straight onto these keys.
	 */
	public void callTransaction() {
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI
					+ "/json/Transaction");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			JSONStringer transTestApp = new JSONStringer().object()
					.key("RMobileNo").value(mobileno).key("RSMSPwd")
					.value(smspin).key("TrnRefNo").value(TrnRefNo)
					.key("TransactionNo").value(TransNo).key("IMPSNEFTENABLE")
					.value(neftEnablevalue).key("IMPSMMIDENABLE")
					.value(mmidEnbalevalue).key("IMPSIFSCENABLE")
					.value(impsEnablevalue).key("TrnType").value(Transtype)
					.endObject();
			StringEntity entity = new StringEntity(transTestApp.toString());
			request.setEntity(entity);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				transactionWebserviceResponse = out.toString();

			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * The four tasks share one pattern: a non-cancellable progress dialog, a background call that
	  * fills a response field, and a null result. onPostExecute reads that field instead of its
	  * argument.
	  */
	 public class perfromTopupTask extends AsyncTask<String, Void, String> {
	 ProgressDialog pd = null;
	
	 @Override
	 protected void onPreExecute() {
	 pd = ProgressDialog.show(
	 RetailerRemittanceRegsitrationSvcTopupTransactionOldActivity.this,
	 "Please wait", "Processing please wait..", true);
	 pd.setCancelable(false);
	 pd.setCanceledOnTouchOutside(false);
	 }
	
	 @Override
	 protected String doInBackground(String... params) {
	 callTopup();
	 return null;
	 }
	
	 @Override
	 protected void onPostExecute(String result) {
	 pd.dismiss();
	
	 // An empty field means no HTTP 200 body was stored, so a generic toast replaces parsing.
	 if (!topupWebserviceResponse.equals("")) {
	 parseTopup(topupWebserviceResponse);
	 } else {
	 Toast.makeText(getApplicationContext(),
	 "Something went wrong! Try after sometime.", Toast.LENGTH_LONG)
	 .show();
	 }
	 }
	 }
	 
	 /**
	  * Same pattern for the Transaction call; the Status button is offered only after some reply
	  * arrives.
	  */
	 public class perfromTransactionTask extends AsyncTask<String, Void, String> {
		 ProgressDialog pd = null;
		
		 @Override
		 protected void onPreExecute() {
		 pd = ProgressDialog.show(
		 RetailerRemittanceRegsitrationSvcTopupTransactionOldActivity.this,
		 "Please wait", "Processing please wait..", true);
		 pd.setCancelable(false);
		 pd.setCanceledOnTouchOutside(false);
		 }
		
		 @Override
		 protected String doInBackground(String... params) {
		 callTransaction();
		 return null;
		 }
		
		 @Override
		 protected void onPostExecute(String result) {
		 pd.dismiss();
		
		 // The button swap happens for any non-empty reply, whatever status parseTransaction
		 // reports.
		 if (!transactionWebserviceResponse.equals("")) {
		 parseTransaction(transactionWebserviceResponse);
		 btnremittanceTransactionStatus.setVisibility(View.VISIBLE);
		 btnremittanceTransaction.setVisibility(View.GONE);
		 } else {
		 Toast.makeText(getApplicationContext(),
		 "Something went wrong! Try after sometime.", Toast.LENGTH_LONG)
		 .show();
		 }
		 }
		 }
	 
	 /**
	  * Same pattern for the TransactionStatus call.
	  */
	 public class TransactionStatusTask extends AsyncTask<String, Void, String> {
		 ProgressDialog pd = null;
		
		 @Override
		 protected void onPreExecute() {
		 pd = ProgressDialog.show(
		 RetailerRemittanceRegsitrationSvcTopupTransactionOldActivity.this,
		 "Please wait", "Processing please wait..", true);
		 pd.setCancelable(false);
		 pd.setCanceledOnTouchOutside(false);
		 }
		
		 @Override
		 protected String doInBackground(String... params) {
		 callTransactionStatus();
		 return null;
		 }
		
		 @Override
		 protected void onPostExecute(String result) {
		 pd.dismiss();
		
		 if (!statusWebserviceResponse.equals("")) {
		 parseTransactionStatus(statusWebserviceResponse);

		 } else {
		 Toast.makeText(getApplicationContext(),
		 "Something went wrong! Try after sometime.", Toast.LENGTH_LONG)
		 .show();
		 }
		 }
		 }
	
	 /**
	  * StatusCode "0", compared ignoring case, gives a toast; any other value shows the Status
	  * dialog. The static reply field is reset only after all five keys were read, since a
	  * JSONException skips the reset.
	  */
	 public void parseVerifyBenenficairyJsonResponse(String result) {
	 try {
	 JSONObject jobj = new JSONObject(result);
	
	 String ReturnCode = jobj.getString("ReturnCode");
	 String StatusCode = jobj.getString("StatusCode");
	 String StatusMsg = jobj.getString("StatusMsg");
	 String TransactionNo = jobj.getString("TransactionNo");
	 String TrnRefNo = jobj.getString("TrnRefNo");
	
	 if (StatusCode.equalsIgnoreCase("0")) {
	 Toast.makeText(getApplicationContext(), StatusMsg,
	 Toast.LENGTH_LONG).show();
	 } else {
	 showAlert(StatusMsg);
	 }
	 registerwebserviceresponse = "";
	 } catch (JSONException e) {
	 e.printStackTrace();
	 }
	 }
	
	 /**
	  * Static, so it can use only the static fields: URL, credentials and both ids. The Amount is
	  * the fixed "10", matching the Rs.10 charge in the confirmation dialog.
	  */
	 public static void callVerfiyBeneficiary() {
	 try {
	 HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI
	 + "/json/BeneficiaryVerification");
	 request.setHeader("Accept", "application/json");
	 request.setHeader("Content-type", "application/json");
	
	 JSONStringer testapp = new JSONStringer().object()
	 .key("RMobileNo").value(mobileno).key("RSMSPwd")
	 .value(smspin).key("TransactionNo").value(TransNo)
	 .key("TrnRefNo").value(TrnRefNo).key("Amount")
	 .value("10").endObject();
	
	 StringEntity entity = new StringEntity(testapp.toString());
	 request.setEntity(entity);
	 DefaultHttpClient httpClient = new DefaultHttpClient();
	 HttpResponse response = httpClient.execute(request);
	 if (response.getStatusLine().getStatusCode() == 200) {
	 ByteArrayOutputStream out = new ByteArrayOutputStream();
	 response.getEntity().writeTo(out);
	 out.close();
	 registerwebserviceresponse = out.toString();
	
	 }
	 httpClient.getConnectionManager().shutdown();
	
	 } catch (Exception e) {
	 e.printStackTrace();
	 }
	 }
	
	 /**
	  * Same pattern as the other tasks, but with its own progress text and the static reply field.
	  */
	 public class verifyBeneficaryTask extends AsyncTask<String, Void, String> {
	 ProgressDialog pd = null;
	
	 @Override
	 protected void onPreExecute() {
	 pd = ProgressDialog.show(
	 RetailerRemittanceRegsitrationSvcTopupTransactionOldActivity.this,
	 "Please wait", "Proccessing your request...", true);
	 pd.setCancelable(false);
	 pd.setCanceledOnTouchOutside(false);
	 }
	
	 @Override
	 protected String doInBackground(String... params) {
	 callVerfiyBeneficiary();
	 return null;
	 }
	
	 @Override
	 protected void onPostExecute(String result) {
	 pd.dismiss();
	
	 if (!registerwebserviceresponse.equals("")) {
	 parseVerifyBenenficairyJsonResponse(registerwebserviceresponse);
	 } else {
	 Toast.makeText(getApplicationContext(),
	 "Something went wrong! Try after sometime.", Toast.LENGTH_LONG)
	 .show();
	 }
	 }
	 }
	

	/**
	 * Returns the percentage of amount: 200 with per 1.5 gives 300 / 100 = 3.0.
	 */
	private float calculateCharges(float amount, float per) {
		float total = (amount * per) / 100;
		return total;
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, so both checks are needed
	 * before reporting true.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Shared result dialog: a custom title view with the text "Status", the message, and an OK
	 * button with an empty handler, which still dismisses the dialog. setCancelable(false) stops
	 * Back from closing it, so the user must tap OK.
	 */
	@SuppressLint("NewApi")
	private void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(RetailerRemittanceRegsitrationSvcTopupTransactionOldActivity.this, AlertDialog.THEME_HOLO_LIGHT);

		View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		TextView title = (TextView)view2.findViewById(R.id.myTitle);
		title.setText("Status");
		builder.setCustomTitle(view2);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
