/*
 * Collects a transfer amount for a sender and beneficiary passed in by the launching screen. It
 * then either forwards everything to a KYC screen or registers the transaction with the remittance
 * web service. onCreate reads the service URL from an assets properties file and retailer
 * credentials from shared preferences, copies the intent extras into static fields and wires the
 * payment button. For KYC flag "1", getNonKycDetailsTask shows a progress dialog and posts JSON in
 * the background through callNonKycIfscMmidRegistrationWebservice, which leaves the body in the
 * static registerwebserviceresponse. onPostExecute passes that body to
 * parseRegsitrationTransaction, which opens the OTP screen, opens the top-up screen or shows an
 * alert.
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
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.AssetsPropertyReader;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RetailerRemittanceRegistrationAmountActivity extends Activity {
	/**
	 * Sender and beneficiary details are static so that the static web service method can read
	 * them from the background thread; they also outlive any one instance of the screen.
	 */
	private static String UserFirstname;
	private static String UserMiddlename;
	private static String UserLastname;
	private static String UserMobileno;
	private static String UserHomeaddress;
	private static String Usercity;
	private static String UserState;
	private static String UserPincode;
	private static String UserMMIDCode;
	private static String UserIFSCCode;
	/**
	 * Set only in the button handler, after Validate has accepted a non-empty amount, and read by
	 * both JSON payloads.
	 */
	private static String TransactionAmount = "";
	private static String UserBenefmobileno;
	private static String UserBenefname;
	private static String UserBenefCity;
	private static String UserBenefState;
	private static String UserBankname;
	private static String UserBranchname;
	private static String UserAccountNo;
	private static String KycFlag;
	private static String TransType;
	/**
	 * Reset to "0.0" on the registration path and taken from the extras on the list path; it is
	 * forwarded to the next screens as the balance.
	 */
	private static String UserBalance = "0.0";
	/**
	 * Sent to the service as RMobileNo and RSMSPwd in both payloads.
	 */
	private static String svcmobileno;
	private static String svcsmspin;
	Button btnpayment;
	EditText ettransamount;
	/**
	 * Holds the HTTP body only when the request returned status 200. An empty string means
	 * failure, and the field is cleared after parsing so that a later failed call does not reparse
	 * an old reply.
	 */
	private static String registerwebserviceresponse = "";
	/**
	 * Written by randomGenerator with a value from 0 to 9999.
	 */
	private static int generatorno = 0;
	private static long CounterValue = 0;
	/**
	 * Base address; "/json/RegisterTransaction" is appended to it for each request.
	 */
	private static String WSDL_JSON_SERVICE_URI = "";
	private static String UserEmailId="";
	private static String UserDob="";
	/* properties setup */
	private AssetsPropertyReader assetsPropertyReader;
	private Properties configproperty;
	private Context context;
	private String loginmobileno;
	private String loginsmspin;

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.sq_balance);
		mainactionbar.setTitle("Transaction Payment");
		setContentView(R.layout.retailer_money_remittance_amount_main_layout);

		// Runs after setContentView so that findViewById can resolve the views, and before
		// setOnClickListener, which needs btnpayment to be non-null.
		InitReferences();
		context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);
		configproperty = assetsPropertyReader.getProperties("jsmartconfig.properties");
		/* Get webservice url from properties file */
		/* Assigning paths to global variables */
		WSDL_JSON_SERVICE_URI = configproperty.getProperty("MoneyRemittanceWebserviceUrl").toString();

		/* Getting the SVC Details from shared Preferences */
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", Activity.MODE_PRIVATE);
		// Missing preferences fall back to empty strings, which are then posted as they are.
		svcmobileno = svcdetailpref.getString("SVCMOBILENO", "").toString();
		svcsmspin = svcdetailpref.getString("SVCSMSPIN", "").toString();

		SharedPreferences keylogindetailpref = getSharedPreferences("KeyLoginDetails", Activity.MODE_PRIVATE);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "").toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();

		// Intent
		Intent idetails = getIntent();
		Bundle bdetails = idetails.getExtras();

		// Two extra-key schemes: the registration screen uses plain keys, while the beneficiary
		// list uses "List"-prefixed keys and is the only one that carries a balance.
		if (bdetails != null && bdetails.containsKey("FromRegisterBenef")) {
			UserFirstname = bdetails.getString("FirstName");
			UserMiddlename = bdetails.getString("MiddleName");
			UserLastname = bdetails.getString("LastName");
			UserMobileno = bdetails.getString("UserMobileNo");
			UserHomeaddress = bdetails.getString("UserHomeAddress");
			Usercity = bdetails.getString("UserCity");
			UserState = bdetails.getString("UserState");
			UserPincode = bdetails.getString("UserPinCode");
			UserMMIDCode = bdetails.getString("MMIDCode");
			UserIFSCCode = bdetails.getString("IFSCCode");
			UserBenefmobileno = bdetails.getString("BeneficiaryMobileNo");
			UserBenefname = bdetails.getString("BeneficiaryName");
			UserBenefCity = bdetails.getString("BeneficiaryCity");
			UserBenefState = bdetails.getString("BeneficiaryState");
			UserBankname = bdetails.getString("BankName");
			UserBranchname = bdetails.getString("BranchName");
			UserAccountNo = bdetails.getString("AccountNo");
			KycFlag = bdetails.getString("KYCFlag");
			TransType = bdetails.getString("TransType");
			UserBalance = "0.0";
			UserEmailId= bdetails.getString("UserEmail");
			UserDob= bdetails.getString("UserDob");
		} else if(bdetails!=null && bdetails.containsKey("FromBenefList")){
			UserFirstname = bdetails.getString("ListFirstName");
			UserMiddlename = bdetails.getString("ListMiddleName");
			UserLastname = bdetails.getString("ListLastName");
			UserMobileno = bdetails.getString("ListUserMobileNo");
			UserHomeaddress = bdetails.getString("ListUserHomeAddress");
			Usercity = bdetails.getString("ListUserCity");
			UserState = bdetails.getString("ListUserState");
			UserPincode = bdetails.getString("ListUserPinCode");
			UserMMIDCode = bdetails.getString("ListMMIDCode");
			UserIFSCCode = bdetails.getString("ListIFSCCode");
			UserBenefmobileno = bdetails.getString("ListBeneficiaryMobileNo");
			UserBenefname = bdetails.getString("ListBeneficiaryName");
			UserBenefCity = bdetails.getString("ListBeneficiaryCity");
			UserBenefState = bdetails.getString("ListBeneficiaryState");
			UserBankname = bdetails.getString("ListBankName");
			UserBranchname = bdetails.getString("ListBranchName");
			UserAccountNo = bdetails.getString("ListAccountNo");
			KycFlag = bdetails.getString("ListKYCFlag");
			TransType = bdetails.getString("ListTransType");
			UserBalance = bdetails.getString("ListUserBalance");
			UserEmailId= bdetails.getString("ListEmail");
			UserDob= bdetails.getString("ListDob");
			
		}
		else {
			// With neither marker the static fields keep whatever an earlier instance stored; the
			// toast only warns and does not close the screen.
			Toast.makeText(getApplicationContext(), "Something went wrong!Try again.", Toast.LENGTH_LONG).show();
		}

		btnpayment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Validate()) {
					TransactionAmount = ettransamount.getText().toString();
					// Flag "2" forwards the details to the KYC screen without a network call, and
					// flag "1" calls the service. Any other value makes the click do nothing.
					if (KycFlag.equalsIgnoreCase("2")) { // IFSC/MMID KYCUser
						Bundle bkyc = new Bundle();
						bkyc.putString("UserFirstName", UserFirstname);
						bkyc.putString("UserMiddleName", UserMiddlename);
						bkyc.putString("UserLastName", UserLastname);
						bkyc.putString("UserMobileNo", UserMobileno);
						bkyc.putString("UserHomeAddress", UserHomeaddress);
						bkyc.putString("UserCity", Usercity);
						bkyc.putString("UserState", UserState);
						bkyc.putString("UserPinCode", UserPincode);
						bkyc.putString("UserMMIDCode", UserMMIDCode);
						bkyc.putString("UserIFSCCode", UserIFSCCode);
						// The KYC screen receives "User"-prefixed keys, which differ from the keys
						// this screen reads.
						bkyc.putString("UserTransactionAmount", TransactionAmount);
						bkyc.putString("UserBeneficiaryMobileNo", UserBenefmobileno);
						bkyc.putString("UserBeneficiaryName", UserBenefname);
						bkyc.putString("UserBeneficiaryCity", UserBenefCity);
						bkyc.putString("UserBeneficiaryState", UserBenefState);
						bkyc.putString("UserBankName", UserBankname);
						bkyc.putString("UserBranchName", UserBranchname);
						bkyc.putString("UserAccountNo", UserAccountNo);
						bkyc.putString("KYCFlag", KycFlag);
						bkyc.putString("TransType", TransType);

						Intent ikyc = new Intent(getApplicationContext(), RetailerRemittanceKYCUserSubActivty.class);
						ikyc.putExtras(bkyc);
						startActivity(ikyc);
					} else if (KycFlag.equalsIgnoreCase("1")) { // IFSC/MMID
																// NON-KYCUser
						if (isNetworkAvailable()) {
							// A new task is created on each click because an AsyncTask instance
							// can be executed only once.
							new getNonKycDetailsTask().execute();
						} else {
							showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
						}
					}
				}

			}
		});

	}

	/* Initialize references */
	private void InitReferences() {
		// EditText
		ettransamount = (EditText) findViewById(R.id.ettransamount);
		// Button
		btnpayment = (Button) findViewById(R.id.btnpayment);
	}

	private static void callNonKycIfscMmidRegistrationWebservice() {
		try {
			/* JSON Post method to send RegisterTransaction webservice */
			/*
			 * Json Object To be send
			 */
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/RegisterTransaction");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			/* generating TrnRefNo using counter */
			long transrefno = Counter();

			/* Postdata Value */
			if (TransType.equals("1")) {
				// The middle name is collected but not sent in either payload.
				JSONStringer MMIDTestApp = new JSONStringer()

						.object()

						.key("RMobileNo").value(svcmobileno)

						.key("RSMSPwd").value(svcsmspin)

						.key("KYCFlag").value(KycFlag)

						.key("FirstName").value(UserFirstname)

						.key("LastName").value(UserLastname)

						.key("PinCode").value(UserPincode)

						.key("UserAddress").value(UserHomeaddress)

						.key("SenderMobileNo").value(UserMobileno)

						.key("City").value(Usercity)

						.key("State").value(UserState)

						.key("TransType").value("1")

						.key("MMID").value(UserMMIDCode)

						.key("TransAmount").value(TransactionAmount)

						.key("BeneficiaryMobile").value(UserBenefmobileno)

						.key("BeneficiaryName").value(UserBenefname)

						.key("TrnRefNo").value(transrefno)
						
						.key("DateofBirth").value(UserDob)
						
						.key("MailID").value(UserEmailId)

						.endObject()

				;
				/* Postdata Value */
				StringEntity entity = new StringEntity(MMIDTestApp.toString());
				request.setEntity(entity);
			} else if (TransType.equals("2") || TransType.equals("8")) {
				// TransType is echoed as received, so "2" and "8" share this payload and differ
				// only in that field.
				JSONStringer IFSCTestApp = new JSONStringer()

						.object()

						.key("RMobileNo").value(svcmobileno)

						.key("RSMSPwd").value(svcsmspin)

						.key("KYCFlag").value(KycFlag)

						.key("FirstName").value(UserFirstname)

						.key("LastName").value(UserLastname)

						.key("PinCode").value(UserPincode)

						.key("UserAddress").value(UserHomeaddress)

						.key("SenderMobileNo").value(UserMobileno)

						.key("City").value(Usercity)

						.key("State").value(UserState)

						.key("TransType").value(TransType)

						.key("IFSCCode").value(UserIFSCCode)

						.key("BankName").value(UserBankname)

						.key("BranchName").value(UserBranchname)

						.key("AccountNo").value(UserAccountNo)

						.key("TransAmount").value(TransactionAmount)

						.key("BeneficiaryMobile").value(UserBenefmobileno)

						.key("BeneficiaryName").value(UserBenefname)

						.key("BeneCity").value(UserBenefCity)

						.key("BeneState").value(UserBenefState)

						.key("TrnRefNo").value(transrefno)

						.key("DateofBirth").value(UserDob)
						
						.key("MailID").value(UserEmailId)
						
						.endObject()

				;

				/* Postdata Value */
				StringEntity entity = new StringEntity(IFSCTestApp.toString());
				request.setEntity(entity);
			}

			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				// Runs synchronously; this method is called only from doInBackground, keeping the
				// network call off the UI thread.
				HttpResponse response = httpClient.execute(request);
				/* Checking response */
				if (response.getStatusLine().getStatusCode() == 200) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					registerwebserviceresponse = out.toString();
				}
			} finally {
				// Runs whether execute succeeds or throws, releasing the client's connections.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/*
	 * TransactionRefNo
	 */
	public static long Counter() {
		long counter = 0;
		// The timestamp is formatted as 14 digits, day first, so the result is a 16-digit number
		// starting with 90, well within the 19-digit range of long.
		SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
		String format = s.format(new Date());
		String finalno = "90" + format;
		try {
			counter = Long.parseLong(finalno);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return counter;
	}

	public static void randomGenerator() {

		/* Generating ramdom numbers for the transactionref no. */
		Random generator = new Random();
		// nextInt with a bound of 10000 yields 0 to 9999 inclusive.
		int n = 10000;
		generatorno = generator.nextInt(n);

	}

	/*
	 * Parsing json
	 */
	public void parseRegsitrationTransaction(String result) {
		// Every getString below throws JSONException if its key is absent, so all thirteen keys
		// must be present. On that exception nothing is navigated, the stored response is
		// cleared and an error message is shown.
		try {

			/*
			 * Parsing JSON response to reterive the data from it.
			 */

			JSONObject jobj = new JSONObject(result);
			/* Parsing for OTPCount */
			String OTPCountvalue = jobj.getString("OTPCount");
			/* Parsing for ReturnCode */
			String ReturnCodevalue = jobj.getString("ReturnCode");
			/* Parsing for StatusCode */
			String StatusCodevalue = jobj.getString("StatusCode");
			/* Parsing for StatusMsg */
			String StatusMsgvalue = jobj.getString("StatusMsg");
			/* Parsing for TransactionNo */
			String TransactionNovalue = jobj.getString("TransactionNo");
			/* Parsing for TrnRefNo */
			String TrnRefNovalue = jobj.getString("TrnRefNo");
			/* Parsing for RequiredTopupAmount */
			String RequiredTopupAmountvalue = jobj.getString("RequiredTopupAmount");
			/* Parsing for AvailableBalance */
			String availableBalancevalue = jobj.getString("AvailableBalance");
			/* Parsing for TopupFlag */
			String TopupFlagvalue = jobj.getString("TopupFlag");
			/* Parsing for TrnFlag */
			String TrnFlagvalue = jobj.getString("TrnFlag");
			/* Parsing for IMPSIFSCENABLE */
			String IMPSIFSCENABLEvalue = jobj.getString("IMPSIFSCENABLE");
			/* Parsing for IMPSMMIDENABLE */
			String IMPSMMIDENABLEvalue = jobj.getString("IMPSMMIDENABLE");
			/* Parsing for IMPSNEFTENABLE */
			String IMPSNEFTENABLEvalue = jobj.getString("IMPSNEFTENABLE");

			// Routing: StatusCode "0" with a nonzero OTPCount, for example "3", opens the OTP
			// screen. StatusCode "0" with OTPCount "0" opens the top-up screen. Any other status,
			// for example "1", shows StatusMsg in an alert.
			if (StatusCodevalue.equalsIgnoreCase("0") && !OTPCountvalue.equals("0")) {
				// StatusMsg is shown as a toast before moving to the OTP screen.
				Toast.makeText(getApplicationContext(), StatusMsgvalue, Toast.LENGTH_LONG).show();
				Bundle bkyc = new Bundle();

				bkyc.putString("FirstName", UserFirstname);
				bkyc.putString("MiddleName", UserMiddlename);
				bkyc.putString("LastName", UserLastname);
				bkyc.putString("UserMobileNo", UserMobileno);
				bkyc.putString("UserHomeAddress", UserHomeaddress);
				bkyc.putString("UserCity", Usercity);
				bkyc.putString("UserState", UserState);
				bkyc.putString("UserPinCode", UserPincode);
				bkyc.putString("UserMMIDCode", UserMMIDCode);
				bkyc.putString("UserIFSCCode", UserIFSCCode);
				bkyc.putString("TransactionAmount", TransactionAmount);
				bkyc.putString("BeneficiaryMobileNo", UserBenefmobileno);
				bkyc.putString("BeneficiaryName", UserBenefname);
				bkyc.putString("BeneficiaryCity", UserBenefCity);
				bkyc.putString("BeneficiaryState", UserBenefState);
				bkyc.putString("BankName", UserBankname);
				bkyc.putString("BranchName", UserBranchname);
				bkyc.putString("AccountNo", UserAccountNo);
				bkyc.putString("KYCFlag", KycFlag);
				bkyc.putString("TransType", TransType);
				bkyc.putString("OTPCount", OTPCountvalue);
				bkyc.putString("ReturnCode", ReturnCodevalue);
				bkyc.putString("StatusCode", StatusCodevalue);
				bkyc.putString("TransactionNo", TransactionNovalue);
				bkyc.putString("TrnRefNo", TrnRefNovalue);
				bkyc.putString("RequiredTopupAmount", RequiredTopupAmountvalue);
				bkyc.putString("AvailableBalance", availableBalancevalue);
				bkyc.putString("TopupFlag", TopupFlagvalue);
				bkyc.putString("TrnFlafg", TrnFlagvalue);
				bkyc.putString("IMPSIFSCENABLE", IMPSIFSCENABLEvalue);
				bkyc.putString("IMPSMMIDENABLE", IMPSMMIDENABLEvalue);
				bkyc.putString("IMPSNEFTENABLE", IMPSNEFTENABLEvalue);
				bkyc.putString("Balance", UserBalance);
				bkyc.putString("UserEmail",UserEmailId);
				bkyc.putString("UserDob",UserDob);

				// Marker key that the OTP screen can test to tell that it was opened from here.
				bkyc.putString("FromRemittanceRegisterAmountActivity", "yes");

				Intent ipayment = new Intent(RetailerRemittanceRegistrationAmountActivity.this,
						RetailerRemittancePaymentOTPActivity.class);
				ipayment.putExtras(bkyc);
				startActivity(ipayment);

			} else if(StatusCodevalue.equals("0") && OTPCountvalue.equals("0")){
				Bundle btopupinfo = new Bundle();
				btopupinfo.putString("AmtTrnRefNo", TrnRefNovalue );
				btopupinfo.putString("AmtTransactionNo",TransactionNovalue);
				btopupinfo.putString("AmtSenderAmount", TransactionAmount);
				btopupinfo.putString("AmtRequiredTopupAmount", RequiredTopupAmountvalue);
				btopupinfo.putString("AmtAvailableBalance",availableBalancevalue);
				btopupinfo.putString("AmtTopupFlag",TopupFlagvalue);
				btopupinfo.putString("AmtTrnFlag",TrnFlagvalue);
				btopupinfo.putString("AmtTrnType", TransType);
				btopupinfo.putString("AmtIMPSNEFTENABLE",IMPSNEFTENABLEvalue);
				btopupinfo.putString("AmtIMPSMMIDENABLE", IMPSMMIDENABLEvalue);
				btopupinfo.putString("AmtIMPSIFSCENABLE", IMPSIFSCENABLEvalue);
				// Marker key for the top-up screen; all of its keys carry the "Amt" prefix.
				btopupinfo.putString("FromRemittanceAmount", "yes");
				btopupinfo.putString("AmtFirstName", UserFirstname);
				btopupinfo.putString("AmtLastName", UserLastname);
				btopupinfo.putString("AmtBalance", UserBalance);
				btopupinfo.putString("AmtUserState", UserState);
				btopupinfo.putString("AmtCity", Usercity);
				btopupinfo.putString("AmtUserAddress", UserHomeaddress);
				btopupinfo.putString("AmtUserPincode", UserPincode);
				btopupinfo.putString("AmtKYCFlag", KycFlag);
				btopupinfo.putString("AmtSenderMobile", UserMobileno);
				btopupinfo.putString("AmtBenefName", UserBenefname);
				btopupinfo.putString("AmtBenefMobile", UserBenefmobileno);
				btopupinfo.putString("AmtBankName", UserBankname);
				btopupinfo.putString("AmtBranchName", UserBranchname);
				btopupinfo.putString("AmtBenefCity", UserBenefCity);
				btopupinfo.putString("AmtBenefState", UserBenefState);
				btopupinfo.putString("AmtIFSCCode", UserIFSCCode);
				btopupinfo.putString("AmtAccountNo", UserAccountNo);
				btopupinfo.putString("AmtMMIDCode", UserMMIDCode);
				// This screen has no type description, so a fixed "none" is passed on.
				btopupinfo.putString("AmtTranTypeDescrption", "none");
				btopupinfo.putString("AmtUserEmail",UserEmailId);
				btopupinfo.putString("AmtUserDob",UserDob);
				
				Intent otpintent = new Intent(RetailerRemittanceRegistrationAmountActivity.this,
						RetailerRemittanceRegsitrationTopupTransactionActivity.class);
				otpintent.putExtras(btopupinfo);
				startActivity(otpintent);
			} else {
				showAlert(StatusMsgvalue);
			}

			/*
			 * Clearing response after execution.
			 */
			registerwebserviceresponse = "";

		} catch (JSONException e) {
			e.printStackTrace();
			// Cleared here as well, so a malformed reply is not parsed again.
			registerwebserviceresponse = "";
			Toast.makeText(getApplicationContext(), "Something went wrong! Try after sometime.", Toast.LENGTH_LONG).show();
		}

	}

	/* Show Alert message */
	@SuppressLint("NewApi") private void showAlert(String message) {
		// Alert Dialog
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		LayoutInflater inflater = getLayoutInflater();
		// The custom title view comes from the custom_dialog layout, whose myTitle text is set to
		// "Status".
		View view2 = inflater.inflate(R.layout.custom_dialog, null);
		TextView myTitle = (TextView) view2.findViewById(R.id.myTitle);
		myTitle.setText("Status");
		builder.setCustomTitle(view2);
		builder.setMessage(message);
		// The dialog cannot be dismissed with Back; the OK button is the only way out, and its
		// empty listener lets the default dismissal close it.
		builder.setCancelable(false);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/* Check Internet */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check comes
		// first.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/* Validate TransAmount */
	public boolean Validate() {
		boolean t = false;

		// Only emptiness is checked; zero or non-numeric text reaches the service exactly as
		// typed.
		if (ettransamount.getText().toString().equals("")) {
			Toast t1 = Toast.makeText(getApplicationContext(), "Please Enter Amount.", Toast.LENGTH_LONG);
			t1.setGravity(Gravity.CENTER, 0, 0);
			t1.show();
		} else {
			t = true;
		}
		return t;
	}

	/* background thread for TransactionNonKycRegisterRequest Task */
	private class getNonKycDetailsTask extends AsyncTask<String, Void, String> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			/* Setting Message in progressbar */
			String title = "Wait";
			String mssg = "Processing...";
			SpannableString ss1 = new SpannableString(title);
			// Colors the whole title and message by spanning from 0 to each string's length.
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss1.length(), 0);
			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")), 0, ss2.length(), 0);
			pd = new ProgressDialog(RetailerRemittanceRegistrationAmountActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			// Made non-cancelable so the user cannot interact with the screen while the request is
			// running.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) {

			/* Calling the TransactionNonKycRegisterRequest Webservice function */
			callNonKycIfscMmidRegistrationWebservice();
			// The result travels through the static registerwebserviceresponse field rather than
			// this return value, which onPostExecute ignores.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Dismissed first, so the dialog does not outlive the screen when parsing starts
			// another activity.
			pd.dismiss();
			/*
			 * If registerwebserviceresponse is not empty then further
			 * processing will be done.
			 */
			if (!registerwebserviceresponse.equals("")) {

				parseRegsitrationTransaction(registerwebserviceresponse);

			} else {
				Toast.makeText(getApplicationContext(), "Something went wrong! Try after sometime.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
