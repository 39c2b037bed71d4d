/*
 * Shows a summary built from the intent extras and, on Proceed, runs KycRegistrationTask. Its
 * onPreExecute shows a progress dialog, doInBackground posts the JSON request and leaves the raw
 * reply in registerwebserviceresponse, and onPostExecute passes a non-empty reply to goOn. goOn
 * checks the status and fills the next screen's extras from OTP_KEYS or TOPUP_KEYS, whose "x"
 * entries read this screen's extras and whose "r" entries read the reply.
 */
package com.torreza.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnotec.android.util.AssetsPropertyReader;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The transfer of a KYC sender, as RetailerRemittanceRegistrationAmountActivity hands it on: it
 * shows the details and, on Proceed, registers the transaction with KYC flag "2" and goes on as
 * the amount screen does for other senders: to the OTP screen while the reply asks for OTPs,
 * else to the top-up and transaction screen.
 */
public class RetailerRemittanceKYCUserSubActivty extends Activity {

	/** OTP screen key, then the key of this screen's extras ("x") or of the reply ("r"). */
	private static final String[][] OTP_KEYS = { { "FirstName", "xUserFirstName" }, { "MiddleName", "xUserMiddleName" },
			{ "LastName", "xUserLastName" }, { "UserMobileNo", "xUserMobileNo" }, { "UserHomeAddress", "xUserHomeAddress" },
			{ "UserCity", "xUserCity" }, { "UserState", "xUserState" }, { "UserPinCode", "xUserPinCode" },
			{ "UserMMIDCode", "xUserMMIDCode" }, { "UserIFSCCode", "xUserIFSCCode" }, { "TransactionAmount", "xUserTransactionAmount" },
			{ "BeneficiaryMobileNo", "xUserBeneficiaryMobileNo" }, { "BeneficiaryName", "xUserBeneficiaryName" },
			{ "BeneficiaryCity", "xUserBeneficiaryCity" }, { "BeneficiaryState", "xUserBeneficiaryState" },
			{ "BankName", "xUserBankName" }, { "BranchName", "xUserBranchName" }, { "AccountNo", "xUserAccountNo" },
			{ "KYCFlag", "xKYCFlag" }, { "TransType", "xTransType" }, { "OTPCount", "rOTPCount" }, { "ReturnCode", "rReturnCode" },
			{ "StatusCode", "rStatusCode" }, { "TransactionNo", "rTransactionNo" }, { "TrnRefNo", "rTrnRefNo" },
			{ "RequiredTopupAmount", "rRequiredTopupAmount" }, { "AvailableBalance", "rAvailableBalance" },
			{ "TopupFlag", "rTopupFlag" }, { "TrnFlafg", "rTrnFlag" }, { "IMPSIFSCENABLE", "rIMPSIFSCENABLE" },
			{ "IMPSMMIDENABLE", "rIMPSMMIDENABLE" }, { "IMPSNEFTENABLE", "rIMPSNEFTENABLE" } };

	/** Top-up screen key, then the key of this screen's extras ("x") or of the reply ("r"). */
	private static final String[][] TOPUP_KEYS = { { "AmtTrnRefNo", "rTrnRefNo" }, { "AmtTransactionNo", "rTransactionNo" },
			{ "AmtSenderAmount", "xUserTransactionAmount" }, { "AmtRequiredTopupAmount", "rRequiredTopupAmount" },
			{ "AmtAvailableBalance", "rAvailableBalance" }, { "AmtTopupFlag", "rTopupFlag" }, { "AmtTrnFlag", "rTrnFlag" },
			{ "AmtTrnType", "xTransType" }, { "AmtIMPSNEFTENABLE", "rIMPSNEFTENABLE" }, { "AmtIMPSMMIDENABLE", "rIMPSMMIDENABLE" },
			{ "AmtIMPSIFSCENABLE", "rIMPSIFSCENABLE" }, { "AmtFirstName", "xUserFirstName" }, { "AmtLastName", "xUserLastName" },
			{ "AmtUserState", "xUserState" }, { "AmtCity", "xUserCity" }, { "AmtUserAddress", "xUserHomeAddress" },
			{ "AmtUserPincode", "xUserPinCode" }, { "AmtKYCFlag", "xKYCFlag" }, { "AmtSenderMobile", "xUserMobileNo" },
			{ "AmtBenefName", "xUserBeneficiaryName" }, { "AmtBenefMobile", "xUserBeneficiaryMobileNo" },
			{ "AmtBankName", "xUserBankName" }, { "AmtBranchName", "xUserBranchName" }, { "AmtBenefCity", "xUserBeneficiaryCity" },
			{ "AmtBenefState", "xUserBeneficiaryState" }, { "AmtIFSCCode", "xUserIFSCCode" }, { "AmtAccountNo", "xUserAccountNo" },
			{ "AmtMMIDCode", "xUserMMIDCode" } };

	/**
	 * Holds the previous screen's extras; every request field and every "x" table entry is read
	 * from it.
	 */
	private Bundle details;
	/**
	 * The path /json/RegisterTransaction is appended to this base address.
	 */
	private String WSDL_JSON_SERVICE_URI;
	private String svcmobileno, svcsmspin;
	private String registerwebserviceresponse = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle("KYC Sender");
		details = getIntent().getExtras();
		WSDL_JSON_SERVICE_URI = new AssetsPropertyReader(this).getProperties("jsmartconfig.properties")
				.getProperty("MoneyRemittanceWebserviceUrl");
		SharedPreferences svcdetailpref = getSharedPreferences("DetailPref", MODE_PRIVATE);
		// These are the values LoginActivity copied from the settings file into DetailPref, or ""
		// when none are stored.
		svcmobileno = svcdetailpref.getString("SVCMOBILENO", "");
		svcsmspin = svcdetailpref.getString("SVCSMSPIN", "");

		TextView tvdetails = new TextView(this);
		// An extra that is missing shows as the word null in the summary.
		tvdetails.setText("Sender: " + details.getString("UserFirstName") + " " + details.getString("UserLastName")
				+ "\nMobile No.: " + details.getString("UserMobileNo")
				+ "\nBeneficiary: " + details.getString("UserBeneficiaryName")
				+ "\nAmount: Rs." + details.getString("UserTransactionAmount"));
		Button btnproceed = new Button(this);
		btnproceed.setText("Proceed");
		btnproceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new task is made on each click, since an AsyncTask instance can run only once.
				new KycRegistrationTask().execute();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(tvdetails);
		layout.addView(btnproceed);
		setContentView(layout);
	}

	/** Posts RegisterTransaction with the same fields as the amount screen, KYC flag "2". */
	private void callKycRegistrationWebservice() {
		// Cleared first, so a call that fails leaves "" and onPostExecute shows the generic toast
		// instead of an older reply.
		registerwebserviceresponse = "";
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// The service number and PIN lead the object. Every other value is the extra of the
			// matching name, and TrnRefNo comes from the amount screen's Counter.
			JSONStringer body = new JSONStringer().object().key("RMobileNo").value(svcmobileno).key("RSMSPwd").value(svcsmspin)
					.key("KYCFlag").value(details.getString("KYCFlag")).key("FirstName").value(details.getString("UserFirstName"))
					.key("LastName").value(details.getString("UserLastName")).key("PinCode").value(details.getString("UserPinCode"))
					.key("UserAddress").value(details.getString("UserHomeAddress")).key("SenderMobileNo").value(details.getString("UserMobileNo"))
					.key("City").value(details.getString("UserCity")).key("State").value(details.getString("UserState"))
					.key("TransType").value(details.getString("TransType")).key("MMID").value(details.getString("UserMMIDCode"))
					.key("IFSCCode").value(details.getString("UserIFSCCode")).key("BankName").value(details.getString("UserBankName"))
					.key("BranchName").value(details.getString("UserBranchName")).key("AccountNo").value(details.getString("UserAccountNo"))
					.key("TransAmount").value(details.getString("UserTransactionAmount"))
					.key("BeneficiaryMobile").value(details.getString("UserBeneficiaryMobileNo"))
					.key("BeneficiaryName").value(details.getString("UserBeneficiaryName"))
					.key("BeneCity").value(details.getString("UserBeneficiaryCity")).key("BeneState").value(details.getString("UserBeneficiaryState"))
					.key("TrnRefNo").value(RetailerRemittanceRegistrationAmountActivity.Counter()).endObject();
			HttpPost request = new HttpPost(WSDL_JSON_SERVICE_URI + "/json/RegisterTransaction");
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			request.setEntity(new StringEntity(body.toString()));
			HttpResponse response = client.execute(request);
			// Only a 200 reply keeps its body; any other status leaves the field "".
			if (response.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				registerwebserviceresponse = out.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, so each call releases the client it created.
			client.getConnectionManager().shutdown();
		}
	}

	private void goOn(String result) {
		try {
			JSONObject jobj = new JSONObject(result);
			// A non-zero StatusCode shows the server's StatusMsg and keeps the user on this
			// screen.
			if (!jobj.getString("StatusCode").equals("0")) {
				Toast.makeText(getApplicationContext(), jobj.getString("StatusMsg"), Toast.LENGTH_LONG).show();
				return;
			}
			// OTPCount picks the next screen. For example, "2" uses OTP_KEYS with the flag
			// FromRemittanceRegisterAmountActivity, while "0" uses TOPUP_KEYS,
			// FromRemittanceAmount and AmtTranTypeDescrption "none".
			boolean otp = !jobj.getString("OTPCount").equals("0");
			Bundle next = new Bundle();
			for (String[] key : otp ? OTP_KEYS : TOPUP_KEYS) {
				// For example, {"AmtSenderAmount", "xUserTransactionAmount"} copies the extra
				// UserTransactionAmount, and {"AmtTrnRefNo", "rTrnRefNo"} copies the reply's
				// TrnRefNo. If the reply lacks any "r" key, getString throws, and no screen opens.
				next.putString(key[0], key[1].startsWith("x") ? details.getString(key[1].substring(1)) : jobj.getString(key[1].substring(1)));
			}
			next.putString(otp ? "FromRemittanceRegisterAmountActivity" : "FromRemittanceAmount", "yes");
			if (!otp) {
				next.putString("AmtTranTypeDescrption", "none");
			}
			Intent intent = new Intent(this, otp ? RetailerRemittancePaymentOTPActivity.class
					: RetailerRemittanceRegsitrationTopupTransactionActivity.class);
			intent.putExtras(next);
			startActivity(intent);
		} catch (Exception e) {
			// A reply that is not JSON, or is missing a key, is only logged, and the user stays
			// here.
			e.printStackTrace();
		}
	}

	private class KycRegistrationTask extends AsyncTask<String, Void, String> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(RetailerRemittanceKYCUserSubActivty.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setTitle("Wait");
			pd.setMessage("Processing...");
			// The dialog cannot be dismissed with Back while the request runs.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			callKycRegistrationWebservice();
			// The result travels through registerwebserviceresponse, so this null is never read.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			if (!registerwebserviceresponse.equals("")) {
				goOn(registerwebserviceresponse);
			} else {
				Toast.makeText(getApplicationContext(), "Something went wrong! Try after sometime.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
