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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.pojo.RemittanceAllBankUserData;
import com.alnotec.android.pojo.RemittanceBankCityUserData;
import com.alnotec.android.pojo.RemittanceBankStateUserData;
import com.alnotec.android.pojo.RemittanceGetIFSCCodeUserData;
import com.alnotec.android.util.AssetsPropertyReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RetailerRemittanceRegistrationBeneficiaryDetailActivity extends Activity {

	/**
	 * Switches between MMID entry and bank entry; its listener sets transtype and shows or hides
	 * the matching views.
	 */
	private RadioGroup radioGroupTransType;
	private RadioButton radioifsc, radiommid;
	/**
	 * These views and values are static, so they are shared with the static getallvalues. The
	 * values also outlive the activity instance, so a later instance sees earlier values until
	 * they are overwritten. The views are released when their activity is destroyed.
	 */
	private static EditText etaccountno, etbenifmobileno, etbenifname,
			etbenifcity, etbenifstate;

	/**
	 * svcmobileno comes from DetailPref under SVCMOBILENO and is sent as RMobileNo in every
	 * request; loginmobileno comes from KeyLoginDetails under MOBILENO.
	 */
	private String svcmobileno, loginmobileno;

	/**
	 * svcsmspin is sent as RSMSPwd next to svcmobileno in every request body; both default to an
	 * empty string when the preference is absent.
	 */
	private String svcsmspin, loginsmspin;

	private static AutoCompleteTextView autoCompleteBankName,
			autoCompleteBankState, autoCompleteBankCity,
			autoCompleteBranchName;

	/**
	 * Label shown only in MMID mode and hidden when IFSC is checked.
	 */
	private static TextView tvtranstype;
	private LinearLayout bankDetailsLayout;

	/**
	 * Sender details copied from the intent extras in onCreate and then put into the forwarding
	 * bundle or the refund body. Being static, they keep the previous instance's values when no
	 * recognised extras key arrives, and they are null before any instance has set them.
	 */
	private static String usermobilenovalue, firstnamevalue, middlenamevalue,
			lastnamevalue, useraddressvalue, Cityvalue, Statevalue,
			pincodevalue, emailaddress, dobval;

	/**
	 * The shown code never changes this flag, so "1" goes out both as KYCFlag in the bundle and in
	 * the refund request.
	 */
	private static String kycflag = "1";
	/**
	 * "1" means MMID mode and "2" means IFSC mode. getallvalues uses it to decide which fields it
	 * reads, and because it is static a new instance starts in whichever mode was last chosen.
	 */
	private static String transtype = "1";

	/**
	 * Both code fields are read only by getallvalues; etifsccode is also written when a branch is
	 * picked.
	 */
	private static EditText etmmidcode, etifsccode;
	/**
	 * Filled by getallvalues. Fields that don't belong to the current mode are set to "none", so
	 * Validate's empty-string checks only catch fields of the active mode; for example, in MMID
	 * mode the bank, branch and account values are "none" and pass.
	 */
	private static String MMIDCodevalue = "", IFSCCodevalue = "",
			banknamevalue = "", branchnamevalue = "", accountnovalue = "";

	/**
	 * Base URL; each request appends "/json/" and an operation name, such as "/json/GetAllBank".
	 */
	static String WSDL_JSON_SERVICE_URI = "";
	private Context context;
	private AssetsPropertyReader assetsPropertyReader;
	private Properties configproperty;

	private static String Beneficiarymobilenovalue, Beneficiarynamevalue,
			beneficiaryCityvalue, beneficiaryStatevalue;

	/**
	 * True only when the activity was started with FromTrnRefundAddBenef; the button then sends a
	 * refund instead of opening the amount screen.
	 */
	private boolean checkfromtrnbenef = false;
	/**
	 * Bank name taken from the picked list item; the request body itself uses getall_bankidvalue,
	 * and getallvalues reads the bank name from the text field instead.
	 */
	private static String getall_banknamevalue = "";
	private static String bankCitynamevalue = "";
	/**
	 * Each adapter is replaced with a new one whenever its parse method finds a non-empty array.
	 */
	private ArrayAdapter<String> allbankAdapter;
	private ArrayAdapter<String> bankStateAdapter;
	private ArrayAdapter<String> bankCityAdapter;
	private ArrayAdapter<String> ifscCodeAdapter;
	
	/**
	 * Raw response bodies, written on a background thread in the call methods and read in the
	 * matching onPostExecute. Only getallbankStateWebserviceresponse is reset before its request;
	 * the other three keep their last body until the next 200 response replaces it.
	 */
	private String getallbankwebserviceresponse = "",
			getallbankStateWebserviceresponse = "",
			getallbankCityWebserviceresponse = "",
			getIFSCCodeWebserviceresponse = "";

	/**
	 * Serves both as the preferences name and as the base of the XML file name that the radio
	 * listener checks to decide whether a cached bank list exists.
	 */
	private String GetAllBankPref = "GetAllBankPref";
	private SharedPreferences shrdpref;

	/**
	 * The id list, the name list and the item list are filled in one loop in the same order, so an
	 * index found in banknamelist addresses the matching entry in banknamesfeedList. The state,
	 * city and branch lists below follow the same rule.
	 */
	private ArrayList<String> bankidlist = null;
	private ArrayList<String> banknamelist = null;

	private ArrayList<RemittanceAllBankUserData> banknamesfeedList = null;

	/**
	 * Filled by parseGetAllState in the same order as bankstatefeedList, so indexes line up.
	 */
	private ArrayList<String> stateidlist = null;
	private ArrayList<String> statenamelist = null;

	private ArrayList<RemittanceBankStateUserData> bankstatefeedList = null;

	/**
	 * Filled by parseGetAllCity in the same order as bankcityfeedList.
	 */
	private ArrayList<String> cityidlist = null;
	private ArrayList<String> citynamelist = null;

	private ArrayList<RemittanceBankCityUserData> bankcityfeedList = null;

	/**
	 * Filled by parseIFSCCode; the three string lists and bankifsccodeList share one index per
	 * branch.
	 */
	private ArrayList<String> ifscBranchIdlist = null;
	private ArrayList<String> ifscBranchNamelist = null;
	private ArrayList<String> ifscCodelist = null;
		
	private ArrayList<RemittanceGetIFSCCodeUserData> bankifsccodeList = null;

	/**
	 * Labelled "Next" in the two forwarding modes and "Refund" in the refund mode.
	 */
	private Button btngotoPayment;
	/**
	 * Selected ids travel down the chain: getall_bankidvalue goes out as BankID in the state, city
	 * and IFSC requests, bankStateidvalue as StateID in the city and IFSC requests, and
	 * bankCityidvalue as CityID in the IFSC request.
	 */
	private String getall_bankidvalue = "";
	private String bankStateidvalue = "";
	private String bankStateNamevalue = "";
	private String bankCityidvalue = "";
	private String ifscBranchidvalue = "";
	private String ifscBranchNamevalue = "";
	private String ifscBranchCodeValue = "";
	
	/**
	 * Stays "" unless callTransactionRefund receives a 200 response; TransactionRefundTask reads
	 * the empty string as an unconfirmed outcome.
	 */
	private String  TreansactionRefundResponse = "";
	/**
	 * Set only in refund mode and sent as ReceiptID and TransAmount.
	 */
	private String RefundReceiptIdval = "", TrnRefundAmountval = "";
	
	/**
	 * Sets the action bar, binds the views, loads the configuration and credentials, then picks
	 * one of three modes from the intent extras before it attaches the listeners.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar mainactionbar = getActionBar();
		mainactionbar.setIcon(R.drawable.myacnt_memberprofile);
		mainactionbar.setTitle("Add Beneficiary");

		setContentView(R.layout.retailer_money_remittance_beneficiary_details_main_layout);
		// InitReferences must run before the mode branches below, because they call setText on
		// btngotoPayment, which it assigns.
		InitReferences();

		context = MyApp.getAppContext();
		assetsPropertyReader = new AssetsPropertyReader(context);

		configproperty = assetsPropertyReader
				.getProperties("jsmartconfig.properties");

		// The key must exist in the file, because getProperty returns null for a missing key and
		// calling toString on null would throw inside onCreate.
		WSDL_JSON_SERVICE_URI = configproperty
				.getProperty("MoneyRemittanceWebserviceUrl").toString();

		// Mode 0 is MODE_PRIVATE; a missing key reads as "", which is then sent as is in the
		// request bodies.
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", 0);
		svcmobileno = svcdetailpref.getString("SVCMOBILENO", "").toString();
		svcsmspin = svcdetailpref.getString("SVCSMSPIN", "").toString();

		SharedPreferences keylogindetailpref = getSharedPreferences(
				"KeyLoginDetails", 0);
		loginmobileno = keylogindetailpref.getString("MOBILENO", "")
				.toString();
		loginsmspin = keylogindetailpref.getString("SMSPIN", "").toString();

		// The three key sets are tested in this order and the first one present wins, so an intent
		// that carries both FromNewRegistration and FromAddBenef reads the Customer keys.
		Bundle binfo = getIntent().getExtras();
		if (binfo != null && binfo.containsKey("FromNewRegistration")) {
			usermobilenovalue = binfo.getString("CustomerMobileNo");
			firstnamevalue = binfo.getString("CustomerFirstName");
			middlenamevalue = binfo.getString("CustomerMiddleName");
			lastnamevalue = binfo.getString("CustomerLastName");
			useraddressvalue = binfo.getString("CustomerHomeAddress");
			Cityvalue = binfo.getString("CustomerCity");
			Statevalue = binfo.getString("CustomerState");
			pincodevalue = binfo.getString("CustomerPinCode");
			emailaddress = binfo.getString("CustomerEmailId");
			dobval = binfo.getString("CustomerDob");

			// Both forwarding modes leave checkfromtrnbenef false, so the button opens the amount
			// screen.
			checkfromtrnbenef = false;
			btngotoPayment.setText("Next");
		} else if (binfo != null && binfo.containsKey("FromAddBenef")) {
			usermobilenovalue = binfo.getString("SenderMobileNo");
			firstnamevalue = binfo.getString("SenderFirstName");
			middlenamevalue = binfo.getString("SenderMiddleName");
			lastnamevalue = binfo.getString("SenderLastName");
			useraddressvalue = binfo.getString("SenderAddress");
			Cityvalue = binfo.getString("SenderCity");
			Statevalue = binfo.getString("SenderState");
			pincodevalue = binfo.getString("SenderPincode");
			emailaddress = binfo.getString("SenderEmailId");
			dobval = binfo.getString("SenderDob");

			checkfromtrnbenef = false;
			btngotoPayment.setText("Next");
		} else if (binfo != null && binfo.containsKey("FromTrnRefundAddBenef")) {
			usermobilenovalue = binfo.getString("TrnRefundSenderMobileNo");
			firstnamevalue = binfo.getString("TrnRefundSenderFirstName");
			middlenamevalue = binfo.getString("TrnRefundSenderMiddleName");
			lastnamevalue = binfo.getString("TrnRefundSenderLastName");
			useraddressvalue = binfo.getString("TrnRefundSenderAddress");
			Cityvalue = binfo.getString("TrnRefundSenderCity");
			Statevalue = binfo.getString("TrnRefundSenderState");
			pincodevalue = binfo.getString("TrnRefundSenderPincode");
			emailaddress = binfo.getString("TrnRefundSenderEmailId");
			dobval = binfo.getString("TrnRefundSenderDob");
			
			TrnRefundAmountval = binfo.getString("TrnRefundAmount");
			RefundReceiptIdval = binfo.getString("RefundReceiptId");
			
			checkfromtrnbenef = true;
			btngotoPayment.setText("Refund");
		} else {
			checkfromtrnbenef = false;
			Toast toast = Toast.makeText(getApplicationContext(),
					"Something went wrong! Try again.", Toast.LENGTH_LONG);
			toast.show();
		}

		radioGroupTransType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// MMID mode hides the whole bank block, so none of the lookup tasks run in
						// this mode.
						if (checkedId == R.id.radiommid) {
							transtype = "1";
							tvtranstype.setVisibility(View.VISIBLE);
							tvtranstype.setText("MMID Code :");
							etmmidcode.setVisibility(View.VISIBLE);
							bankDetailsLayout.setVisibility(View.GONE);
						} else if (checkedId == R.id.radioifsc) {
							// The bank list is loaded again each time IFSC is checked, from the
							// cache or from the server.
							transtype = "2";
							tvtranstype.setVisibility(View.GONE);
							etmmidcode.setVisibility(View.GONE);
							bankDetailsLayout.setVisibility(View.VISIBLE);

							// Use the cached bank list if it was already fetched once
							String path = getApplicationInfo().dataDir
									+ "/shared_prefs/"
									+ GetAllBankPref
									+ ".xml";
							// The file exists only after callGetAllBank has committed a response
							// whose StatusCode was "0", so its presence means a usable cached
							// list.
							File f = new File(path);
							if (f.exists()) {
								shrdpref = getSharedPreferences(GetAllBankPref,
										0);
								String result = shrdpref.getString(
										"GetAllBankResponse", "").toString();
								// The cached string is parsed on the UI thread without a network
								// call; if the key is missing, the default "" makes the JSONObject
								// constructor throw, and parseGetAllBank catches it.
								parseGetAllBank(result);
							} else {
								if (isNetworkAvailable()) {
									// The task fetches the list, commits it to GetAllBankPref when
									// StatusCode is "0", and parses it in onPostExecute.
									new getAllBankTask().execute();
								} else {
									showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
								}
							}
						}
					}
				});

		// Reads the form, validates it, then either forwards the data or sends the refund,
		// depending on checkfromtrnbenef.
		btngotoPayment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This call must come before Validate, which checks the static code and bank
				// values it sets; in IFSC mode, for example, it copies the IFSC field into
				// IFSCCodevalue and sets MMIDCodevalue to "none".
				getallvalues();
				if (Validate()) {
					// Every collected value, the sender details included, is passed as a string
					// extra so that RetailerRemittanceRegistrationAmountActivity receives the
					// whole registration in one bundle.
					if (checkfromtrnbenef == false) {
						Bundle bkyc = new Bundle();
						bkyc.putString("FirstName", firstnamevalue);
						bkyc.putString("MiddleName", middlenamevalue);
						bkyc.putString("LastName", lastnamevalue);
						bkyc.putString("UserMobileNo", usermobilenovalue);
						bkyc.putString("UserHomeAddress", useraddressvalue);
						bkyc.putString("UserCity", Cityvalue);
						bkyc.putString("UserState", Statevalue);
						bkyc.putString("UserPinCode", pincodevalue);
						bkyc.putString("IFSCCode", IFSCCodevalue);
						bkyc.putString("MMIDCode", MMIDCodevalue);
						bkyc.putString("BeneficiaryMobileNo",
								Beneficiarymobilenovalue);
						bkyc.putString("BeneficiaryName", Beneficiarynamevalue);
						bkyc.putString("BeneficiaryCity", beneficiaryCityvalue);
						bkyc.putString("BeneficiaryState",
								beneficiaryStatevalue);
						bkyc.putString("BankName", banknamevalue);
						bkyc.putString("BranchName", branchnamevalue);
						bkyc.putString("AccountNo", accountnovalue);
						bkyc.putString("KYCFlag", kycflag);
						bkyc.putString("TransType", transtype);
						bkyc.putString("FromRegisterBenef", "yes");
						bkyc.putString("UserEmail", emailaddress);
						bkyc.putString("UserDob", dobval);

						Intent ikyc = new Intent(
								getApplicationContext(),
								RetailerRemittanceRegistrationAmountActivity.class);
						ikyc.putExtras(bkyc);
						startActivity(ikyc);
					} else if (checkfromtrnbenef == true) {
						// The refund runs in the background; its outcome is shown by
						// parseTrnasactionRefund or by the fallback alert.
						if (isNetworkAvailable()) {
							new TransactionRefundTask().execute();
						} else {
							showAlert("Not Connected to Internet. Please Check Internet Connectivity.");
						}
					}

				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release the static views only if they still belong to this instance.
		if (etaccountno != null && etaccountno.getContext() == this) {
			// All twelve static views are assigned together in InitReferences, so comparing only
			// etaccountno's context tells whether this instance was the last to assign them.
			etaccountno = null;
			etbenifmobileno = null;
			etbenifname = null;
			etbenifcity = null;
			etbenifstate = null;
			autoCompleteBankName = null;
			autoCompleteBankState = null;
			autoCompleteBankCity = null;
			autoCompleteBranchName = null;
			tvtranstype = null;
			etmmidcode = null;
			etifsccode = null;
		}
	}

	// Transaction reference number: "90" followed by the current timestamp
	private static long Counter() {
		long counter = 0;

		// The pattern gives 14 digits, so the prefixed result has 16 digits and fits in a long.
		// Two calls within the same second return the same number.
		SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
		String format = s.format(new Date());

		String finalno = "90" + format;

		try {
			// If the parse ever failed, the method would return 0.
			counter = Long.parseLong(finalno);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return counter;
	}
	
	/**
	 * Runs on TransactionRefundTask's background thread. It posts one JSON body that combines the
	 * retailer credentials, the sender, the beneficiary, the bank details and the refund fields,
	 * and it leaves the raw reply in TreansactionRefundResponse.
	 */
	private void callTransactionRefund() {
		try {
			// A new reference number is produced for each refund attempt from the current time.
			long transrefno = Counter();
		    HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/TransactionRefund");

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			// Every value comes from fields that getallvalues and onCreate already set, so the
			// button handler's order matters; TrnRefNo is written as a JSON number and the other
			// values as the strings held in the fields.
			JSONStringer jsonRequest = new JSONStringer()
					.object()
					.key("RMobileNo")
					.value(svcmobileno)
					.key("RSMSPwd")
					.value(svcsmspin)
					.key("AccountNo")
					.value(accountnovalue)
					.key("BankName")
					.value(banknamevalue)
					.key("BeneCity")
					.value(beneficiaryCityvalue)
					.key("BeneState")
					.value(beneficiaryStatevalue)
					.key("BeneficiaryMobile")
					.value(Beneficiarymobilenovalue)
					.key("BeneficiaryName")
					.value(Beneficiarynamevalue)
					.key("BranchName")
					.value(branchnamevalue)
					.key("City")
					.value(Cityvalue)
					.key("FirstName")
					.value(firstnamevalue)
					.key("IFSCCode")
					.value(IFSCCodevalue)
					.key("KYCFlag")
					.value(kycflag)
					.key("LastName")
					.value(lastnamevalue)
					.key("PinCode")
					.value(pincodevalue)
					.key("State")
					.value(Statevalue)
					.key("TransAmount")
					.value(TrnRefundAmountval)
					.key("TransType").value(transtype)
					.key("TrnRefNo").value(transrefno)
					.key("UserAddress")
					.value(useraddressvalue)
					.key("DateofBirth")
					.value(dobval)
					.key("MailID")
					.value(emailaddress)
					.key("ReceiptID")
					.value(RefundReceiptIdval)
					.key("SenderMobileNo")
					.value(usermobilenovalue).endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());
			Log.d("****Parameter Input****", "Testing: TransactionRefund");
			request.setEntity(entity);

			// Send the request; It will immediately return the response in
			// HttpResponse object if any
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// execute blocks until the reply arrives, so this method must stay on a background
			// thread, as it is in doInBackground.
			HttpResponse response = httpClient.execute(request);

			// verify the valid error code first
			int checkhttpstatus = response.getStatusLine().getStatusCode();
			Log.d("WebInvoke",
					"Saving: " + response.getStatusLine().toString());
			// For any other status the field keeps its previous content, which starts as "".
			if (checkhttpstatus == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The whole body is buffered in memory and then turned into a String with the
				// platform's default charset.
				response.getEntity().writeTo(out);
				out.close();
				String responseString = out.toString();

				TreansactionRefundResponse = responseString;
				Log.e("From Add Benef TransactionRefund",
						TreansactionRefundResponse);
			}
			httpClient.getConnectionManager().shutdown();

		} catch (Exception e) {
			// Any network or JSON error is only printed; the caller learns of it through the
			// unchanged response field.
			e.printStackTrace();
		}
	}
	
	private void parseTrnasactionRefund(String response) {
		try {
			// Each getInt throws a JSONException if its key is missing or not numeric. The catch
			// then shows a generic alert, so the server's status message only appears when all
			// five fields parse.
			// The integer values themselves are not used.
			JSONObject MainObj = new JSONObject(response);
			MainObj.getInt("ReturnCode");
			MainObj.getInt("StatusCode");
			String StatusMsgval = MainObj.getString("StatusMsg");
			MainObj.getInt("TransactionNo");
			MainObj.getInt("TrnRefNo");

			// Only this success path leaves the screen, because showAlertTransaction returns to
			// MainActivity when OK is tapped.
			showAlertTransaction(StatusMsgval);
		} catch (Exception e) {
			e.printStackTrace();
			showAlert("Refund status could not be confirmed. Please check the transaction status before trying again.");
		}
	}
	
	/**
	 * Shows a non-cancelable dialog with the custom_dialog title; OK only closes it, so the user
	 * stays on this screen and can retry.
	 */
	@SuppressLint("NewApi")
	private void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);

		View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);

		TextView title = (TextView) view2.findViewById(R.id.myTitle);
		title.setText("Status");
		builder.setCustomTitle(view2);
		builder.setMessage(message);
		builder.setCancelable(false);

		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}
	
	/**
	 * Like showAlert, but OK also clears the task and opens MainActivity, which ends the refund
	 * flow.
	 */
	@SuppressLint("NewApi") private void showAlertTransaction(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);

		View view2 = getLayoutInflater().inflate(R.layout.custom_dialog, null);

		TextView title = (TextView) view2.findViewById(R.id.myTitle);
		title.setText("Status");
		builder.setCustomTitle(view2);
		builder.setMessage(message);
		builder.setCancelable(false);

		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();
						Intent iremittance = new Intent(
								RetailerRemittanceRegistrationBeneficiaryDetailActivity.this,
								MainActivity.class);
						// NEW_TASK together with CLEAR_TASK removes every activity in the task, so
						// Back cannot return to this form after the refund.
						iremittance
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(iremittance);
						finish();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Runs on the UI thread with either the cached body or a fresh one. Any missing key among
	 * ReturnCode, StatusCode and StatusMsg throws JSONException, which is caught, and the list is
	 * only rebuilt when StatusCode is "0" and ListofBank is an array.
	 */
	public void parseGetAllBank(String result) {
		try {
			JSONObject jobj = new JSONObject(result);
			jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			jobj.getString("StatusMsg");

			if (StatusCodevalue.equalsIgnoreCase("0")) {
				// get throws when ListofBank is absent, which ends in the catch; the instanceof
				// test rejects a value that is present but not an array, such as a string or an
				// object.
				Object testarray = jobj.get("ListofBank");
				if (jobj.has("ListofBank")
						&& !jobj.isNull("ListofBank")
						&& testarray instanceof JSONArray) {

					JSONArray allbankarray = jobj.getJSONArray("ListofBank");

					// The lists are replaced before the length check, so an empty array leaves
					// them empty while the previous adapter and listener stay on the view.
					banknamesfeedList = new ArrayList<RemittanceAllBankUserData>();
					bankidlist = new ArrayList<String>();
					banknamelist = new ArrayList<String>();

					if (allbankarray.length() > 0) {
						for (int i = 0; i < allbankarray.length(); i++) {
							JSONObject post = allbankarray.getJSONObject(i);
							RemittanceAllBankUserData item = new RemittanceAllBankUserData();
							item.setBankID(post.getString("BankID"));
							item.setBankName(post.getString("BankName"));

							bankidlist.add(post.getString("BankID").toString());
							banknamelist.add(post.getString("BankName")
									.toString());
							banknamesfeedList.add(item);
						}

						allbankAdapter = new ArrayAdapter<String>(this,
								android.R.layout.simple_spinner_item,
								banknamelist);
						allbankAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_item);
						autoCompleteBankName.setAdapter(allbankAdapter);
						// Suggestions appear after one typed character.
						autoCompleteBankName.setThreshold(1);

						autoCompleteBankName
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										// The picked text is mapped back to its item through
										// indexOf, so duplicate names resolve to the first match;
										// with the same name at positions 3 and 7, either pick
										// returns index 3 and that item's BankID.
										String data = (String) parent
												.getItemAtPosition(position);
										int index = banknamelist
												.indexOf(data);

										getall_banknamevalue = banknamesfeedList
												.get(index).getBankName();

										getall_bankidvalue = banknamesfeedList
												.get(index).getBankID();

										// The branch name and the IFSC code belong to the
										// previously chosen bank, so both are cleared before the
										// new bank's states are loaded.
										autoCompleteBranchName.setText("");
										etifsccode.setText("");

										// Starts the next step of the chain, with
										// getall_bankidvalue already set for GetAllBankState.
										new getAllBankStatesTask().execute();
									}

								});
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs in getAllBankTask's background thread and sends only the credentials; the body goes
	 * into getallbankwebserviceresponse for onPostExecute.
	 */
	public void callGetAllBank() {
		try {
		    HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/GetAllBank");

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			JSONStringer jsonRequest = new JSONStringer().object().key("RMobileNo")
					.value(svcmobileno).key("RSMSPwd").value(svcsmspin)
					.endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity);

			// Send the request; It will immediately return the response in
			// HttpResponse object if any
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			// verify the valid error code first
			int checkhttpstatus = response.getStatusLine().getStatusCode();
			if (checkhttpstatus == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				String responseString = out.toString();

				// A response with StatusCode "0" is also committed to preferences. This is what
				// creates the cache file that the radio listener checks on later visits.
				getallbankwebserviceresponse = responseString;

				// If the body isn't JSON or lacks StatusCode, this throws after the field is set,
				// so the cache write is skipped but onPostExecute still tries to parse the body.
				if (new JSONObject(responseString).getString("StatusCode")
						.equalsIgnoreCase("0")) {
					SharedPreferences getallbankpref = getSharedPreferences(
							GetAllBankPref, 0);
					SharedPreferences.Editor bankeditor = getallbankpref.edit();
					bankeditor.putString("GetAllBankResponse",
							getallbankwebserviceresponse);
					bankeditor.commit();
				}

			}
			httpClient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same response shape and rules as parseGetAllBank, with AllState, StateID and StateName. Here
	 * the lists are only replaced when the array is non-empty, so an empty array leaves the
	 * previous states in place.
	 */
	public void parseGetAllState(String result) {
		try {
			JSONObject jobj = new JSONObject(result);
			jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			jobj.getString("StatusMsg");

			if (StatusCodevalue.equalsIgnoreCase("0")) {
				Object testarray = jobj.get("AllState");
				if (jobj.has("AllState") && !jobj.isNull("AllState")
						&& testarray instanceof JSONArray) {
					JSONArray AllStatearray = jobj.getJSONArray("AllState");
					if (AllStatearray.length() > 0) {

						bankstatefeedList = new ArrayList<RemittanceBankStateUserData>();
						stateidlist = new ArrayList<String>();
						statenamelist = new ArrayList<String>();

						for (int i = 0; i < AllStatearray.length(); i++) {
							JSONObject post = AllStatearray.getJSONObject(i);
							RemittanceBankStateUserData item = new RemittanceBankStateUserData();
							item.setStateID(post.getString("StateID"));
							item.setStateName(post.getString("StateName"));

							stateidlist
									.add(post.getString("StateID").toString());
							statenamelist.add(post.getString("StateName")
									.toString());
							bankstatefeedList.add(item);
						}

						bankStateAdapter = new ArrayAdapter<String>(this,
								android.R.layout.simple_spinner_item,
								statenamelist);
						autoCompleteBankState.setAdapter(bankStateAdapter);
						autoCompleteBankState.setThreshold(1);

						autoCompleteBankState
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										// Same indexOf mapping as for banks; duplicate state names
										// resolve to the first entry.
										String data = (String) parent
												.getItemAtPosition(position);
										int index = statenamelist
												.indexOf(data);

										bankStateNamevalue = bankstatefeedList
												.get(index).getStateName();

										bankStateidvalue = bankstatefeedList
												.get(index).getStateID();

										// GetAllBankCity reads bankStateidvalue, which was set
										// just above, together with the earlier bank id.
										new getBankCityTask().execute();
									}

								});
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs in getAllBankStatesTask's background thread; the BankID sent is whatever the last bank
	 * pick stored.
	 */
	public void GetAllBankState() {
		getallbankStateWebserviceresponse = "";
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI
					+ "/json/GetAllBankState");

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			JSONStringer jsonRequest = new JSONStringer().object().key("RMobileNo")
					.value(svcmobileno).key("RSMSPwd").value(svcsmspin)
					.key("BankID").value(getall_bankidvalue).endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity);

			// Send the request; It will immediately return the response in
			// HttpResponse object if any
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			// verify the valid error code first
			int checkhttpstatus = response.getStatusLine().getStatusCode();
			// Only a 200 response updates the field. Any other status leaves it empty, which
			// onPostExecute treats as failure.
			if (checkhttpstatus == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				String responseString = out.toString();

				getallbankStateWebserviceresponse = responseString;

			}
			httpClient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs in getBankCityTask's background thread and sends the picked bank and state ids. This
	 * field is not reset first, so after a failure it still holds the previous city body.
	 */
	public void GetAllBankCity() {
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI
					+ "/json/GetAllCity");

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			JSONStringer jsonRequest = new JSONStringer().object().key("RMobileNo")
					.value(svcmobileno).key("RSMSPwd").value(svcsmspin)
					.key("BankID").value(getall_bankidvalue).key("StateID")
					.value(bankStateidvalue).endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity);

			// Send the request; It will immediately return the response in
			// HttpResponse object if any
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			// verify the valid error code first
			int checkhttpstatus = response.getStatusLine().getStatusCode();
			if (checkhttpstatus == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				String responseString = out.toString();

				getallbankCityWebserviceresponse = responseString;

			}
			httpClient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same shape and rules as parseGetAllState, with AllCity, CityID and CityName; a pick sets
	 * bankCityidvalue and starts the IFSC lookup.
	 */
	public void parseGetAllCity(String result) {
		try {
			JSONObject jobj = new JSONObject(result);
			jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			jobj.getString("StatusMsg");

			if (StatusCodevalue.equalsIgnoreCase("0")) {
				Object testarray = jobj.get("AllCity");
				if (jobj.has("AllCity") && !jobj.isNull("AllCity")
						&& testarray instanceof JSONArray) {
					JSONArray AllCityarray = jobj.getJSONArray("AllCity");
					if (AllCityarray.length() > 0) {
						bankcityfeedList = new ArrayList<RemittanceBankCityUserData>();
						cityidlist = new ArrayList<String>();
						citynamelist = new ArrayList<String>();

						for (int i = 0; i < AllCityarray.length(); i++) {
							JSONObject post = AllCityarray.getJSONObject(i);
							RemittanceBankCityUserData item = new RemittanceBankCityUserData();
							item.setCityID(post.getString("CityID"));
							item.setCityName(post.getString("CityName"));

							cityidlist.add(post.getString("CityID").toString());
							citynamelist.add(post.getString("CityName")
									.toString());
							bankcityfeedList.add(item);
						}

						bankCityAdapter = new ArrayAdapter<String>(this,
								android.R.layout.simple_spinner_item,
								citynamelist);
						autoCompleteBankCity.setAdapter(bankCityAdapter);
						autoCompleteBankCity.setThreshold(1);

						autoCompleteBankCity
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										String data = (String) parent
												.getItemAtPosition(position);
										int index = citynamelist
												.indexOf(data);

										bankCitynamevalue = bankcityfeedList
												.get(index).getCityName();

										bankCityidvalue = bankcityfeedList
												.get(index).getCityID();

										// callGetIFSCCode sends all three ids chosen so far: bank,
										// state and city.
										new getIFSCCodeTask().execute();
									}

								});
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs in getIFSCCodeTask's background thread and posts the bank, state and city ids to get
	 * the branches with their codes.
	 */
	public void callGetIFSCCode() {
		try {
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI
					+ "/json/GetIFSCCode");

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			JSONStringer jsonRequest = new JSONStringer().object().key("RMobileNo")
					.value(svcmobileno).key("RSMSPwd").value(svcsmspin)
					.key("BankID").value(getall_bankidvalue).key("StateID")
					.value(bankStateidvalue).key("CityID")
					.value(bankCityidvalue).endObject();

			StringEntity entity = new StringEntity(jsonRequest.toString());
			request.setEntity(entity);

			// Send the request; It will immediately return the response in
			// HttpResponse object if any
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			// verify the valid error code first
			int checkhttpstatus = response.getStatusLine().getStatusCode();
			if (checkhttpstatus == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				String responseString = out.toString();

				getIFSCCodeWebserviceresponse = responseString;

			}
			httpClient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds three parallel lists per branch, shows the branch names in autoCompleteBranchName,
	 * and copies the picked branch's code into etifsccode, which getallvalues later reads as
	 * IFSCCodevalue.
	 */
	public void parseIFSCCode(String result) {
		try {
			JSONObject jobj = new JSONObject(result);
			jobj.getString("ReturnCode");
			String StatusCodevalue = jobj.getString("StatusCode");
			jobj.getString("StatusMsg");

			if (StatusCodevalue.equalsIgnoreCase("0")) {
				Object testarray = jobj.get("AllIFSCCode");
				if (jobj.has("AllIFSCCode") && !jobj.isNull("AllIFSCCode")
						&& testarray instanceof JSONArray) {
					JSONArray AllIFSCCodearray = jobj.getJSONArray("AllIFSCCode");
					if (AllIFSCCodearray.length() > 0) {

						bankifsccodeList = new ArrayList<RemittanceGetIFSCCodeUserData>();
						ifscBranchIdlist = new ArrayList<String>();
						ifscBranchNamelist = new ArrayList<String>();
						ifscCodelist = new ArrayList<String>();

						for (int i = 0; i < AllIFSCCodearray.length(); i++) {
							JSONObject post = AllIFSCCodearray.getJSONObject(i);
							RemittanceGetIFSCCodeUserData item = new RemittanceGetIFSCCodeUserData();
							item.setBranchId(post.getString("BranchId"));
							item.setBranchName(post.getString("BranchName"));
							item.setIFSCCode(post.getString("IFSCCode"));

							ifscBranchIdlist.add(post.getString("BranchId").toString());
							ifscBranchNamelist.add(post.getString("BranchName")
									.toString());
							ifscCodelist.add(post.getString("IFSCCode")
									.toString());
							bankifsccodeList.add(item);
						}

						ifscCodeAdapter = new ArrayAdapter<String>(this,
								android.R.layout.simple_spinner_item,
								ifscBranchNamelist);
						
						autoCompleteBranchName.setAdapter(ifscCodeAdapter);
						autoCompleteBranchName.setThreshold(1);

						autoCompleteBranchName
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										String data = (String) parent
												.getItemAtPosition(position);
										// The index from the name list also selects the branch id
										// and the code, because all four lists were filled in one
										// loop.
										int index = ifscBranchNamelist
												.indexOf(data);										
										
										ifscBranchidvalue = bankifsccodeList.get(index).getBranchId();
										ifscBranchNamevalue = bankifsccodeList.get(index).getBranchName();
										ifscBranchCodeValue = bankifsccodeList.get(index).getIFSCCode();
										
										// The code is only written into the text field, so the
										// user can still edit it; whatever the field holds when
										// the button is tapped is what gets sent.
										etifsccode.setText(ifscBranchCodeValue);
									}

								});
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, and it reads the static view fields, so it only works after InitReferences has bound
	 * them for a live instance. In MMID mode with an empty MMID field, MMIDCodevalue becomes ""
	 * and Validate rejects it.
	 */
	public static void getallvalues() {
		if (transtype.equals("1")) {
			MMIDCodevalue = etmmidcode.getText().toString();
			IFSCCodevalue = "none";
		} else if (transtype.equals("2")) {
			IFSCCodevalue = etifsccode.getText().toString();
			MMIDCodevalue = "none";
		}
		// The beneficiary fields are read in both modes, because both flows send them.
		Beneficiarymobilenovalue = etbenifmobileno.getText().toString();
		Beneficiarynamevalue = etbenifname.getText().toString();
		beneficiaryCityvalue = etbenifcity.getText().toString();
		beneficiaryStatevalue = etbenifstate.getText().toString();
		// Bank, branch and account are read only in IFSC mode; in MMID mode they are set to "none"
		// so that Validate does not flag them.
		if (transtype.equalsIgnoreCase("2")) {
			banknamevalue = autoCompleteBankName.getText().toString();
			branchnamevalue = autoCompleteBranchName.getText().toString();
			accountnovalue = etaccountno.getText().toString();
		} else {
			banknamevalue = "none";
			branchnamevalue = "none";
			accountnovalue = "none";
		}
	}
	
	/**
	 * Must run after setContentView; each call reassigns the static views, so the newest instance
	 * owns them until onDestroy releases them.
	 */
	public void InitReferences() {
		radioGroupTransType = (RadioGroup) findViewById(R.id.radioGroupTransType);
		radioifsc = (RadioButton) findViewById(R.id.radioifsc);
		radiommid = (RadioButton) findViewById(R.id.radiommid);

		tvtranstype = (TextView) findViewById(R.id.tvtranstype);
		bankDetailsLayout = (LinearLayout) findViewById(R.id.bankDetailsLayout);

		etaccountno = (EditText) findViewById(R.id.etaccountno);
		etbenifmobileno = (EditText) findViewById(R.id.etbenifmobileno);
		etbenifname = (EditText) findViewById(R.id.etbenifname);
		etbenifcity = (EditText) findViewById(R.id.etbenifcity);
		etbenifstate = (EditText) findViewById(R.id.etbenifstate);

		btngotoPayment = (Button) findViewById(R.id.btngotoPayment);

		autoCompleteBankName = (AutoCompleteTextView) findViewById(R.id.autoCompleteBankName);
		autoCompleteBankState = (AutoCompleteTextView) findViewById(R.id.autoCompleteBankState);

		autoCompleteBankCity = (AutoCompleteTextView) findViewById(R.id.autoCompleteBankCity);
		autoCompleteBranchName = (AutoCompleteTextView) findViewById(R.id.autoCompleteBranchName);

		etmmidcode = (EditText) findViewById(R.id.etmmidcode);
		etifsccode = (EditText) findViewById(R.id.etifsccode);
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which gives false here.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Each empty value shows its own centred toast, so several toasts can queue up in one tap. The
	 * four beneficiary checks read the views directly, and the code, bank, branch and account
	 * checks read the values that getallvalues stored.
	 */
	public boolean Validate() {
		boolean status = true;
		if (etbenifmobileno.getText().toString().equals("")
				|| etbenifname.getText().toString().equals("")
				|| etbenifcity.getText().toString().equals("")
				|| etbenifstate.getText().toString().equals("")
				|| MMIDCodevalue.equals("") || IFSCCodevalue.equals("")
				|| banknamevalue.equals("") || branchnamevalue.equals("")
				|| accountnovalue.equals("")) {

			if (etbenifmobileno.getText().toString().equals("")) {
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"Please Enter Beneficiary Mobile Number.",
						Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}

			if (etbenifname.getText().toString().equals("")) {
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"Please Enter Beneficiary Name.", Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}

			if (etbenifcity.getText().toString().equals("")) {
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"Please Enter Beneficiary City.", Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}

			if (etbenifstate.getText().toString().equals("")) {
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"Please Enter Benificiary State.", Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}

			if (MMIDCodevalue.equals("")) {
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"Please Enter MMID Code.", Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}

			if (IFSCCodevalue.equals("")) {
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"IFSC Code required.", Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}
			if (banknamevalue.equals("")) {
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"BankName Required.", Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}
			if (branchnamevalue.equals("")) {
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"BranchName Required.", Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}

			if (accountnovalue.equals("")) {
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"AccountNo. Required.", Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}
			// One or more empty fields make the result false, and the button handler then does
			// nothing more.
			status = false;
		}
		return status;
	}
	
	/**
	 * Shows a progress dialog, runs callTransactionRefund in the background, and then reports the
	 * outcome from TreansactionRefundResponse.
	 */
	private class TransactionRefundTask extends
			AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			String title = "Wait";
			String mssg = "Processing...";

			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss1.length(), 0);

			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss2.length(), 0);

			pd = new ProgressDialog(
					RetailerRemittanceRegistrationBeneficiaryDetailActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(true);
			// The later call wins, so Back and outside touches cannot close the dialog while the
			// refund is in progress.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) {
			callTransactionRefund();
			// The result is unused; the outcome reaches onPostExecute through the response field.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (pd.isShowing() && pd != null) {
				pd.dismiss();
			}

			// callTransactionRefund leaves the field empty on a non-200 status or an exception. In
			// that case the dialog closes and the user is told the outcome is unconfirmed.
			if (!TreansactionRefundResponse.equals("")) {
				parseTrnasactionRefund(TreansactionRefundResponse);
			} else {
				showAlert("Refund status could not be confirmed. Please check the transaction status before trying again.");
			}
		}
	}
	
	/**
	 * Loads the states of the picked bank. Its dialog can be cancelled, but cancelling does not
	 * stop the request, and onPostExecute still parses the result.
	 */
	public class getAllBankStatesTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			String title = "Wait";
			String mssg = "Processing...";

			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss1.length(), 0);

			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss2.length(), 0);

			pd = new ProgressDialog(
					RetailerRemittanceRegistrationBeneficiaryDetailActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... params) {
			// Blocking network call, which is allowed here because doInBackground runs off the UI
			// thread.
			GetAllBankState();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			pd.dismiss();

			// The response field is cleared before each request, so a failed fetch leaves it
			// empty and the toast is shown.
			if (!getallbankStateWebserviceresponse.equals("")) {
				parseGetAllState(getallbankStateWebserviceresponse);
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Something went wrong! Try after sometime.", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
	
	/**
	 * Fetches the bank list when no cache file exists; callGetAllBank also writes the cache when
	 * StatusCode is "0".
	 */
	public class getAllBankTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			String title = "Wait";
			String mssg = "Processing...";

			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss1.length(), 0);

			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss2.length(), 0);

			pd = new ProgressDialog(
					RetailerRemittanceRegistrationBeneficiaryDetailActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... params) {
			callGetAllBank();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			pd.dismiss();

			// The field is empty only if no 200 response has ever arrived; otherwise it holds the
			// latest successful body.
			if (!getallbankwebserviceresponse.equals("")) {
				parseGetAllBank(getallbankwebserviceresponse);
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Something went wrong! Try after sometime.", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
	
	/**
	 * Loads the cities for the picked bank and state, then hands the body to parseGetAllCity.
	 */
	public class getBankCityTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			String title = "Wait";
			String mssg = "Processing...";

			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss1.length(), 0);

			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss2.length(), 0);

			pd = new ProgressDialog(
					RetailerRemittanceRegistrationBeneficiaryDetailActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... params) {
			GetAllBankCity();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			pd.dismiss();

			// Because the field is not reset before the request, a failed request after an earlier
			// success parses the earlier body again instead of showing the toast.
			if (!getallbankCityWebserviceresponse.equals("")) {
				parseGetAllCity(getallbankCityWebserviceresponse);
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Something went wrong! Try after sometime.", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
	
	/**
	 * Loads the branches and their codes for the picked bank, state and city; parseIFSCCode then
	 * fills the branch suggestions.
	 */
	public class getIFSCCodeTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			String title = "Wait";
			String mssg = "Processing...";

			SpannableString ss1 = new SpannableString(title);
			ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss1.length(), 0);

			SpannableString ss2 = new SpannableString(mssg);
			ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#4476cc")),
					0, ss2.length(), 0);

			pd = new ProgressDialog(
					RetailerRemittanceRegistrationBeneficiaryDetailActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
			pd.setTitle(ss1);
			pd.setMessage(ss2);
			pd.show();
			pd.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... params) {
			callGetIFSCCode();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			pd.dismiss();

			// Same rule as the city task: an empty field means no 200 response has arrived yet,
			// and otherwise the last successful body is parsed.
			if (!getIFSCCodeWebserviceresponse.equals("")) {
				parseIFSCCode(getIFSCCodeWebserviceresponse);
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Something went wrong! Try after sometime.", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

}
