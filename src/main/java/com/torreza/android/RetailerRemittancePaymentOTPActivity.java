/*
 * Collects an OTP or a login pin for a pending remittance transaction, posts it to a JSON web
 * service, and routes the user on the reply. onCreate reads the service URL from an assets
 * properties file, retailer credentials from shared preferences, and the transaction details from
 * intent extras under one of two key sets. It then shows either the login-pin layout or the OTP
 * layout. Each button starts an AsyncTask whose background HTTP call writes the raw reply into the
 * static registerwebserviceresponse; onPostExecute passes it to a parse method, which clears it.
 * On success the activity either opens the topup transaction screen or, when entered from
 * beneficiary verification, runs an internal topup on a worker thread, asks for confirmation
 * through a Handler-driven dialog, and then posts a beneficiary verification request.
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
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.RetailerMoneyRemittanceTransactionStatusUserData;
import com.alnotec.android.util.AssetsPropertyReader;
import com.alnotec.android.util.RetailerMoneyRemittanceDatabaseHandler;
import com.alnotec.android.util.RetailerMoneyRemittanceDatabaseHelper;
import com.alnotec.android.util.ServiceUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RetailerRemittancePaymentOTPActivity extends Activity {
	
	/**
	 * Copied from the OTP field on the UI thread at click time, so the background task reads a
	 * plain String and never touches the view.
	 */
	private String otpvalueforwebservice = "";
	/**
	 * Copied from the login-pin field at click time for the same reason; callloginpin sends it as
	 * LoginPin.
	 */
	private String loginpinvalue = "";

	RetailerMoneyRemittanceDatabaseHelper dbhelper;
	SQLiteDatabase db;

	private ProgressDialog progressDialog, intprogressDialog;
	private Message msg, intmsg;
	private Thread thread, intthread;
	/**
	 * intresponseMap is assigned on the worker thread before message 2 is posted, so the handler
	 * only reads it after the assignment has happened.
	 */
	private HashMap<String, String> responseMap, intresponseMap;

	/**
	 * Hands replies from the background HTTP methods to the parse methods. An empty string means
	 * no HTTP 200 body arrived, and each onPostExecute tests for exactly that. The field starts as
	 * "" and is only ever set to a response body or back to "", so equals("") never runs on null.
	 * It is static, so it is shared by every instance of the activity.
	 */
	private static String registerwebserviceresponse = "";
	/**
	 * Static so that the static callVerfiyBeneficiary can build its URL. onCreate sets it, and
	 * each request appends an endpoint path such as /json/VerifyOTP.
	 */
	static String WSDL_JSON_SERVICE_URI = "";

	EditText etloginpin, etregisterotp;
	Button btnloginpin, btnregisterotp;
	LinearLayout loginpinLayout, registeruserotpLayout;
	TextView tvotpinfo;

	private Properties configproperty;

	RetailerMoneyRemittanceDatabaseHandler sqlHandler;

	/**
	 * Seeded from the OTP count in the intent extras, then overwritten by the OTPCount of every
	 * parsed OTP or login-pin reply. performAction reads it to decide whether to show the OTP
	 * layout.
	 */
	private static String currentOTPCount;

	private Context context;
	private AssetsPropertyReader assetsPropertyReader;

	private AlertDialog.Builder alertDialogBuilder;

	/**
	 * Read from the "DetailPref" preferences and sent as RMobileNo in every JSON request built in
	 * this class.
	 */
	private static String svcmobileno;
	/**
	 * Sent as RSMSPwd alongside svcmobileno in every JSON request built here.
	 */
	private static String svcsmspin;

	/**
	 * Login credentials from "KeyLoginDetails". They are used only for the internal topup call in
	 * callDMRTopInternal, not for the JSON posts.
	 */
	private String loginmobileno;
	private String loginsmspin;

	private static String SenderEmailId = "";
	private static String SenderDob = "";

	/**
	 * Set by which set of intent keys arrived. After a successful OTP or login-pin check, it
	 * decides between opening the topup transaction screen (false) and running the internal topup
	 * plus beneficiary verification (true).
	 */
	private boolean chkfromverifybenef = false;

	int selected_ID = 0;

	/**
	 * Only SenderBalance has an initializer, because in a multi-variable declaration the
	 * initializer binds to the last name alone. Every other field here stays null until onCreate
	 * reads it from the extras. These fields are static, so a later instance sees the values left
	 * by an earlier one until they are overwritten.
	 */
	private static String firstnamevalue, middlenamevalue, lastnamevalue,
			usermobilenovalue, useraddressvalue, Cityvalue, Statevalue,
			pincodevalue, IFSCCodevalue, MMIDCodevalue, Beneficiarymobilenovalue,
			Beneficiarynamevalue, beneficiaryCityvalue, beneficiaryStatevalue,
			regionIDvalue, banknamevalue, branchnamevalue, accountnovalue,
			kycflag, transtype, RegisterOTPCountvalue, ReturnCodevalue,
			StatusCodevalue, TransactionNovalue, TrnRefNovalue,
			RequiredTopupamountvalue, AvailableBalancevalue, Topupflagvalue,
			TrnFlagvalue, SenderBalance = "0.0";

	/**
	 * codevalue holds whichever of the IFSC and MMID codes is not "none". If neither is "none",
	 * onCreate leaves it unchanged, and because it is static it keeps any earlier value.
	 */
	private static String codevalue, TransAmountvalue;
	

	

	/**
	 * setContentView must run before InitReferences, because findViewById needs the inflated
	 * layout. InitReferences must in turn run before the extras branch, because that branch
	 * toggles the layouts it looks up.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_changepin);
		mainactionbar.setTitle("OTP Confirmation");
		setContentView(R.layout.retailer_money_remittance_paymentotp_main_layout);

		InitReferences();

		context = MyApp.getAppContext();

		assetsPropertyReader = new AssetsPropertyReader(context);
		// The properties file supplies the base service URL; all HTTP requests in this class are
		// built from it.
		configproperty = assetsPropertyReader
				.getProperties("jsmartconfig.properties");
		WSDL_JSON_SERVICE_URI = configproperty.getProperty(
				"MoneyRemittanceWebserviceUrl").toString();

		// Both preference files are opened with MODE_PRIVATE. A missing key yields "", which is
		// then sent as is in the requests.
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref",
				Context.MODE_PRIVATE);
		svcmobileno = svcdetailpref.getString("SVCMOBILENO", "").toString();
		svcsmspin = svcdetailpref.getString("SVCSMSPIN", "").toString();

		// Retailer Login Details
		SharedPreferences keylogindetailpref = getSharedPreferences(
				"KeyLoginDetails", Context.MODE_PRIVATE);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "")
				.toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();

		Intent ikycinfo = getIntent();
		Bundle bkycinfo = ikycinfo.getExtras();

		// The presence of the "FromRemittanceRegisterAmountActivity" key selects the plain key
		// names. The second branch reads the same values under "VerifyBenef"-prefixed keys.
		if (bkycinfo != null
				&& bkycinfo.containsKey("FromRemittanceRegisterAmountActivity")) {
			chkfromverifybenef = false;
			firstnamevalue = bkycinfo.getString("FirstName");
			middlenamevalue = bkycinfo.getString("MiddleName");
			lastnamevalue = bkycinfo.getString("LastName");
			usermobilenovalue = bkycinfo.getString("UserMobileNo");
			useraddressvalue = bkycinfo.getString("UserHomeAddress");
			Cityvalue = bkycinfo.getString("UserCity");
			Statevalue = bkycinfo.getString("UserState");
			pincodevalue = bkycinfo.getString("UserPinCode");
			IFSCCodevalue = bkycinfo.getString("UserIFSCCode");
			MMIDCodevalue = bkycinfo.getString("UserMMIDCode");
			TransAmountvalue = bkycinfo.getString("TransactionAmount");
			Beneficiarymobilenovalue = bkycinfo.getString("BeneficiaryMobileNo");
			Beneficiarynamevalue = bkycinfo.getString("BeneficiaryName");
			beneficiaryCityvalue = bkycinfo.getString("BeneficiaryCity");
			beneficiaryStatevalue = bkycinfo.getString("BeneficiaryState");
			regionIDvalue = bkycinfo.getString("RegionId");
			banknamevalue = bkycinfo.getString("BankName");
			branchnamevalue = bkycinfo.getString("BranchName");
			accountnovalue = bkycinfo.getString("AccountNo");
			kycflag = bkycinfo.getString("KYCFlag");
			transtype = bkycinfo.getString("TransType");
			RegisterOTPCountvalue = bkycinfo.getString("OTPCount");
			ReturnCodevalue = bkycinfo.getString("ReturnCode");
			StatusCodevalue = bkycinfo.getString("StatusCode");
			TransactionNovalue = bkycinfo.getString("TransactionNo");
			TrnRefNovalue = bkycinfo.getString("TrnRefNo");
			RequiredTopupamountvalue = bkycinfo.getString("RequiredTopupAmount");
			AvailableBalancevalue = bkycinfo.getString("AvailableBalance");
			Topupflagvalue = bkycinfo.getString("TopupFlag");
			TrnFlagvalue = bkycinfo.getString("TrnFlafg");
			bkycinfo.getString("IMPSIFSCENABLE");
			bkycinfo.getString("IMPSMMIDENABLE");
			bkycinfo.getString("IMPSNEFTENABLE");
			SenderBalance = bkycinfo.getString("Balance");
			SenderEmailId = bkycinfo.getString("UserEmail");
			SenderDob = bkycinfo.getString("UserDob");
			// Seeds the count that performAction checks. Parsed replies replace it later.
			currentOTPCount = RegisterOTPCountvalue;

			// Example: with IFSC "none" and MMID "1234567", codevalue becomes "1234567". With IFSC
			// "HDFC0001" and MMID "none", it becomes "HDFC0001". The value is stored in the
			// MMIDIFSCCode column by storeAllTransactionData.
			if (IFSCCodevalue.equals("none")) {
				codevalue = MMIDCodevalue;
			} else if (MMIDCodevalue.equals("none")) {
				codevalue = IFSCCodevalue;
			}

			// A return code of "61" opens the login-pin step first and leaves the OTP layout as it
			// was. Any other code goes straight to performAction, which depends on the OTP count.
			if (ReturnCodevalue.equalsIgnoreCase("61")) {

				loginpinLayout.setVisibility(View.VISIBLE);

			} else {
				performAction();
			}
		} else if (bkycinfo != null
				&& bkycinfo.containsKey("FromVerifyBenefAdapter")) {
			// Marks the verify-beneficiary path, so a successful check later calls
			// callDMRTopInternal instead of opening the topup screen.
			chkfromverifybenef = true;
			firstnamevalue = bkycinfo.getString("VerifyBenefFirstName");
			middlenamevalue = bkycinfo.getString("VerifyBenefMiddleName");
			lastnamevalue = bkycinfo.getString("VerifyBenefLastName");
			usermobilenovalue = bkycinfo.getString("VerifyBenefUserMobileNo");
			useraddressvalue = bkycinfo.getString("VerifyBenefUserHomeAddress");
			Cityvalue = bkycinfo.getString("VerifyBenefUserCity");
			Statevalue = bkycinfo.getString("VerifyBenefUserState");
			pincodevalue = bkycinfo.getString("VerifyBenefUserPinCode");
			IFSCCodevalue = bkycinfo.getString("VerifyBenefUserIFSCCode");
			MMIDCodevalue = bkycinfo.getString("VerifyBenefUserMMIDCode");
			TransAmountvalue = bkycinfo
					.getString("VerifyBenefTransactionAmount");
			Beneficiarymobilenovalue = bkycinfo
					.getString("VerifyBenefBeneficiaryMobileNo");
			Beneficiarynamevalue = bkycinfo
					.getString("VerifyBenefBeneficiaryName");
			beneficiaryCityvalue = bkycinfo.getString("VerifyBenefBeneficiaryCity");
			beneficiaryStatevalue = bkycinfo
					.getString("VerifyBenefBeneficiaryState");
			regionIDvalue = bkycinfo.getString("VerifyBenefRegionId");
			banknamevalue = bkycinfo.getString("VerifyBenefBankName");
			branchnamevalue = bkycinfo.getString("VerifyBenefBranchName");
			accountnovalue = bkycinfo.getString("VerifyBenefAccountNo");
			kycflag = bkycinfo.getString("VerifyBenefKYCFlag");
			transtype = bkycinfo.getString("VerifyBenefTransType");
			RegisterOTPCountvalue = bkycinfo.getString("VerifyBenefOTPCount");
			ReturnCodevalue = bkycinfo.getString("VerifyBenefReturnCode");
			StatusCodevalue = bkycinfo.getString("VerifyBenefStatusCode");
			TransactionNovalue = bkycinfo.getString("VerifyBenefTransactionNo");
			TrnRefNovalue = bkycinfo.getString("VerifyBenefTrnRefNo");
			RequiredTopupamountvalue = bkycinfo
					.getString("VerifyBenefRequiredTopupAmount");
			AvailableBalancevalue = bkycinfo
					.getString("VerifyBenefAvailableBalance");
			Topupflagvalue = bkycinfo.getString("VerifyBenefTopupFlag");
			TrnFlagvalue = bkycinfo.getString("VerifyBenefTrnFlafg");
			bkycinfo.getString("VerifyBenefIMPSIFSCENABLE");
			bkycinfo.getString("VerifyBenefIMPSMMIDENABLE");
			bkycinfo.getString("VerifyBenefIMPSNEFTENABLE");
			SenderBalance = bkycinfo.getString("VerifyBenefBalance");
			SenderEmailId = bkycinfo.getString("VerifyBenefUserEmail");
			SenderDob = bkycinfo.getString("VerifyBenefUserDob");
			// Same seeding as the first branch, but from the VerifyBenef-prefixed count.
			currentOTPCount = RegisterOTPCountvalue;

			if (IFSCCodevalue.equals("none")) {
				codevalue = MMIDCodevalue;
			} else if (MMIDCodevalue.equals("none")) {
				codevalue = IFSCCodevalue;
			}

			// Same routing as the first branch: "61" shows the login-pin layout, and anything else
			// defers to performAction.
			if (ReturnCodevalue.equalsIgnoreCase("61")) {

				loginpinLayout.setVisibility(View.VISIBLE);

			} else {
				performAction();
			}
		} else {
			// Neither key set is present, so no layout is made visible here and the static
			// transaction fields keep whatever values they already held.
			tvotpinfo.setText("Try again later!");
			showToast("Something went wrong! Try after sometime.");
		}

		

		// Order of checks: a non-empty OTP, then connectivity, then the task. An empty field only
		// produces a centred toast and sends no request.
		btnregisterotp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!etregisterotp.getText().toString().equals("")) {
					otpvalueforwebservice = etregisterotp.getText().toString();
					if (isNetworkAvailable()) {
						new getRegistrationOTPTask().execute();
					} else {
						showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
					}
				} else {
					Toast t1 = Toast.makeText(getApplicationContext(),
							"Enter OTP.", Toast.LENGTH_LONG);
					t1.setGravity(Gravity.CENTER, 0, 0);
					t1.show();
				}
			}
		});

		
		
		// Mirrors the OTP button for the login pin. The pin is copied into loginpinvalue before
		// the task starts, because the task clears the field afterwards.
		btnloginpin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!etloginpin.getText().toString().equals("")) {
					loginpinvalue = etloginpin.getText().toString();
					if (isNetworkAvailable()) {
						new getLoginPinTask().execute();
					} else {
						showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
					}
				} else {
					Toast t1 = Toast.makeText(getApplicationContext(),
							"Enter Login Pin", Toast.LENGTH_LONG);
					t1.setGravity(Gravity.CENTER, 0, 0);
					t1.show();
				}
			}
		});

	}

	/**
	 * Shows the OTP layout only when the count is exactly "2" or "1". Any other value, such as
	 * "0", "3" or an empty string, leaves visibility unchanged. Both branches do the same thing.
	 */
	public void performAction() {
		if (currentOTPCount.equalsIgnoreCase("2")) {
			registeruserotpLayout.setVisibility(View.VISIBLE);
		} else if (currentOTPCount.equalsIgnoreCase("1")) {
			registeruserotpLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up the widgets from the current content view. It must run after setContentView, or
	 * every lookup returns null.
	 */
	public void InitReferences() {

		loginpinLayout = (LinearLayout) findViewById(R.id.loginpinLayout);
		etloginpin = (EditText) findViewById(R.id.etloginpin);
		btnloginpin = (Button) findViewById(R.id.btnloginpin);
		registeruserotpLayout = (LinearLayout) findViewById(R.id.registeruserotpLayout);
		etregisterotp = (EditText) findViewById(R.id.etregisterotp);
		btnregisterotp = (Button) findViewById(R.id.btnregisterotp);
		tvotpinfo = (TextView) findViewById(R.id.tvotpinfo);

	}

	/**
	 * Runs on the getLoginPinTask background thread. It posts the login pin to the same VerifyOTP
	 * endpoint that callPaymentOTP uses, with LoginPin in place of OTP. Only an HTTP 200 body is
	 * stored. Any other status, or any exception (which is printed and swallowed), leaves
	 * registerwebserviceresponse as it was, so onPostExecute shows the generic toast when the
	 * field was empty.
	 */
	private void callloginpin() {
		try {

			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/VerifyOTP");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			// Key order in the JSON object follows the calls. A null value, for example an extra
			// missing from the intent, is written as JSON null.
			JSONStringer jsonRequest = new JSONStringer()
					.object()
					.key("RMobileNo")
					.value(svcmobileno)
					.key("RSMSPwd")
					.value(svcsmspin)
					.key("TrnRefNo")
					.value(TrnRefNovalue)
					.key("SenderMobileNo")
					.value(usermobilenovalue)
					.key("LoginPin")
					.value(loginpinvalue)
					.key("TransactionNo")
					.value(TransactionNovalue)
					.endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity);

			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(request);

				int status = response.getStatusLine().getStatusCode();

				if (status == 200) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					registerwebserviceresponse = out.toString();
				}
			} finally {
				// The finally block releases the client's connections whether execute returned or
				// threw. A fresh client is built for each call.
				httpClient.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only from parseRegisterOTP on the non-verify success path. It inserts one row for the
	 * current transaction through the handler, then reads every row of RetailerRemittanceTable
	 * into a list local to this method.
	 */
	private void storeAllTransactionData() {

		getResources().getString(R.string.app_name);

		sqlHandler = new RetailerMoneyRemittanceDatabaseHandler(this);

		dbhelper = new RetailerMoneyRemittanceDatabaseHelper(getApplicationContext(), "RetailerRemittanceTable", null, 1);

		// Each value passes through sqlLiteral, which escapes and quotes it. For example, a last
		// name O'Neil becomes 'O''Neil', so an apostrophe cannot break the statement. The twelve
		// values follow the order of the column list.
		String query = "INSERT INTO RetailerRemittanceTable(KYCFlag,Firstname,Middlename,LastName,UserMobileNo,TransType,MMIDIFSCCode,TransAmount,BenefMobileNo,BenefName,TrnNo,TrnRef) values ("
				+ sqlLiteral(kycflag)
				+ ","
				+ sqlLiteral(firstnamevalue)
				+ ","
				+ sqlLiteral(middlenamevalue)
				+ ","
				+ sqlLiteral(lastnamevalue)
				+ ","
				+ sqlLiteral(usermobilenovalue)
				+ ","
				+ sqlLiteral(transtype)
				+ ","
				+ sqlLiteral(codevalue)
				+ ","
				+ sqlLiteral(TransAmountvalue)
				+ ","
				+ sqlLiteral(Beneficiarymobilenovalue)
				+ ","
				+ sqlLiteral(Beneficiarynamevalue)
				+ ","
				+ sqlLiteral(TransactionNovalue)
				+ ","
				+ sqlLiteral(TrnRefNovalue)
				+ ")";

		sqlHandler.executeQuery(query);

		ArrayList<RetailerMoneyRemittanceTransactionStatusUserData> moneyremittanceList = new ArrayList<RetailerMoneyRemittanceTransactionStatusUserData>();
		moneyremittanceList.clear();

		RetailerMoneyRemittanceTransactionStatusUserData moneyremittanceuserdata;

		// Select All Query
		String selectquery = "SELECT * FROM " + "RetailerRemittanceTable" + " ";

		Cursor c1 = sqlHandler.selectQuery(selectquery);

		// A null cursor or a count of zero skips the row loop entirely. moveToFirst is also
		// checked before the do-while loop reads any row.
		if (c1 != null) {
			if (c1.getCount() != 0) {
				if (c1.moveToFirst()) {
					do {
						moneyremittanceuserdata = new RetailerMoneyRemittanceTransactionStatusUserData();

						moneyremittanceuserdata.setKYCFlag(c1.getString(c1
								.getColumnIndex("KYCFlag")));
						moneyremittanceuserdata.setFirstname(c1.getString(c1
								.getColumnIndex("Firstname")));
						moneyremittanceuserdata.setMiddlename(c1.getString(c1
								.getColumnIndex("Middlename")));
						moneyremittanceuserdata.setLastName(c1.getString(c1
								.getColumnIndex("LastName")));
						moneyremittanceuserdata.setUserMobileNo(c1.getString(c1
								.getColumnIndex("UserMobileNo")));
						moneyremittanceuserdata.setTransType(c1.getString(c1
								.getColumnIndex("TransType")));
						moneyremittanceuserdata.setMMIDIFSCCode(c1.getString(c1
								.getColumnIndex("MMIDIFSCCode")));
						moneyremittanceuserdata.setTransAmount(c1.getString(c1
								.getColumnIndex("TransAmount")));
						moneyremittanceuserdata.setBenefMobileNo(c1.getString(c1
								.getColumnIndex("BenefMobileNo")));
						moneyremittanceuserdata.setBenefName(c1.getString(c1
								.getColumnIndex("BenefName")));
						moneyremittanceuserdata.setTrnNo(c1.getString(c1
								.getColumnIndex("TrnNo")));
						moneyremittanceuserdata.setTrnRef(c1.getString(c1
								.getColumnIndex("TrnRef")));

						// Adding to the list
						moneyremittanceList.add(moneyremittanceuserdata);

					} while (c1.moveToNext());
				}
			}
		}
		c1.close();

	}

	/**
	 * String.valueOf turns null into the text "null". A missing extra is therefore stored as the
	 * quoted string 'null', not as SQL NULL.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Same request shape and reply handling as callloginpin, but sends the OTP typed by the user
	 * under the key OTP. It is called from getRegistrationOTPTask on a background thread.
	 */
	private void callPaymentOTP(String userotp) {
		try {

			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/VerifyOTP");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			JSONStringer jsonRequest = new JSONStringer()
					.object()
					.key("RMobileNo")
					.value(svcmobileno)
					.key("RSMSPwd")
					.value(svcsmspin)
					.key("TrnRefNo")
					.value(TrnRefNovalue)
					.key("SenderMobileNo")
					.value(usermobilenovalue)
					.key("OTP")
					.value(userotp)
					.key("TransactionNo")
					.value(TransactionNovalue)
					.endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity);

			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(request);

				int status = response.getStatusLine().getStatusCode();

				if (status == 200) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					registerwebserviceresponse = out.toString();
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every key is read with getString, so a reply missing any one of them throws JSONException.
	 * The catch then clears the shared reply and shows the generic toast, and no branch below
	 * runs.
	 */
	private void parseRegisterOTP(String result) {
		try {
			JSONObject jobj = new JSONObject(result);
			String OTPCountvalue = jobj.getString("OTPCount");
			String ReturnCodevalue = jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMsgvalue = jobj.getString("StatusMsg");
			String TransactionNovalue = jobj.getString("TransactionNo");
			String TrnRefNovalue = jobj.getString("TrnRefNo");
			String IMPSNEFTENABLEvalue = jobj.getString("IMPSNEFTENABLE");
			String IMPSMMIDENABLEvalue = jobj.getString("IMPSMMIDENABLE");
			String IMPSIFSCENABLEvalue = jobj.getString("IMPSIFSCENABLE");
			String TrnFlagvalue = jobj.getString("TrnFlag");
			String TopupFlagvalue = jobj.getString("TopupFlag");
			String RequiredTopupAmountvalue = jobj
					.getString("RequiredTopupAmount");
			String AvailableBalancevalue = jobj.getString("AvailableBalance");

			// Updated before any branching, so performAction and later checks see the server's
			// latest count even when the status is a failure.
			currentOTPCount = OTPCountvalue;

			// A StatusCode of "0" is treated as success. Any other status shows StatusMsg in an
			// alert.
			if (StatusCodevalue.equalsIgnoreCase("0")) {
				// The transaction proceeds only if the return code is outside the listed set and
				// the OTP count is "0". For example, ReturnCode "61" with count "0" goes to the
				// else-if branch. ReturnCode "42" matches neither branch, so nothing is shown. A
				// count of "1" with any code other than "61" also shows nothing and leaves the
				// layouts as they are.
				if (!ReturnCodevalue.equals("42")
						&& !ReturnCodevalue.equals("43")
						&& !ReturnCodevalue.equals("26")
						&& !ReturnCodevalue.equals("27")
						&& !ReturnCodevalue.equals("28")
						&& !ReturnCodevalue.equals("41")
						&& !ReturnCodevalue.equals("54")
						&& !ReturnCodevalue.equals("55")
						&& !ReturnCodevalue.equals("70")
						&& !ReturnCodevalue.equals("61")
						&& OTPCountvalue.equals("0")) {
					// On the normal path, the OTP layout is hidden, the transaction row is stored,
					// and the topup transaction screen opens with the bundle below.
					if (!chkfromverifybenef) {
						Toast.makeText(getApplicationContext(), StatusMsgvalue,
								Toast.LENGTH_LONG).show();
						registeruserotpLayout.setVisibility(View.GONE);
						storeAllTransactionData();

						// TrnRefNovalue and TransactionNovalue here are the locals parsed from the
						// reply, which shadow the static fields. The other values come from the
						// static fields filled in onCreate.
						Bundle btopupinfo = new Bundle();
						btopupinfo.putString("OTPTrnRefNo", TrnRefNovalue);
						btopupinfo.putString("OTPTransactionNo",
								TransactionNovalue);
						btopupinfo.putString("OTPAmount", TransAmountvalue);
						btopupinfo.putString("OTPRequiredTopupAmount",
								RequiredTopupAmountvalue);
						btopupinfo.putString("OTPAvailableBalance",
								AvailableBalancevalue);
						btopupinfo.putString("OTPTopupFlag", TopupFlagvalue);
						btopupinfo.putString("OTPTrnFlag", TrnFlagvalue);
						btopupinfo.putString("OTPTrnType", transtype);
						btopupinfo.putString("OTPIMPSNEFTENABLE",
								IMPSNEFTENABLEvalue);
						btopupinfo.putString("OTPIMPSMMIDENABLE",
								IMPSMMIDENABLEvalue);
						btopupinfo.putString("OTPIMPSIFSCENABLE",
								IMPSIFSCENABLEvalue);
						btopupinfo.putString("FromRemittanceOTP", "yes");
						btopupinfo.putString("OTPFirstName", firstnamevalue);
						btopupinfo.putString("OTPLastName", lastnamevalue);
						btopupinfo.putString("OTPBalance", SenderBalance);
						btopupinfo.putString("OTPUserState", Statevalue);
						btopupinfo.putString("OTPCity", Cityvalue);
						btopupinfo.putString("OTPUserAddress",useraddressvalue);
						btopupinfo.putString("OTPUserPincode", pincodevalue);
						btopupinfo.putString("OTPKYCFlag", kycflag);
						btopupinfo.putString("OTPSenderMobile", usermobilenovalue);
						btopupinfo.putString("OTPBenefName",Beneficiarynamevalue);
						btopupinfo.putString("OTPBenefMobile",Beneficiarymobilenovalue);
						btopupinfo.putString("OTPBankName", banknamevalue);
						btopupinfo.putString("OTPBranchName",branchnamevalue);
						btopupinfo.putString("OTPBenefCity", beneficiaryCityvalue);
						btopupinfo.putString("OTPBenefState",beneficiaryStatevalue);
						btopupinfo.putString("OTPIFSCCode", IFSCCodevalue);
						btopupinfo.putString("OTPAccountNo", accountnovalue);
						btopupinfo.putString("OTPTranTypeDescrption", "none");
						btopupinfo.putString("OTPMMIDCode", MMIDCodevalue);
						btopupinfo.putString("OTPSenderEmailId", SenderEmailId);
						btopupinfo.putString("OTPSenderDob", SenderDob);

						Intent otpintent = new Intent(
								RetailerRemittancePaymentOTPActivity.this,
								RetailerRemittanceRegsitrationTopupTransactionActivity.class);
						otpintent.putExtras(btopupinfo);
						startActivity(otpintent);
					} else if (chkfromverifybenef) {
						callDMRTopInternal();
					}
				} else if (ReturnCodevalue.equals("61")) {
					Toast.makeText(getApplicationContext(), StatusMsgvalue,
							Toast.LENGTH_LONG).show();
					loginpinLayout.setVisibility(View.VISIBLE);
					registeruserotpLayout.setVisibility(View.GONE);
				}

			} else {
				showAlert(StatusMsgvalue);
			}
			// The catch below also resets the field, so an unparsed reply never stays in the
			// shared field.
			registerwebserviceresponse = "";
		} catch (JSONException e) {
			e.printStackTrace();
			registerwebserviceresponse = "";
			showToast("Something went wrong! Try after sometime.");
		}
	}

	/**
	 * Starts a plain worker thread, not an AsyncTask. Message 1 asks the UI-thread handler to show
	 * a progress dialog. The internal topup call then runs with the retailer's login credentials
	 * and a fixed "10". Message 2 hands the result to the handler. Without connectivity, only an
	 * alert is shown and no thread starts.
	 */
	private void callDMRTopInternal() {
		if (isNetworkAvailable()) {
			try {
				intthread = new Thread(new Runnable() {

					@Override
					public void run() {
						intmsg = new Message();
						intmsg.what = 1;
						intthreadHandler.sendMessage(intmsg);

						intresponseMap = ServiceUtil.DMRTopupInternal(
								loginmobileno, loginsmspin,
								usermobilenovalue, "10", TrnRefNovalue,
								TransactionNovalue);

						intmsg = new Message();
						intmsg.what = 2;
						intthreadHandler.sendMessage(intmsg);
					}

				});
				intthread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showAlert("Not Connected to internet.PLease check your internet connectivity.");
		}

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it. The activity is
	 * constructed on the main thread, so handleMessage runs there and may safely create dialogs.
	 */
	private Handler intthreadHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message intmsg) {
			if (intmsg.what == 1) {
				String title = "Processing Request.";
				String mssg = "Please Wait...";
				SpannableString ss1 = new SpannableString(title);
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
				SpannableString ss2 = new SpannableString(mssg);
				ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

				intprogressDialog = new ProgressDialog(RetailerRemittancePaymentOTPActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				intprogressDialog.setTitle(ss1);
				intprogressDialog.setMessage(ss2);
				intprogressDialog.show();
				intprogressDialog.setCancelable(false);
				intprogressDialog.setCanceledOnTouchOutside(false);

			}

			if (intmsg.what == 2) {

				// Dismisses the dialog created for message 1. Both messages come from one thread
				// to one handler, so they are delivered in order and the dialog exists by then.
				intprogressDialog.dismiss();

				// STCODE "0" asks the user to confirm the charge before verifying. Every other
				// code, including "4" and "6", just shows STMSG, because both remaining branches
				// do the same thing.
				String DMRTopupStcode = intresponseMap.get("STCODE").toString();
				String DMRTopupStintmsg = intresponseMap.get("STMSG").toString();
				if (DMRTopupStcode.equals("0")) {

					String message = "Mandatory charge of Rs.10/- is applicable to perfrom this action  and will be deducted from your wallet.Are you sure you want to verify ?";
					AlertDialog.Builder builder = new AlertDialog.Builder(RetailerRemittancePaymentOTPActivity.this);
					builder.setMessage(message)
							.setTitle("Status")
							.setCancelable(false)
							.setPositiveButton("Verify",
									new DialogInterface.OnClickListener() {
										// Verify re-checks connectivity before starting
										// verifyBeneficaryTask, so the HTTP call happens only
										// after the user agrees. Cancel closes the dialog and
										// sends nothing.
										public void onClick(
												DialogInterface dialog, int id) {
											if (isNetworkAvailable()) {
												new verifyBeneficaryTask()
														.execute();

											} else {
												showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
											}

										}
									});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();

								}
							});

					AlertDialog alert = builder.create();
					alert.show();

				} else if (DMRTopupStcode.equals("4")
						|| DMRTopupStcode.equals("6")) {
					showAlert(DMRTopupStintmsg);
				} else {
					showAlert(DMRTopupStintmsg);
				}

			}

		}
	};

	/**
	 * Runs callVerfiyBeneficiary in the background behind a non-cancelable progress dialog. The
	 * reply is routed to parseVerifyBenenficairyJsonResponse through the shared static field.
	 */
	@SuppressLint("NewApi")
	private class verifyBeneficaryTask extends AsyncTask<String, Void, String> {

		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {

			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			pd = new ProgressDialog(RetailerRemittancePaymentOTPActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);

		}

		/**
		 * Returns null: the real result travels through registerwebserviceresponse, not through
		 * the AsyncTask result.
		 */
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
				showToast("Something went wrong! Try after sometime.");
			}

		}
	}

	/**
	 * ReturnCode, TransactionNo and TrnRefNo are read only so that a reply missing any of them
	 * throws and skips the branch. On status "0", the server's message replaces the info text and
	 * both input layouts are hidden, ending the flow on this screen.
	 */
	private void parseVerifyBenenficairyJsonResponse(String result) {

		try {
			JSONObject jobj = new JSONObject(result);
			jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMsgvalue = jobj.getString("StatusMsg");
			jobj.getString("TransactionNo");
			jobj.getString("TrnRefNo");

			if (StatusCodevalue.equalsIgnoreCase("0")) {
				tvotpinfo.setText(StatusMsgvalue);
				loginpinLayout.setVisibility(View.GONE);
				registeruserotpLayout.setVisibility(View.GONE);

			} else {
				showAlert(StatusMsgvalue);
			}
			registerwebserviceresponse = "";

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static, so it can use only static state: the credentials, the transaction numbers and the
	 * service URL. It posts to the BeneficiaryVerification endpoint with a fixed Amount of "10",
	 * matching the amount passed to the internal topup, and stores the body only on HTTP 200.
	 */
	private static void callVerfiyBeneficiary() {
		try {

			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/BeneficiaryVerification");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			JSONStringer testapp = new JSONStringer()
					.object()
					.key("RMobileNo")
					.value(svcmobileno)
					.key("RSMSPwd")
					.value(svcsmspin)
					.key("TransactionNo")
					.value(TransactionNovalue)
					.key("TrnRefNo")
					.value(TrnRefNovalue)
					.key("Amount")
					.value("10")
					.endObject();

			StringEntity entity = new StringEntity(testapp.toString());
			request.setEntity(entity);

			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(request);

				int status = response.getStatusLine().getStatusCode();

				if (status == 200) {

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					registerwebserviceresponse = out.toString();
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The pin field is cleared in onPostExecute whether or not a reply arrived, so a retry always
	 * needs a fresh entry.
	 */
	@SuppressLint("NewApi")
	private class getLoginPinTask extends AsyncTask<String, Void, String> {

		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			
			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			pd = new ProgressDialog(RetailerRemittancePaymentOTPActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);

		}

		/**
		 * Returns null; onPostExecute reads the reply from the shared static field that
		 * callloginpin filled.
		 */
		@Override
		protected String doInBackground(String... params) {
			callloginpin();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			etloginpin.setText("");
			if (!registerwebserviceresponse.equals("")) {
				parseLoginPin(registerwebserviceresponse);

			} else {
				showToast("Something went wrong! Try after sometime.");

			}

		}
	}

	/**
	 * Same pattern as getLoginPinTask, but for the OTP. It sends the value captured at click time
	 * and clears the OTP field afterwards.
	 */
	@SuppressLint("NewApi")
	private class getRegistrationOTPTask extends AsyncTask<String, Void, String> {

		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			
			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);

			pd = new ProgressDialog(RetailerRemittancePaymentOTPActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);

		}

		@Override
		protected String doInBackground(String... params) {
			callPaymentOTP(otpvalueforwebservice);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			etregisterotp.setText("");
			if (!registerwebserviceresponse.equals("")) {
				parseRegisterOTP(registerwebserviceresponse);

			} else {
				showToast("Something went wrong! Try after sometime.");

			}

		}
	}

	/**
	 * Reads the same keys as parseRegisterOTP, but routes differently. The excluded codes include
	 * "62" and "68" instead of "61", and the OTP count is checked inside the branch rather than in
	 * the outer condition. With count "0" on the normal path, the topup screen opens without
	 * storing a row. With any other count, the login-pin layout is hidden and performAction
	 * decides whether the OTP layout appears.
	 */
	private void parseLoginPin(String result) {
		try {
			JSONObject jobj = new JSONObject(result);
			String OTPCountvalue = jobj.getString("OTPCount");
			String ReturnCodevalue = jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			String StatusMsgvalue = jobj.getString("StatusMsg");
			String TransactionNovalue = jobj.getString("TransactionNo");
			String TrnRefNovalue = jobj.getString("TrnRefNo");
			String IMPSNEFTENABLEvalue = jobj.getString("IMPSNEFTENABLE");
			String IMPSMMIDENABLEvalue = jobj.getString("IMPSMMIDENABLE");
			String IMPSIFSCENABLEvalue = jobj.getString("IMPSIFSCENABLE");
			String TrnFlagvalue = jobj.getString("TrnFlag");
			String TopupFlagvalue = jobj.getString("TopupFlag");
			String RequiredTopupAmountvalue = jobj
					.getString("RequiredTopupAmount");
			String AvailableBalancevalue = jobj.getString("AvailableBalance");

			currentOTPCount = OTPCountvalue;

			if (StatusCodevalue.equalsIgnoreCase("0")) {
				if (!ReturnCodevalue.equals("42")
						&& !ReturnCodevalue.equals("43")
						&& !ReturnCodevalue.equals("26")
						&& !ReturnCodevalue.equals("27")
						&& !ReturnCodevalue.equals("28")
						&& !ReturnCodevalue.equals("41")
						&& !ReturnCodevalue.equals("54")
						&& !ReturnCodevalue.equals("55")
						&& !ReturnCodevalue.equals("70")
						&& !ReturnCodevalue.equals("62")
						&& !ReturnCodevalue.equals("68")) {
					if (!chkfromverifybenef) {
						Toast.makeText(getApplicationContext(), StatusMsgvalue,
								Toast.LENGTH_LONG).show();
						// Example: a reply with count "2" hides the login-pin layout, and
						// performAction then shows the OTP layout for the next step. Count "3"
						// hides the login-pin layout and shows nothing else.
						if (OTPCountvalue.equals("0")) {
							Bundle btopupinfo = new Bundle();
							btopupinfo.putString("OTPTrnRefNo", TrnRefNovalue);
							btopupinfo.putString("OTPTransactionNo",
									TransactionNovalue);
							btopupinfo.putString("OTPAmount", TransAmountvalue);
							btopupinfo.putString("OTPRequiredTopupAmount",
									RequiredTopupAmountvalue);
							btopupinfo.putString("OTPAvailableBalance",
									AvailableBalancevalue);
							btopupinfo.putString("OTPTopupFlag", TopupFlagvalue);
							btopupinfo.putString("OTPTrnFlag", TrnFlagvalue);
							btopupinfo.putString("OTPTrnType", transtype);
							btopupinfo.putString("OTPIMPSNEFTENABLE",
									IMPSNEFTENABLEvalue);
							btopupinfo.putString("OTPIMPSMMIDENABLE",
									IMPSMMIDENABLEvalue);
							btopupinfo.putString("OTPIMPSIFSCENABLE",
									IMPSIFSCENABLEvalue);
							btopupinfo.putString("FromRemittanceOTP", "yes");
							btopupinfo.putString("OTPFirstName", firstnamevalue);
							btopupinfo.putString("OTPLastName", lastnamevalue);
							btopupinfo.putString("OTPBalance", SenderBalance);
							btopupinfo.putString("OTPUserState", Statevalue);
							btopupinfo.putString("OTPCity", Cityvalue);
							btopupinfo.putString("OTPUserAddress",
									useraddressvalue);
							btopupinfo
									.putString("OTPUserPincode", pincodevalue);
							btopupinfo.putString("OTPKYCFlag", kycflag);
							btopupinfo.putString("OTPSenderMobile",
									usermobilenovalue);
							btopupinfo.putString("OTPBenefName",
									Beneficiarynamevalue);
							btopupinfo.putString("OTPBenefMobile",
									Beneficiarymobilenovalue);
							btopupinfo.putString("OTPBankName", banknamevalue);
							btopupinfo.putString("OTPBranchName",
									branchnamevalue);
							btopupinfo.putString("OTPBenefCity",
									beneficiaryCityvalue);
							btopupinfo.putString("OTPBenefState",
									beneficiaryStatevalue);
							btopupinfo.putString("OTPIFSCCode", IFSCCodevalue);
							btopupinfo.putString("OTPAccountNo", accountnovalue);
							btopupinfo.putString("OTPTranTypeDescrption",
									"none");
							btopupinfo.putString("OTPMMIDCode", MMIDCodevalue);

							Intent otpintent = new Intent(
									RetailerRemittancePaymentOTPActivity.this,
									RetailerRemittanceRegsitrationTopupTransactionActivity.class);
							otpintent.putExtras(btopupinfo);
							startActivity(otpintent);
						} else {
							loginpinLayout.setVisibility(View.GONE);
							performAction();
						}

					} else if (chkfromverifybenef) {
						callDMRTopInternal();
					}
				}

			} else {
				showAlert(StatusMsgvalue);
			}
			// As in parseRegisterOTP, the catch below also resets the field when a key is missing.
			registerwebserviceresponse = "";
		} catch (JSONException e) {
			e.printStackTrace();
			registerwebserviceresponse = "";
			showToast("Something went wrong! Try after sometime.");
		}

	}

	/**
	 * Uses the application context, so the toast does not depend on this activity's window.
	 */
	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds a non-cancelable dialog titled "Status" through a custom title view. The OK listener
	 * is empty, but a positive button still dismisses the dialog by default, so OK is the only way
	 * to close it.
	 */
	@SuppressLint("NewApi")
	private void showAlert(String message) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
	    View view2=getLayoutInflater().inflate(R.layout.custom_dialog, null);
		final TextView textview = (TextView) view2.findViewById(R.id.myTitle);
		textview.setText("Status");
		
		builder.setCustomTitle(view2);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {

					}
				});
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo returns null
	 * then. It reports only that a network is connected, not that the service can be reached.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(MyApp.getAppContext().CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

}
